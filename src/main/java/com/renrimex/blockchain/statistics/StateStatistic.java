/*
 * Builds one state analytics event, such as a permission or login state, and sends it. The
 * Builder's constructor takes a type; the setters fill state, tag, sType and tags. sendStatistic
 * runs the inherited send step, turns null values into "", and writes "type" = "state" only when
 * the builder type is exactly "state". It then puts the four values into the inherited
 * sCommonParams and calls send.
 */
package com.renrimex.blockchain.statistics;

import android.text.TextUtils;

public class StateStatistic extends AbstractStatistic {
    public static final String STATE_TYPE_PUSH_BUTTON = "pushbutton";
    public static final String STATE_DEFAULT_SMS = "default_sms";
    public static final String STATE_DEFAULT_PHONE = "default_phone";
    public static final String STATE_GUEST_BINDING_SUCCESS = "guest_bind";
    /**
     * The text "login" is also PageStatistic.PAGE_TYPE_LOGIN; the two stay apart only through the
     * key each is written under.
     */
    public static final String STATE_LOGIN_SUCCESS = "login";
    public static final String STATE_NET_CONNECTION = "netconnection";
    public static final String STATE_ACCESSIBILITY_AUTO_PERMISSION_FAILURE = "accessibility_auto_permission_failure";
    public static final String STATE_PERM_ACCESSIBILITY_COMPLETE = "accessibility_permission_complete";
    public static final String STATE_PERM_AUTO_START = "perm_auto_start";                       // 自启动权限
    public static final String STATE_PERM_BACKGROUND_START_ACTIVITY = "perm_background_start_activity";           // 后台弹出界面
    public static final String STATE_PERM_CALL_PHONE = "perm_call_phone";                   // 拨打电话权限
    public static final String STATE_PERM_DEVICE = "perm_device";                     // 查询手机信息权限
    public static final String STATE_PERM_INSTALL_SHORTCUT = "perm_install_shortcut";          // 创建快捷方式权限
    public static final String STATE_PERM_LOCATION = "perm_location";                     // 定位权限
    public static final String STATE_PERM_READ_CONTACTS = "perm_read_contacts";                // 读取联系人权限
    public static final String STATE_PERM_READ_MMS = "perm_read_mms";                      // 读取彩信权限
    public static final String STATE_PERM_READ_NOTIFY_SMS = "perm_read_notify_sms";              // 读取通知栏通知权限
    public static final String STATE_PERM_READ_SMS = "perm_read_sms";                       // 读取短信权限
    public static final String STATE_PERM_RECEIVE_SMS = "perm_receive_sms";                   // 接收短信权限
    public static final String STATE_PERM_SEND_SMS = "perm_send_sms";                      // 发送短信权限
    public static final String STATE_PERM_SHOW_WHEN_LOCKED = "perm_show_when_locked";            // 锁屏显示权限
    public static final String STATE_PERM_STORAGE = "perm_storage";                       // 读写存储卡权限
    public static final String STATE_PERM_SYSTEM_NOTIFY = "perm_system_notify";               // 系统信息栏通知权限
    public static final String STATE_PERM_WRITE_CONTACTS = "perm_write_contacts";               // 写入联系人权限
    public static final String STATE_PERM_WRITE_SMS = "perm_write_sms";                      // 写入短信权限
    /**
     * Unlike the perm_ constants above, these four values carry no "perm_" prefix, so a filter on
     * that prefix would miss them.
     */
    public static final String STATE_PERM_SYSTEM_FLOAT_WINDOW = "system_float_window";
    public static final String STATE_PERM_ACCESSIBILITY_OPEN_SUCCESS = "accessibility_open_success";
    public static final String STATE_PERM_WRITE_SYSTEM_SETTINGS = "write_system_settings";
    public static final String STATE_PERM_INSTALL_UNKNOWN_SOURCE_APP = "install_unknown_source_app";
    public static final String STATE_PHONE_PERM = "phone_perm";

    /**
     * Used only to decide whether "type" = "state" is written. It is not normalised and is never
     * put into sCommonParams with any other value.
     */
    private String type;
    private String state;
    private String tag;
    private String sType;
    private String tags;

    /**
     * Copies the references once, so later changes to the Builder do not reach this instance.
     */
    public StateStatistic(Builder builder) {
        type = builder.type;
        state = builder.state;
        tag = builder.tag;
        sType = builder.sType;
        tags = builder.tags;
    }

    @Override
    public synchronized void sendStatistic() {
        super.sendStatistic();
        // TextUtils.isEmpty treats null and "" alike, so only null actually changes. type is left
        // untouched because it is only compared below.
        if (TextUtils.isEmpty(state)) {
            state = "";
        }
        if (TextUtils.isEmpty(tag)) {
            tag = "";
        }
        if (TextUtils.isEmpty(sType)) {
            sType = "";
        }
        if (TextUtils.isEmpty(tags)) {
            tags = "";
        }
        // The isEmpty check keeps equals from being called on null. For any other value, such as
        // "State" or "page", nothing is written under "type", so whatever sCommonParams already
        // holds there is sent unchanged.
        if (!TextUtils.isEmpty(type) && type.equals("state")) {
            sCommonParams.put("type", "state"); //状态统计
        }
        // These four keys are written on every call, so earlier values under them are replaced.
        sCommonParams.put("tag", tag);
        sCommonParams.put("state", state);
        sCommonParams.put("sType", sType);
        sCommonParams.put("tags", tags);
        send(sCommonParams);
    }

    /**
     * Fluent builder whose setters store their argument as given, null included, and return this.
     */
    public static class Builder {
        private String type;
        private String state;
        private String tag;
        private String sType;
        private String tags;

        /**
         * The type is fixed here and no setter changes it. Pass exactly "state" for the event to
         * be marked "type" = "state".
         */
        public Builder(String type) {
            this.type = type;
        }

        public Builder setState(String state) {
            this.state = state;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setSType(String sType) {
            this.sType = sType;
            return this;
        }

        public Builder setTags(String tags) {
            this.tags = tags;
            return this;
        }

        public StateStatistic build() {
            return new StateStatistic(this);
        }
    }
}
