/*
 * Builds one page-view analytics event and sends it. Callers fill the fields through the nested
 * Builder, usually with one of the PAGE_TYPE string constants as pType, then call build() and
 * sendStatistic() on the result. sendStatistic runs the inherited send step first. It then turns
 * each null field into "", writes the six fields plus a fixed type of "page" into the inherited
 * sCommonParams, and passes that map to send. No value is checked against the constants, so any
 * string set on the Builder is sent as given.
 */
package com.renrimex.blockchain.statistics;

import android.text.TextUtils;

public class PageStatistic extends AbstractStatistic {
    /**
     * Page identifiers. The quoted string, not the constant name, is what gets sent under "pType"
     * when one of these is passed to setPType. No two values in this class are equal, which keeps
     * pages apart in the sent data; a new constant needs a string not already used here.
     */
    public static final String PAGE_TYPE_AD_WEB = "adweb";
    public static final String PAGE_TYPE_NEWS_DETAIL = "news_detail";
    public static final String PAGE_TYPE_FIRST_READ_NEWS_DETAILS = "first_read_news_detail";
    public static final String PAGE_TYPE_USER_INFO_EDIT = "user_info_edit";
    public static final String PAGE_TYPE_WEB = "web";
    public static final String PAGE_TYPE_LOCK_SCREEN = "lock_screen";
    public static final String PAGE_TYPE_LOCK_SCREEN_PREVIEW = "lock_screen_preview";
    public static final String PAGE_TYPE_LOCK_SCREEN_GUIDE = "lock_screen_guide";
    public static final String PAGE_TYPE_LOCK_SCREEN_VIDEO_GUIDE = "lock_screen_video_guide";
    public static final String PAGE_TYPE_NOTIFICATION_CLEAN = "notification_clean";
    public static final String PAGE_PIC_GALLERY = "pic_gallery";
    public static final String PAGE_TYPE_SPLASH = "splash";
    public static final String PAGE_TYPE_CLEAN_MEMORY = "cleanmemory";
    public static final String PAGE_TYPE_CLEAN_RESULT = "cleanresult";
    public static final String PAGE_TYPE_NOTIFY_TOOLS = "notify_tools";
    public static final String PAGE_TYPE_SHAKE_TO_SHAKE = "shaketoshake";
    public static final String PAGE_TYPE_PDGL = "pdgl";
    public static final String PAGE_TYPE_WASTE_CLEAN = "wasteclean";
    public static final String PAGE_TYPE_WASTE_CLEAN_COMPLETE = "wasteclean_complete";
    public static final String PAGE_TYPE_WASTE_CLEAN_SCAN_FINISH = "wasteclean_scanfinish";
    public static final String PAGE_TYPE_COOL_CPU = "coolcpu";
    public static final String PAGE_TYPE_VIDEO_DETAIL = "video_detail";
    public static final String PAGE_TYPE_SMS_LIST = "sms_list";
    public static final String PAGE_TYPE_SMS_CONVERSATION = "sms_conversation";
    public static final String PAGE_TYPE_END_CALL = "end_call";

    /**
     * Account, profile, settings and feed pages. Some strings here also appear as a prefix of
     * other values: "login" starts "login_exist_account".
     */
    public static final String PAGE_TYPE_LOGIN = "login";
    public static final String PAGE_TYPE_BIND_PHONE = "bind_phone";
    public static final String PAGE_TYPE_SMS_CODE_VERIFY_BIND_PHONE = "enter_sms_code_bind_phone";
    /**
     * "enter_sms_code" is a prefix of the bind-phone and exist-account values. Anything that
     * matches these by prefix rather than by equality would group all three together.
     */
    public static final String PAGE_TYPE_SMS_CODE_VERIFY_LOGIN = "enter_sms_code";
    public static final String PAGE_TYPE_USER_NAME_EDIT = "user_name_edit";
    public static final String PAGE_TYPE_INTEGRAL_WALL = "integral_wall";
    public static final String PAGE_TYPE_SETTINGS = "settings";
    public static final String PAGE_TYPE_USER_INTEREST_AGE = "user_interest_age";
    public static final String PAGE_TYPE_USER_INTEREST_PROFESSION = "user_interest_profession";
    public static final String PAGE_TYPE_USER_INTEREST_TOPIC = "user_interest_topic";
    public static final String PAGE_TYPE_USER_INTEREST_GENDER = "user_interest_gender";
    public static final String PAGE_TYPE_MAIN = "main";
    public static final String PAGE_TYPE_FEED_AD_LIST = "ad_feed_list";
    public static final String PAGE_TYPE_NEWS_FEED_LIST = "news_feed_list";
    public static final String PAGE_TYPE_LABEL_DETAIL_LIST = "label_detail_list";
    public static final String PAGE_TYPE_COMMENT_DETAIL = "comment_detail";
    public static final String PAGE_TYPE_REWARD_LIST = "reward_list";
    public static final String PAGE_TYPE_NEWS_CHANNEL_BBS_LIST = "news_channel_bbs_list";
    public static final String PAGE_TYPE_SEARCH = "search";
    public static final String PAGE_TYPE_DAILY_CASH = "daily_cash";

    /**
     * Community (bbs) pages. Every value starts with "bbs_" except the account, permission,
     * message and video entries mixed in lower down, so a "bbs_" prefix alone does not select this
     * whole block.
     */
    public static final String PAGE_TYPE_BBS_TAB_RECOMMEND_LIST = "bbs_tab_recommend_list";
    public static final String PAGE_TYPE_BBS_TAB_JINGXUAN_LIST = "bbs_tab_jingxuan_list";
    public static final String PAGE_TYPE_BBS_TAB_LATEST_LIST = "bbs_tab_latest_list";
    public static final String PAGE_TYPE_BBS_TAB_HOT_COMMENT_LIST = "bbs_tab_hot_comment_list";
    public static final String PAGE_TYPE_BBS_TAB_OWN_LIST = "bbs_tab_own_list";
    public static final String PAGE_TYPE_BBS_TAB_ATTENTION_LIST = "bbs_tab_attention_list";
    public static final String PAGE_TYPE_BBS_TAB_SAME_CITY_LIST = "bbs_tab_same_city_list";
    public static final String PAGE_TYPE_BBS_TOPIC_LIST = "bbs_topic_list";
    public static final String PAGE_TYPE_BBS_TOPIC_SQUARE_LIST = "bbs_topic_square_list";
    public static final String PAGE_TYPE_BBS_ALL_FOLLOW_TOPIC_LIST = "bbs_all_follow_topic_list";
    public static final String PAGE_TYPE_BBS_PUBLISH = "bbs_publish";
    public static final String PAGE_TYPE_BBS_PUBLISH_GIF = "bbs_publish_gif";
    public static final String PAGE_TYPE_BBS_PUBLISH_PIC = "bbs_publish_pic";
    public static final String PAGE_TYPE_BBS_PUBLISH_VIDEO = "bbs_publish_video";
    public static final String PAGE_TYPE_BBS_LOC_LIST = "bbs_loc_list";
    public static final String PAGE_TYPE_BBS_LABEL_DETAIL_LIST = "bbs_label_detail_list";
    public static final String PAGE_TYPE_BBS_DETAIL = "bbs_detail";
    public static final String PAGE_TYPE_BBS_VIDEO_DETAIL = "bbs_video_detail";
    public static final String PAGE_TYPE_BBS_PIC_DETAIL = "bbs_pic_detail";
    public static final String PAGE_TYPE_BBS_LINK_DETAIL = "bbs_link_detail";
    public static final String PAGE_TYPE_BBS_GIF_DETAIL = "bbs_gif_detail";
    public static final String PAGE_TYPE_BBS_REPORT = "bbs_report";
    public static final String PAGE_TYPE_BBS_SEARCH = "bbs_search";
    public static final String PAGE_TYPE_BBS_SEARCH_POST = "bbs_search_post";
    public static final String PAGE_TYPE_BBS_SEARCH_TOPIC = "bbs_search_topic";
    public static final String PAGE_TYPE_BBS_SEARCH_USER = "bbs_search_user";
    public static final String PAGE_TYPE_BBS_USER_CENTER = "bbs_user_center";
    public static final String PAGE_TYPE_USER_PRIVATE_KEY = "user_private_key";
    public static final String PAGE_TYPE_AUTH_PERMISSION_GUIDE = "auth_permission_guide";
    public static final String PAGE_TYPE_BBS_ATTENTIONS_LIST= "bbs_attentions_list";
    public static final String PAGE_TYPE_BBS_FANS_LIST= "bbs_fans_list";
    public static final String PAGE_TYPE_BBS_AUDIO_DETAIL= "bbs_audio_detail";
    public static final String PAGE_TYPE_BBS_PUBLISH_AUDIO = "bbs_publish_audio";
    public static final String PAGE_TYPE_BBS_AUDIO_MATERIAL_LIST = "bbs_audio_material_list";
    public static final String PAGE_TYPE_TAG_MENU_NEWS = "tab_menu_news";
    public static final String PAGE_TYPE_BBS_USER_PUBLISH_CONTENT= "bbs_user_publish_content";
    public static final String PAGE_TYPE_SMS_PERMISSION_GUIDE = "sms_permission_guide";
    public static final String PAGE_TYPE_SMS_PERMISSION_GUIDE_MAIN_TAB = "sms_permission_guide_main_tab";
    public static final String PAGE_TYPE_RED_PACKAGE_TAB = "red_package_tab";
    public static final String PAGE_TYPE_ACCESSIBILITY_PERMISSION= "accessibility_permission";
    public static final String PAGE_TYPE_ACCESSIBILITY_PERMISSION_TIPS= "accessibility_permission_tips";
    public static final String PAGE_TYPE_BBS_TAB_TOPIC_AUCTION = "bbs_tab_auction_square_list";
    public static final String PAGE_TYPE_SMS_NEW_CONVERSATION = "sms_new_conversation";
    public static final String PAGE_TYPE_OPEN_PERMISSION_GUIDE = "open_permission_guide";
    public static final String PAGE_TYPE_PERMISSION_GUIDE_START = "start_permission_guide";
    public static final String PAGE_TYPE_CHANGE_LOCK_BACKGROUND = "change_lock_bg";
    public static final String PAGE_TYPE_MESSAGE_SYSTEM_LIST= "message_system_list";

    public static final String PAGE_TYPE_MESSAGE_COMMENT_LIST= "message_comment_list";
    public static final String PAGE_TYPE_MESSAGE_PRAISE_LIST= "message_praise_list";
    public static final String PAGE_TYPE_MESSAGE_REWARD_LIST= "message_reward_list";

    /**
     * Short-video and account-recovery pages. The last two values share a "tmsdk_" prefix.
     */
    public static final String PAGE_TYPE_SHORT_VIDEO_DETAIL= "short_video_detail";
    public static final String PAGE_TYPE_SHORT_VIDEO_COMMENT_DETAIL= "short_video_comment_detail";
    public static final String PAGE_TYPE_LOGIN_EXIST_ACCOUNT = "login_exist_account";
    public static final String PAGE_TYPE_SMS_CODE_VERIFY_LOGIN_EXIST_ACCOUNT = "enter_sms_code_login_exist_account";
    public static final String PAGE_TYPE_TMSDK_ATTEMPT_PLAY_CENTER = "tmsdk_attempt_play_center";
    public static final String PAGE_TYPE_TMSDK_WATCH_VIDEO = "tmsdk_watch_video";
    /**
     * Copied from the Builder and possibly null until sendStatistic runs. sendStatistic overwrites
     * a null one with "" in place, so after the first send none of them is null.
     */
    private String pType;
    private String newsId;
    private String ref;
    private String channelId;
    private String tag;
    private String ext;

    /**
     * Copies the six references once. Setting new values on the same Builder afterwards does not
     * change this instance, and the Builder can be reused to build further independent events.
     */
    public PageStatistic(Builder builder) {
        pType = builder.pType;
        newsId = builder.newsId;
        ref = builder.ref;
        channelId = builder.channelId;
        tag = builder.tag;
        ext = builder.ext;
    }

    /**
     * Synchronized because it both rewrites this object's fields and fills sCommonParams. Two
     * threads sending the same PageStatistic therefore cannot interleave their normalising and
     * their puts.
     */
    @Override
    public synchronized void sendStatistic() {
        super.sendStatistic();
        // TextUtils.isEmpty is true for null and for "", so in effect only null is changed here.
        // For example, a Builder that never called setNewsId leaves newsId null, which becomes ""
        // and is put under "newsId" rather than null.
        if (TextUtils.isEmpty(pType)) {
            pType = "";
        }
        if (TextUtils.isEmpty(newsId)) {
            newsId = "";
        }
        if (TextUtils.isEmpty(ref)) {
            ref = "";
        }
        if (TextUtils.isEmpty(channelId)) {
            channelId = "";
        }
        if (TextUtils.isEmpty(tag)) {
            tag = "";
        }
        if (TextUtils.isEmpty(ext)) {
            ext = "";
        }

        // All seven keys are written on every call, empty or not. A value stored under one of
        // these keys earlier in sCommonParams is therefore replaced and never carried into this
        // event.
        sCommonParams.put("pType", pType);
        sCommonParams.put("newsId", newsId);
        sCommonParams.put("ref", ref);
        sCommonParams.put("channelId", channelId);
        sCommonParams.put("tag", tag);
        // Always written here, unlike StateStatistic, which writes "type" only when its builder
        // type is exactly "state".
        sCommonParams.put("type", "page"); //页面统计
        sCommonParams.put("ext", ext);
        // send receives the whole sCommonParams, including anything super.sendStatistic or earlier
        // code placed under other keys.
        send(sCommonParams);
    }

    /**
     * Fluent builder in which each setter stores its argument unchanged, null included, and
     * returns this so calls chain. For example, new
     * Builder().setPType(PAGE_TYPE_SEARCH).setRef(r).build().sendStatistic() sends pType "search",
     * ref r, type "page" and "" for newsId, channelId, tag and ext.
     */
    public static class Builder {
        private String pType;
        private String newsId;
        private String ref;
        private String channelId;
        private String tag;
        private String ext;

        /**
         * Accepts any string; nothing compares it with the PAGE_TYPE constants, so a misspelt or
         * ad-hoc value is sent as it stands.
         */
        public Builder setPType(String pType) {
            this.pType = pType;
            return this;
        }

        public Builder setNewsId(String newsId) {
            this.newsId = newsId;
            return this;
        }

        public Builder setRef(String ref) {
            this.ref = ref;
            return this;
        }

        public Builder setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Sent as one opaque string under "ext"; any structure inside it is left entirely to the
         * caller.
         */
        public Builder setExt(String ext) {
            this.ext = ext;
            return this;
        }

        /**
         * Returns a new PageStatistic on every call, while the Builder keeps its values.
         */
        public PageStatistic build() {
            return new PageStatistic(this);
        }
    }
}
