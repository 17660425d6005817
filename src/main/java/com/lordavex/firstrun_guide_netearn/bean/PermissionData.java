/*
 * Adds to PermissionBase a mutable openType that tracks where each entry stands in the guide flow.
 */
package com.lordavex.firstrun_guide_netearn.bean;

/**
 * openType 0 需要弹系统框 1 已获取 2 不需要获取
 */
public class PermissionData extends PermissionBase {
    /**
     * PermissionGuideActivity skips entries at 1, waits on required entries at 0, and after a
     * request sets 1 if granted or 2 if not.
     */
    private int openType;

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public PermissionData(String permissionCode,String permissionName, boolean have, String[] permissions, int openType) {
        super(permissionCode,permissionName,have,permissions);
        this.openType = openType;
    }
}
