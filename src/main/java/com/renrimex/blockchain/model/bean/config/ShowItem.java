/*
 * Holds on/off feature switches as strings and turns them into booleans for callers. Most is*
 * methods share one rule: a non-empty field equal to "true" (ignoring case) gives true, and any
 * other non-empty field gives false. Only a null or empty field lets the caller's defaultValue
 * decide, and the result is false when both are empty. isAutoShowOnekeyLogin takes no default, and
 * isSupportMiniGame ORs the field with the default instead of letting the field take precedence.
 */
package com.renrimex.blockchain.model.bean.config;

import android.text.TextUtils;

public class ShowItem {

    private String sms;
    private String virus;
    /**
     * Preset to "true", so isNotification ignores its defaultValue until setNotification stores
     * null or an empty string.
     */
    private String notification = Boolean.TRUE.toString();
    /**
     * Preset to "false", so isLockScreenGuide returns false whatever default is passed, unless
     * setLockScreenGuide clears the field or stores "true".
     */
    private String lockScreenGuide = Boolean.FALSE.toString();
    private String callPhone;
    private String stepRecord;
    private String lockScreen;
    private String cleanDailyInfo;
    private String autoShowOnekeyLogin;
    private String miniGame;

    public String getVirus() {
        return virus;
    }

    public void setVirus(String virus) {
        this.virus = virus;
    }

    public String getSms() {
        return sms;
    }

    public void setSms(String sms) {
        this.sms = sms;
    }

    public String getNotification() {
        return notification;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public String getLockScreenGuide() {
        return lockScreenGuide;
    }

    public void setLockScreenGuide(String lockScreenGuide) {
        this.lockScreenGuide = lockScreenGuide;
    }

    public String getLockScreen() {
        return lockScreen;
    }

    public void setLockScreen(String lockScreen) {
        this.lockScreen = lockScreen;
    }

    public String getCleanDailyInfo() {
        return cleanDailyInfo;
    }

    public void setCleanDailyInfo(String cleanDailyInfo) {
        this.cleanDailyInfo = cleanDailyInfo;
    }
    public String getCallPhone() {
        return callPhone;
    }
    public void setCallPhone(String callPhone) {
        this.callPhone = callPhone;
    }
    /**
     * Fields without a preset start null, so on a fresh object this method and the similar ones
     * below return whatever the default says. isCallPhone("True") gives true, and
     * isCallPhone(null) gives false.
     */
    public boolean isCallPhone(String defaultValue) {
        boolean result = false;
        if (!TextUtils.isEmpty(callPhone)) {
            result = Boolean.TRUE.toString().equalsIgnoreCase(callPhone);
        } else if (!TextUtils.isEmpty(defaultValue)) {
            result = Boolean.TRUE.toString().equalsIgnoreCase(defaultValue);
        }
        return result;
    }

    public boolean isSms(String defaultValue) {
        boolean result = false;
        if (!TextUtils.isEmpty(sms)) {
            result = Boolean.TRUE.toString().equalsIgnoreCase(sms);
        } else if (!TextUtils.isEmpty(defaultValue)) {
            result = Boolean.TRUE.toString().equalsIgnoreCase(defaultValue);
        }
        return result;
    }

    /**
     * Because of the field preset, a fresh object returns true here even when defaultValue is
     * "false".
     */
    public boolean isNotification(String defaultValue) {
        boolean result = false;
        if (!TextUtils.isEmpty(notification)) {
            result = Boolean.TRUE.toString().equalsIgnoreCase(notification);
        } else if (!TextUtils.isEmpty(defaultValue)) {
            result = Boolean.TRUE.toString().equalsIgnoreCase(defaultValue);
        }
        return result;
    }

    /**
     * Because of the "false" preset, a fresh object returns false here even when defaultValue is
     * "true".
     */
    public boolean isLockScreenGuide(String defaultValue) {
        boolean result = false;
        if (!TextUtils.isEmpty(lockScreenGuide)) {
            result = Boolean.TRUE.toString().equalsIgnoreCase(lockScreenGuide);
        } else if (!TextUtils.isEmpty(defaultValue)) {
            result = Boolean.TRUE.toString().equalsIgnoreCase(defaultValue);
        }
        return result;
    }

    public boolean isLockScreen(String defaultValue) {
        boolean result = false;
        if (!TextUtils.isEmpty(lockScreen)) {
            result = Boolean.TRUE.toString().equalsIgnoreCase(lockScreen);
        } else if (!TextUtils.isEmpty(defaultValue)) {
            result = Boolean.TRUE.toString().equalsIgnoreCase(defaultValue);
        }
        return result;
    }

    public boolean isVirus(String defaultValue) {
        boolean result = false;
        if (!TextUtils.isEmpty(virus)) {
            result = Boolean.TRUE.toString().equalsIgnoreCase(virus);
        } else if (!TextUtils.isEmpty(defaultValue)) {
            result = Boolean.TRUE.toString().equalsIgnoreCase(defaultValue);
        }
        return result;
    }
    public boolean isCleanDailyInfo(String defaultValue) {
        boolean result = false;
        if (!TextUtils.isEmpty(cleanDailyInfo)) {
            result = Boolean.TRUE.toString().equalsIgnoreCase(cleanDailyInfo);
        } else if (!TextUtils.isEmpty(defaultValue)) {
            result = Boolean.TRUE.toString().equalsIgnoreCase(defaultValue);
        }
        return result;
    }

    public String getAutoShowOnekeyLogin() {
        return autoShowOnekeyLogin;
    }

    public void setAutoShowOnekeyLogin(String autoShowOnekeyLogin) {
        this.autoShowOnekeyLogin = autoShowOnekeyLogin;
    }

    /**
     * Returns true only when the field equals "true" ignoring case. Null, empty or any other text
     * gives false, because no default is consulted.
     */
    public boolean isAutoShowOnekeyLogin() {
        boolean isAuto = false;
        if (Boolean.TRUE.toString().equalsIgnoreCase(autoShowOnekeyLogin)) {
            isAuto = true;
        }else if (Boolean.FALSE.toString().equalsIgnoreCase(autoShowOnekeyLogin)) {
            isAuto = false;
        }
        return isAuto;
    }

    public String getStepRecord() {
        return stepRecord;
    }

    public void setStepRecord(String stepRecord) {
        this.stepRecord = stepRecord;
    }

    /**
     * Reads stepRecord under the shared rule; the method name differs from the field, but the
     * lookup is the same.
     */
    public boolean isSupportStepRecord(String defaultValue) {
        boolean result = false;
        if (!TextUtils.isEmpty(stepRecord)) {
            result = Boolean.TRUE.toString().equalsIgnoreCase(stepRecord);
        } else if (!TextUtils.isEmpty(defaultValue)) {
            result = Boolean.TRUE.toString().equalsIgnoreCase(defaultValue);
        }
        return result;
    }

    public String getMiniGame() {
        return miniGame;
    }

    public void setMiniGame(String miniGame) {
        this.miniGame = miniGame;
    }

    /**
     * Unlike the other checks, the stored value does not take precedence. The result is true when
     * either miniGame or defaultValue is "true" ignoring case, so miniGame "false" with default
     * "true" still returns true. Null on either side just counts as not true.
     */
    public boolean isSupportMiniGame(String defaultValue) {
        final String trueMdoe = Boolean.TRUE.toString();
        boolean result = trueMdoe.equalsIgnoreCase(miniGame);
        result = result || trueMdoe.equalsIgnoreCase(defaultValue);
        return result;
    }
}
