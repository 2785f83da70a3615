package com.igexin.sdk;

/**
 * Stand-in for the Getui SDK's tag: a name the device is grouped under.
 */
public class Tag {
    private String name;

    public void setName(String name) {
        this.name = name;
    }
}
