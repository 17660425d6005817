/*
 * String codes that identify permission-guide entries. PermissionGuideActivity compares them
 * case-insensitively, and only the first three decide whether the guide flow may finish.
 */
package com.lordavex.firstrun_guide_netearn.bean;

public class PermissionCode {

    public static final String LOCATION = "LOCATION";
    public static final String EXTERNAL_STORAGE = "EXTERNAL_STORAGE";
    public static final String PHONE_STATE = "PHONE_STATE";

    public static final String PUSH_NOTIFICATION = "PUSH_NOTIFICATION";
    public static final String USE_NOTIFICATION = "USE_NOTIFICATION";
    public static final String SCREEN_LOCK = "SCREEN_LOCK";

}
