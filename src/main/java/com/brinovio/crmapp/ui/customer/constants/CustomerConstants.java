/*
 * Holds shared integer constants one and two for the customer screens.
 */
package com.brinovio.crmapp.ui.customer.constants;

public interface CustomerConstants {
    int CONST_ONE = 1;
    int CONST_TWO = 2;
}
