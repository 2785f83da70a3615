/*
 * Holds, as a constant, the Getui push service permission name for this application id.
 */
package com.brinovio.crmapp;

public final class PushPermissions {
    public static final class GetuiPermission {
        public static final String servicePermission = "getui.permission.GetuiService.com.brinovio.crmapp";
    }
}
