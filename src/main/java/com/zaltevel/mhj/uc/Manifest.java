/*
 * Declares the permission name getui.permission.GetuiService as a string constant.
 */
package com.zaltevel.mhj.uc;

public final class Manifest { 
    public static final class permission {
        public static final String GetuiService="getui.permission.GetuiService";
    }
}
