/*
 * Holds a limit count and a tips string through plain getters and setters; nothing here checks or
 * relates them.
 */
package com.renrimex.blockchain.model.bean.permission;

public class NewUserTaskComplete {
    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    private int limit;
    private String tips;
}
