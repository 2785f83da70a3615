/*
 * An empty public class with no fields, methods or state.
 */
package com.brinovio.crmapp.ui.push;

public class PushConfig {
}
