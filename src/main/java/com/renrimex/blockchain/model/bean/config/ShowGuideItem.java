/*
 * Holds guide and default-tab settings as plain properties; two of them, smsGuidePre and
 * loginGuide, are strings read as booleans. isSmsGuidePre and isLoginGuidePre decode them the same
 * way: a non-empty stored value decides, otherwise the caller's default decides, and if both are
 * empty the answer is false.
 */
package com.renrimex.blockchain.model.bean.config;

import android.text.TextUtils;

public class ShowGuideItem {

    private String smsGuidePre;
    private String loginGuide;
    /**
     * Starts at 0, and the setter stores any int without a range check.
     */
    private int defaultMainTabIndex = 0;
    private String defaultLoginTab;
    private String defaultAppFirstLoginTab;

    public String getSmsGuidePre() {
        return smsGuidePre;
    }

    public void setSmsGuidePre(String smsGuidePre) {
        this.smsGuidePre = smsGuidePre;
    }

    public String getLoginGuide() {
        return loginGuide;
    }

    public void setLoginGuide(String loginGuide) {
        this.loginGuide = loginGuide;
    }

    public int getDefaultMainTabIndex() {
        return defaultMainTabIndex;
    }

    public void setDefaultMainTabIndex(int defaultMainTabIndex) {
        this.defaultMainTabIndex = defaultMainTabIndex;
    }

    public String getDefaultLoginTab() {
        return defaultLoginTab;
    }

    public void setDefaultLoginTab(String defaultLoginTab) {
        this.defaultLoginTab = defaultLoginTab;
    }

    public String getDefaultAppFirstLoginTab() {
        return defaultAppFirstLoginTab;
    }

    public void setDefaultAppFirstLoginTab(String defaultAppFirstLoginTab) {
        this.defaultAppFirstLoginTab = defaultAppFirstLoginTab;
    }

    /**
     * Only a null or empty field falls through to defaultValue, so a stored "no" or "1" gives
     * false even if the default is "true". With the field null and the default "TRUE", the result
     * is true.
     */
    public boolean isSmsGuidePre(String defaultValue) {
        boolean result = false;
        if (!TextUtils.isEmpty(smsGuidePre)) {
            result = Boolean.TRUE.toString().equalsIgnoreCase(smsGuidePre);
        } else if (!TextUtils.isEmpty(defaultValue)) {
            result = Boolean.TRUE.toString().equalsIgnoreCase(defaultValue);
        }
        return result;
    }

    /**
     * Same rule as isSmsGuidePre, applied to loginGuide.
     */
    public boolean isLoginGuidePre(String defaultValue) {
        boolean result = false;
        if (!TextUtils.isEmpty(loginGuide)) {
            result = Boolean.TRUE.toString().equalsIgnoreCase(loginGuide);
        } else if (!TextUtils.isEmpty(defaultValue)) {
            result = Boolean.TRUE.toString().equalsIgnoreCase(defaultValue);
        }
        return result;
    }


}
