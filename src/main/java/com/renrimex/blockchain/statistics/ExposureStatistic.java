/*
 * Builds and sends one exposure record to the statistics reporting. A caller creates a Builder,
 * sets whichever fields apply, calls build() to copy them into an ExposureStatistic, then calls
 * sendStatistic(). That method first runs the parent's sendStatistic(). It then replaces every
 * null or empty field with "", writes the fields into the inherited sCommonParams under fixed
 * keys, and passes sCommonParams to send(). The string constants are values for setEType and are
 * sent under the key "iType". The "type" key is written only when type is exactly "inview".
 */
package com.renrimex.blockchain.statistics;

import android.text.TextUtils;

/**
 * Inherits sCommonParams, send() and sendStatistic() from AbstractStatistic. Instances are
 * normally made through Builder, but the constructor is public and accepts any Builder.
 */
public class ExposureStatistic extends AbstractStatistic {
    private String newsId;// 资讯 ID
    /**
     * Only the value "inview" reaches the report. Any other value, including one passed to
     * Builder(String), is left out of the parameters by sendStatistic().
     */
    private String type;// 默认值 inview
    /**
     * Holds one of the EXPOSURE_TYPE_ constants or any other string the caller chose. It is
     * reported under the key "iType", not "eType".
     */
    private String eType;// 曝光类型
    private String newsType;// 资讯类型
    /**
     * Like every field except type, this is sent even when unset, as "", so the receiver always
     * gets the key.
     */
    private String content;// 搜索关键词，默认值：""
    private String fromLoc;// 上报进入来源
    private String ldp;// 落地页
    /**
     * Kept as a String, so a count must be converted by the caller, for example String.valueOf(3).
     * Nothing here checks that the text is numeric.
     */
    private String num;// 曝光数量
    private String pageId;// 页面 ID
    private String tag;// 频道标签
    private String source;// 资讯来源
    private String ext;// 扩展数据
    /**
     * Sent under its own "state" key, separate from "ext", although both field comments describe
     * extension data.
     */
    private String state;// 状态，扩展数据

    /**
     * Values for setEType. They are sent unchanged under "iType", so editing a constant's text
     * changes what the receiving side records for every caller that uses it.
     */
    public static final String EXPOSURE_TYPE_ONE_KEY_FEED_ENTRY = "one_key_login_feed_entry";
    public static final String EXPOSURE_TYPE_LOGIN_GUEST = "login_guest";
    public static final String EXPOSURE_TYPE_BANNER = "banner";
    public static final String EXPOSURE_TYPE_DIALOG_REWARD = "reward";
    public static final String EXPOSURE_TYPE_INTEGRAL_WALL_APP_DOWNLOAD = "integral_wall_app_download";
    public static final String EXPOSURE_TYPE_INTEGRAL_WALL_REWARD_VIDEO_DOWNLOAD = "integral_wall_reward_video_download";
    public static final String EXPOSURE_TYPE_DIALOG_FILE_CLEAN_ONE_YUAN = "file_clean_one_yuan";
    public static final String EXPOSURE_TYPE_SEARCH = "search";
    public static final String EXPOSURE_TYPE_COMMUNITY = "community";
    public static final String EXPOSURE_TYPE_DIALOG_LOGIN_GUIDE = "dlyd";
    public static final String EXPOSURE_TYPE_DIALOG_SIGNIN = "signin";
    public static final String EXPOSURE_TYPE_DIALOG_SIGNIN_BOX = "signin_box";
    public static final String EXPOSURE_TYPE_DIALOG_SIGNIN_BOX_CONTENT = "signin_box_content";
    public static final String EXPOSURE_TYPE_DIALOG_SIGNIN_SUCCESS = "signin_ok";
    public static final String EXPOSURE_TYPE_TMSDK_APP_LIST = "tmsdk_app_list";
    public static final String EXPOSURE_TYPE_TASK_DETAIL_REWARD = "task_detail_reward";
    public static final String EXPOSURE_TYPE_TASK_DETAIL_TASK_FINISHED = "task_detail_task_finished";
    public static final String EXPOSURE_TYPE_TASK_DETAIL_DOWNLOAD = "task_detail_download";
    public static final String EXPOSURE_TYPE_DIALOG_TIME_RED_PACK = "dialog_time_red_pack";
    public static final String EXPOSURE_TYPE_USER_INTEREST = "user_interest";
    public static final String EXPOSURE_TYPE_TMSDK_WATCH_VIDEO = "tmsdk_watch_video";

    public static final String EXPOSURE_TYPE_DIALOG_TASK_REWARD = "xsrwjl";//新手任务奖励提现

    public static final String EXPOSURE_TYPE_BOTTOM_BANNER = "bottombanner";
    public static final String EXPOSURE_TYPE_TOP_BANNER = "topbanner";
    public static final String EXPOSURE_TYPE_DIALOG_COIN = "dialog_coin";
    public static final String EXPOSURE_TYPE_DIALOG_COIN_RATIO_SINGLE = "coin_ratio_single";
    public static final String EXPOSURE_TYPE_DIALOG_COIN_RATIO_TOTAL = "coin_ratio_total";
    public static final String EXPOSURE_TYPE_NOTIFICATION_CLEAN = "notification_clean";
    public static final String EXPOSURE_TYPE_NOTIFICATION_CLEAN_GUIDE = "notification_clean_guide";//通知栏广告，点击引导去系统通知设置页面（用户未获取通知使用权限）
    public static final String EXPOSURE_TYPE_NOTIFICATION_CLEAN_SETTING = "notification_clean_setting";//通知栏广告，点击到达系统通知设置页面（用户获取通知使用权限）
    public static final String EXPOSURE_TYPE_LONGPUSH = "longpush";
    public static final String EXPOSURE_TYPE_LONG_REMIND_PUSH = "longremindpush";
    public static final String EXPOSURE_TYPE_ADD_LINK = "add_link";
    public static final String EXPOSURE_TYPE_SEARCH_COIN_TIPS = "search_coin_tips";


    public static final String EXPOSURE_TYPE_SLIDE_CAPTCHA = "hkyzm";//滑块验证码
    public static final String EXPOSURE_TYPE_DIALOG_COIN_H5_INVOKE = "dialog_coin_h5_invoke";
    public static final String EXPOSURE_TYPE_DIALOG_COIN_H5 = "dialog_coin_h5";
    public static final String EXPOSURE_TYPE_DIALOG_COIN_NEWS = "dialog_coin_news";
    public static final String EXPOSURE_TYPE_DIALOG_COIN_FEED = "dialog_coin_feed";
    public static final String EXPOSURE_TYPE_DIALOG_COIN_ADV = "dialog_coin_adv";
    public static final String EXPOSURE_TYPE_DIALOG_COIN_PUSH = "dialog_coin_push";
    public static final String EXPOSURE_TYPE_DIALOG_BACK_POP_PERMISSION = "dialog_back_pop_permission";
    public static final String EXPOSURE_TYPE_DIALOG_COIN_VIDEO = "dialog_coin_video";
    public static final String EXPOSURE_TYPE_DIALOG_COIN_LONG = "dialog_coin_long";
    public static final String EXPOSURE_TYPE_DIALOG_WEB_TASK_COMPLETE = "web_task_complete";
    public static final String EXPOSURE_TYPE_DIALOG_WEB_TASK_WARNING = "web_task_warning";
    public static final String EXPOSURE_TYPE_CALL_PHONE = "call_phone";
    public static final String EXPOSURE_TYPE_CALL_PHONE_END_DIALOG = "call_phone_end_dialog";

    public static final String EXPOSURE_TYPE_BBS_GUIDE = "bbs_guide";
    public static final String EXPOSURE_TYPE_RIGHTCORNER = "rightcorner";
    public static final String EXPOSURE_TYPE_DIALOG_REWARD_LISTEN_TIP = "reward_listen_tip";//听新闻赚钱文案
    public static final String EXPOSURE_TYPE_DIALOG_REWARD_VIDEO = "dialog_reward_video";//视频赚钱浮层文案
    public static final String EXPOSURE_TYPE_DIALOG_REWARD_VIDEO_PLAY_TIPS = "dialog_reward_video_play_tips";//视频赚钱详情页start 到final 之间的文案

    public static final String EXPOSURE_TYPE_DIALOG_AUDIO_COMMENT = "audio_comment";//语音评论达到多少曝光
    public static final String EXPOSURE_TYPE_SHORT_VIDEO = "shortvideo";//小视频入口
    public static final String EXPOSURE_TYPE_SHAKE_TO_SHAKE = "yao";//摇一摇入口
    public static final String EXPOSURE_TYPE_LOGIN = "login";//登录入口
    public static final String EXPOSURE_TYPE_ONE_KEY_LOGIN_AUTHORIZATION = "one_key_login_authorization";//一键登录授权页
    public static final String EXPOSURE_TYPE_ONE_KEY_LOGIN_SUCCESS = "one_key_login_success";//一键登录成功
    public static final String EXPOSURE_TYPE_ONE_KEY_LOGIN_PRE = "one_key_login_pre";//一键登录预登录
    public static final String EXPOSURE_TYPE_DIALOG_TMSDK_ATTEMPT_PLAY_CENTER_CASH_PRIZE = "dialog_tmsdk_attempt_play_center_cash_prize";//试玩中心提示浮层现金奖励
    public static final String EXPOSURE_TYPE_DIALOG_TMSDK_ATTEMPT_PLAY_CENTER_STEP_PROMPT = "dialog_tmsdk_attempt_play_center_step_prompt";//试玩中心阶梯奖励提示浮层
    public static final String EXPOSURE_TYPE_DIALOG_TMSDK_WATCH_VIDEO_CASH_PRIZE = "dialog_tmsdk_watch_video_cash_prize";//观看视频 提示浮层现金奖励
    public static final String EXPOSURE_TYPE_DIALOG_TMSDK_WATCH_VIDEO_STEP_PROMPT = "dialog_tmsdk_watch_video_step_prompt";//观看视频 阶梯奖励提示浮层

    public static final String EXPOSURE_TYPE_DIALOG_TMSDK_APP_DOWNLOAD_CASH_PRIZE = "dialog_tmsdk_app_download_cash_prize";//下载奖励 提示浮层
    public static final String EXPOSURE_TYPE_SMS_LIST = "sms_list";//四格会话列表
    public static final String EXPOSURE_TYPE_SMS_LIST_ITEM = "sms_list_item";
    public static final String EXPOSURE_TYPE_SMS_CONVERSATION = "sms_conversation";//四格会话详情
    public static final String EXPOSURE_TYPE_SMS_RECEIVED = "sms_received";//四格会话通知栏短信
    public static final String EXPOSURE_TYPE_SMS_NEW_CONVERSATION = "sms_new_conversation";//四格新建会话
    public static final String EXPOSURE_TYPE_SMS_LIST_FEED = "sms_list_feed";//四格会话列表资讯模块
    public static final String EXPOSURE_TYPE_SMS_LIST_FEED_MORE = "sms_list_feed_more";//四格会话—列表—资讯模块—更多
    public static final String EXPOSURE_TYPE_NEWS_FIRST_READ_DIALOG = "first_news_read_dialog_show"; //第一次阅读浮层 已读
    public static final String EXPOSURE_TYPE_DIALOG_NEW_USER_GIFT_PACKAGE = "xrlb";//新用户金币奖励弹框
    public static final String EXPOSURE_TYPE_DIALOG_NEW_GUEST_SUCCESS = "ykdl";//游客登录成功弹窗
    public static final String EXPOSURE_TYPE_USER_TASK_GUIDE = "kdyd";//用户任务引导页金币进度条弹框
    public static final String EXPOSURE_TYPE_SMS_LIST_FEED_ITEM = "sms_list_feed_item";
    public static final String EXPOSURE_TYPE_LEVEL_UPGRADE = "level_upgrade";//次日红包-等级更新
    public static final String EXPOSURE_TYPE_LEVEL_NOTIFY = "level_notify";//次日红包-等级信息
    //悟空锁屏相关
    public static final String EXPOSURE_TYPE_LOCKSCREEN = "lockscreen";//v1类广告(状态页面相关)
    public static final String EXPOSURE_TYPE_LOCKSCREEN_BANNER = "lockscreen_banner";
    public static final String EXPOSURE_TYPE_HOME_LOCK_DIALOG = "home_lock_permission_lock";//新版锁屏状态变化弹框
    public static final String EXPOSURE_TYPE_DIALOG_PUSH_GUIDE = "push_guide";//红包待领取二级推送引导dialog

    public static final String EXPOSURE_TYPE_READ_NEWS_SUCCEED = "first_read_news_succeed_dialog";//阅读新闻成功弹窗
    public static final String EXPOSURE_TYPE_PERMISSION_GUIDE_SUCCEED_TOAST = "permission_guide_succeed_toast";//授权引导顶部金币文案
    public static final String EXPOSURE_TYPE_MIUI_NOTIFY_SMS_PERMISSION = "miui_notify_sms_permission";//通知栏检测用户开启"长按通知才显示启动消息"弹窗（MIUI）
    /**
     * Declared without the EXPOSURE_TYPE_ prefix. Like the others they are plain strings, and
     * nothing in this class treats them differently.
     */
    public static final String PERMISSION_GUIDE_ALL_ALLOW_SUCCEED = "permission_guide_all_allow_succeed";
    public static final String PERMISSION_GUIDE_EXTERNAL_STORAGE = "permission_guide_external_storage";
    public static final String PERMISSION_GUIDE_SCREEN_LOCK = "permission_guide_screen_lock";
    public static final String PERMISSION_GUIDE_PUSH_NOTIFICATION = "permission_guide_push_notification";
    public static final String PERMISSION_GUIDE_SUCCEED_DIALOG = "permission_guide_succeed_dialog";
    public static final String PERMISSION_GUIDE_LOCATION = "permission_guide_location";
    public static final String PERMISSION_GUIDE_PHONE_STATE = "permission_guide_phone_state";
    public static final String PERMISSION_GUIDE_USE_NOTIFICATION = "permission_guide_use_notification";

    public static final String EXPOSURE_TYPE_LOCKSCREEN_REMIND = "lockscreenremind";//v1类广告(转化提醒)
    public static final String EXPOSURE_TYPE_VIRUS_DETECTION_KILL = "virus_detection_kill";//病毒查杀
    public static final String EXPOSURE_TYPE_SMS_PHONE_REPORT_RESULT = "sms_phone_report_result";//号码举报结果弹窗
    public static final String EXPOSURE_SMS_PERMISSION_GUIDE = "sms_permission_guide";//sms权限引导弹窗
    public static final String EXPOSURE_SMS_PERMISSION_GUIDE_MAIN_TAB = "sms_permission_guide_main_tab";//sms权限申请主tab
    public static final String EXPOSURE_TYPE_FILE_CLEAN_FINISH = "file_clean_finish";//file clean finish
    public static final String EXPOSURE_TYPE_SMS_CONVERSATION_LONG_CLICK_DIALOG = "sms_conversation_long_click_dialog";//短信长按弹框
    public static final String EXPOSURE_TYPE_BACK_POP_PERMISSION_ACTIVITY_GUIDE = "back_pop_permission_activity_guide";//添加桌面快捷方式本地广告
    public static final String EXPOSURE_TYPE_FILE_CLEAN_LOCK_RISK_DIALOG = "file_clean_lock_risk_dialog";//锁屏黑名单一级弹框
    public static final String EXPOSURE_TYPE_FILE_CLEAN_SMS_RISK_DIALOG = "file_clean_sms_risk_dialog";//短信检测一级弹框
    public static final String EXPOSURE_TYPE_FILE_CLEAN_SMS_AND_LOCK_RISK_DIALOG = "file_clean_sms_and_lock_risk_dialog";
    public static final String EXPOSURE_TYPE_FILE_CLEAN_NOTIFICATION_USING_PERMISSION_RISK_DIALOG = "file_clean_notification_using_permission_risk_dialog";//通知使用权限弹框
    public static final String EXPOSURE_TYPE_SMS_REPORT_DIALOG = "sms_report_dialog";//短信举报 普通弹框
    public static final String EXPOSURE_TYPE_SMS_CONVERSATION_REPORT_ENTRY = "sms_conversion_report_entry";//短信举报入口
    public static final String EXPOSURE_TYPE_FILE_CLEAN_PHONE_SECURITY_RISK_ITEM = "file_clean_phone_security_risk_item";//file_clean_phone_security_risk_item
    public static final String EXPOSURE_TYPE_SYSTEM_PERMISSION_REQUEST = "system_permission_request";
    public static final String EXPOSURE_TYPE_JUMP_TO_FEEDS = "jump_to_feeds";//气泡-跳转至
    public static final String EXPOSURE_TYPE_DAILY_CASH_APP_DOWNLOAD = "daily_cash_app_download";//应用下载

    /**
     * Copies each Builder field one-to-one with no validation or defaulting, so nulls stay null
     * until sendStatistic() replaces them with "". Because the values are copied, changing the
     * Builder afterwards does not affect an instance already built.
     */
    public ExposureStatistic(Builder builder) {
        newsId = builder.newsId;
        eType = builder.eType;
        newsType = builder.newsType;
        type = builder.type;
        source = builder.source;
        this.content = builder.content;
        this.fromLoc = builder.fromLoc;
        this.ldp = builder.ldp;
        this.num = builder.num;
        this.pageId = builder.pageId;
        this.tag = builder.tag;
        this.ext = builder.ext;
        this.state = builder.state;
    }

    /**
     * Synchronized on this instance because it rewrites the instance's own fields before reading
     * them. Two threads sending the same object therefore cannot interleave the normalisation and
     * the puts. A second call finds the fields already normalised and puts the same values again.
     */
    @Override
    public synchronized void sendStatistic() {
        // Called before any put below, so the keys written here are added after whatever the
        // parent step leaves in sCommonParams.
        super.sendStatistic();
        // TextUtils.isEmpty is true for both null and "", so each block like this turns a missing
        // value into "" and every put below gets a non-null value. A value that is only a space is
        // not empty and is kept as is.
        if (TextUtils.isEmpty(newsId)) {
            newsId = "";
        }
        if (TextUtils.isEmpty(eType)) {
            eType = "";
        }
        if (TextUtils.isEmpty(newsType)) {
            newsType = "";
        }
        if (TextUtils.isEmpty(source)) {
            source = "";
        }
        if (TextUtils.isEmpty(this.content)) {
            this.content = "";
        }

        if (TextUtils.isEmpty(this.fromLoc)) {
            this.fromLoc = "";
        }

        if (TextUtils.isEmpty(this.ldp)) {
            this.ldp = "";
        }

        if (TextUtils.isEmpty(this.num)) {
            this.num = "";
        }

        if (TextUtils.isEmpty(this.pageId)) {
            this.pageId = "";
        }

        if (TextUtils.isEmpty(this.tag)) {
            this.tag = "";
        }

        if (TextUtils.isEmpty(this.ext)) {
            this.ext = "";
        }

        if (TextUtils.isEmpty(this.state)) {
            this.state = "";
        }

        // type 只在值为 inview 时上报
        if (!TextUtils.isEmpty(type) && type.equals("inview")) {
            // For example, new Builder() gives type "inview", so "type" is written. new
            // Builder("click") gives type "click", which fails the equals check, so this method
            // writes no "type" key. The isEmpty test also keeps equals from being called on null.
            sCommonParams.put("type", type);
        }
        // Each of these twelve keys is written on every call, even when its value is "", so the
        // full set is present whenever send() runs.
        sCommonParams.put("newsId", newsId);
        sCommonParams.put("newsType", newsType);
        // The field is named eType but the report key is "iType". Changing the key string changes
        // what the receiver must look up.
        sCommonParams.put("iType", eType);
        sCommonParams.put("content", content);
        sCommonParams.put("fromLoc", fromLoc);
        sCommonParams.put("ldp", ldp);
        sCommonParams.put("num", num);
        sCommonParams.put("pageId", pageId);
        sCommonParams.put("tag", tag);
        sCommonParams.put("source", source);
        sCommonParams.put("ext", ext);
        sCommonParams.put("state", state);
        // Runs only after all twelve keys, plus "type" when it applies, have been written. Moving
        // it above the puts would send before these values are in sCommonParams.
        send(sCommonParams);

    }

    /**
     * Builder
     */
    public static class Builder {
        /**
         * These fields mirror the outer class's fields one-to-one. Each one stays null until its
         * setter runs, and sendStatistic() later sends a null field as "".
         */
        private String newsId;// 资讯 ID*
        private String type;// inview 默认值*
        private String eType;// 曝光类型*
        private String newsType;// 资讯类型*
        private String source;// 资讯来源
        private String content;// 搜索关键词，默认值：""
        private String fromLoc;// 上报进入来源
        private String ldp;// 落地页
        private String num;//曝光数量
        private String pageId;//页面 ID
        private String tag;//频道标签
        private String ext;//扩展数据
        private String state;//扩展数据

        /**
         * Lets a caller choose a type other than "inview". Only "inview" is ever written under the
         * "type" key, so any other value here is dropped from the report.
         */
        public Builder(String type) {
            this.type = type;
        }

        /**
         * Default path: delegates to Builder(String) with "inview", the one type value that
         * sendStatistic() reports.
         */
        public Builder() {
            this("inview");
        }

        /**
         * Each setter stores its argument without checks and returns this, so calls chain, e.g.
         * new Builder().setEType(EXPOSURE_TYPE_BANNER).setNum("2").build(). Calling the same
         * setter twice keeps the last value.
         */
        public Builder setNewsId(String newsId) {
            this.newsId = newsId;
            return this;
        }

        /**
         * Any string is accepted, including ones not among the constants above. A null or empty
         * value is sent as "" under "iType".
         */
        public Builder setEType(String eType) {
            this.eType = eType;
            return this;
        }

        public Builder setNewsType(String newsType) {
            this.newsType = newsType;
            return this;
        }

        public Builder setSource(String source) {
            this.source = source;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setFromLoc(String fromLoc) {
            this.fromLoc = fromLoc;
            return this;
        }

        public Builder setLdp(String ldp) {
            this.ldp = ldp;
            return this;
        }

        /**
         * Takes a String to match the num field, so counts are passed as text.
         */
        public Builder setNum(String num) {
            this.num = num;
            return this;
        }

        public Builder setPageId(String pageId) {
            this.pageId = pageId;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setExt(String ext) {
            this.ext = ext;
            return this;
        }

        public Builder setState(String state) {
            this.state = state;
            return this;
        }


        /**
         * Creates a new ExposureStatistic from the Builder's current values on each call. The
         * Builder can be reused, and instances built earlier keep the values they were built with
         * because the constructor copies the fields.
         */
        public ExposureStatistic build() {
            return new ExposureStatistic(this);
        }
    }
}
