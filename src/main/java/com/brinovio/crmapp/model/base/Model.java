/*
 * Empty root type for the model classes; it holds no state.
 */
package com.brinovio.crmapp.model.base;

public class Model {
    public Model() {
    }
}
