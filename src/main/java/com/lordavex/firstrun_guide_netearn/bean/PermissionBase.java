/*
 * Holds one permission-guide entry: a code such as those in PermissionCode, a display name, a
 * "have" flag and the Android permission strings to request. All four fields are set through the
 * constructor and can be changed with setters.
 */
package com.lordavex.firstrun_guide_netearn.bean;

public class PermissionBase {

    /**
     * Passed as-is to ActivityCompat.requestPermissions; a null array makes the guide activity
     * skip the entry.
     */
    private String []permissions;
    private boolean have;
    private String permissionName;
    private String permissionCode;


    public PermissionBase(String permissionCode,String permissionName, boolean have, String[] permissions) {
        this.permissionName = permissionName;
        this.have = have;
        this.permissions = permissions;
        this.permissionCode = permissionCode;
    }


    public String getPermissionCode() {
        return permissionCode;
    }

    public void setPermissionCode(String permissionCode) {
        this.permissionCode = permissionCode;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public void setPermissions(String[] permissions) {
        this.permissions = permissions;
    }

    public boolean isHave() {
        return have;
    }

    public void setHave(boolean isHave) {
        this.have = isHave;
    }

    public String getPermissionName() {
        return permissionName;
    }

    public void setPermissionName(String permissionName) {
        this.permissionName = permissionName;
    }
}
