package com.brinovio.crmapp.business.report;

import android.content.Context;

/**
 * The name a screen is reported under: its class's simple name.
 */
public class PageNameRegistry {

    public static String getPageName(Context context) {
        return context == null ? "" : context.getClass().getSimpleName();
    }
}
