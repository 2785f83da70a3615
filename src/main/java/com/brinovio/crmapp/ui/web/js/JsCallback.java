/*
 * Plain holder for the name of a JavaScript callback function.
 */
package com.brinovio.crmapp.ui.web.js;

public class JsCallback {

    public String callbackName;

    public JsCallback() {

    }
}
