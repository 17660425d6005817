/*
 * Holds only string constants, with no methods or state: key names and preference file names for
 * shared-preference storage. Each value is the identity of stored data. Changing a string makes
 * anything already saved under the old one unreachable, and giving two constants the same value
 * would make them share one entry. Renaming a constant while keeping its value leaves stored data
 * untouched.
 */
package com.renrimex.blockchain.apputils;

public class SharedPreferencesUtil {
    /**
     * Push registration values are kept per vendor channel under separate keys, so a value saved
     * for one channel never replaces another's.
     */
    public static final String HUAWEI_TOKEN = "huawei_token";
    public static final String OPPO_REGID = "oppo_regid";
    public static final String VIVO_REGID = "vivo_regid";
    public static final String XIAOMI_REGID = "xiaomi_regid";
    public static final String XINGE_TOKEN = "xinge_token";
    /**
     * Cached device identifiers each sit under their own key, so any one can be rewritten without
     * touching the others.
     */
    public static final String SP_UUID = "sp_uuid";
    public static final String SP_ANDROID_ID = "sp_android_id";
    public static final String SP_DPI = "sp_dpi";
    public static final String SP_IMEI = "sp_imei";
    public static final String SP_OAID = "sp_oaid";


    public static final String SP_AUTH_ID = "sp_auth_id";
    /**
     * By their names, SPLASH_FILE and SPLASH_DATA, like ACCESSIBILITY_STATE_FILE and
     * ACCESSIBILITY_STATE_KEY, pair a preferences file name with a key stored in it.
     */
    public static final String SPLASH_FILE = "splash_file";
    public static final String SPLASH_DATA = "splash_data";
    public static final String PUSH_INFO = "yike_push_info";
    public static final String ACCESSIBILITY_STATE_FILE = "accessibility_state_file";
    public static final String ACCESSIBILITY_STATE_KEY = "accessibility_state_key";
    public static final String FIRST_CLEANED_TIME_KEY = "first_cleaned_time";
    /**
     * The stored string differs from the constant's name. Keep it exactly as written, because
     * saved data is found only by this string.
     */
    public static final String LATEST_VIRUS_KILL_TIME = "lasted_launch_app_time";
    public static final String FIRST_LAUNCH_APP_TIME = "first_launch_app_time";

    /**
     * This value and the next differ only in the spelling of one word, so they are two distinct
     * keys. Making the spellings agree would merge them into one entry.
     */
    public static final String LASTED_SECOND_CLEANED_TIME_KEY = "risk_warning_cleaned_time";
    public static final String LASTED_CLEANED_TIME_KEY = "risk_warngin_cleaned_time";
    public static final String LASTED_LOCK_CLEANED_TIME_KEY = "risk_lock_warning_cleaned_time";
    public static final String LASTED_NOTIFICATION_CLEANED_TIME_KEY = "risk_notificaiton_warning_cleaned_time";
    public static final String LASTED_VIRUS_BUTTON_OPEN = "risk_virus_open";

    public static final String LASTED_LOCK_SCAN_TIME_KEY = "lasted_lock_scan_time";
    public static final String LASTED_SMS_SCAN_TIME_KEY = "lasted_sms_scan_time";

    /**
     * Keys are case-sensitive, so this upper-case value is a different key from any lower-case
     * spelling of the same words.
     */
    public static final String TOTAL_CLEAN_COUNT = "NOTIFICATION_CLEAN_COUNT";
    public static final String MANUAL_REFRESH = "manual_refresh";
    public static final String MANUAL_REFRESH_DATE = "manual_refresh_date";
    public static final String REPORT_CONTACT_INFOS_DATE = "report_contact_infos_date";
    public static final String REPORT_APP_INFOS_DATE = "report_app_infos_date";
    public static final String NEED_ONE_KEY_LOGIN = "need_one_key_login";
    public static final String FIRST_APP_LOGIN_TAB_SHOWED = "first_app_login_tab_showed";
    public static final String READ_NEWS_FIRST = "read_news_first";
    public static final String READ_NEWS_FIRST_DIALOG = "read_news_first_dialog";

    /**推送相关**/
    //上次推送已读的文章id
    public static final String PUSH_NOTIFICATION_LAST_ID = "push_notification_last_id";
    //点击推荐的消息的时间
    public static final String PUSH_CLICK_TIME = "push_click_time";

    /**
     * These two values repeat their constant names in upper case, unlike most keys here. They must
     * stay exactly as written for saved counts to be found.
     */
    public static final String BBS_TOPIC_LAST_CONTENT_COUNT = "BBS_TOPIC_LAST_CONTENT_COUNT";
    public static final String BBS_USER_LAST_CONTENT_COUNT = "BBS_USER_LAST_CONTENT_COUNT";
    public static final String LONG_PUSH_NEWS = "long_push_news";
    public static final String LONG_PUSH_TOOLS = "long_push_tools";
    public static final String LONGPUSH_DATA = "long_push_data";
    public static final String SMS_PERMISSION_GUIDE_HAS_SHOW = "sms_permission_guide_has_show";
    public static final String PERMISSION_GUIDE_LOCK = "permission_guide_lock";

    /**bbs发布label**/
    public static final String BBS_PUB_LABEL_LIST = "bbs.pub.label.list";
    /**
     * The dots in these values are ordinary characters: shared-preference keys are flat strings,
     * so the dots create no hierarchy.
     */
    public static final String BBS_PUB_LABEL_LIST_IDS = "bbs.pub.label.list.ids";

    public static final String FILE_BBS_USERS = "bbs_users_info";
    public static final String FILE_BBS_TOPICS = "bbs_topics_info";
    public static final String FILE_USER_INFO = "user_info";
    public static final String NOTIFICATION_SELECTED_APP_PACKAGE = "notification_selected_app_package";
    public static final String USE_TEST_SERVER = "use_test_server";
    public static final String NO_PROXY = "no_proxy";
    public static final String BBS_PUB_LABEL_LIST_FILE = "bbs.pub.label.file";

    public static final String FILE_APP_USAGE_INFO   = "app_usage_info";
    public static final String LOCKSCREEN = "lock_screen";
    public static final String ALL_PERMISSIONS = "have_all_permissions";
    public static final String LOCKSCREEN_DATA = "lock_screen_data";
    public static final String LOCKSCREEN_HAD_ALERT = "lockscreen_had_alert";
    public static final String LOCKSCREEN_CAN_ALERT = "lockscreen_can_alert";
    public static final String LOCKSCREEN_DELETE = "lockscreen_delete";
    public static final String LOCKSCREEN_OPEN = "open_lock_screen";
    public static final String LOCKSCREEN_BACKGROUND = "lockscreen_background";
    public static final String LOCKSCREEN_BACKGROUND_FORMAT = "lockscreen_background_format";
    public static final String LOCKSCREEN_GUIDE_TIPS = "lock_screen_guide_tips";
    public static final String LOCKSCREEN_GUIDE_TIPS_STATUS = "lock_screen_guide_tips_status";
    public static final String IS_FIRST_GUIDE_ACCESSIBLE = "is_first_guide_accessible";
    public static final String IS_FIRST_SHOW_OPEN_NOTIFICATION_USING_PERMISSION = "is_first_show_open_notification_using_permission";
    /**
     * The permission time, the dialog's last show time and its show count are separate keys, so
     * each can be read or reset without touching the others.
     */
    public static final String OPEN_LOCK_PERMISSION_TIME = "open_lock_permission_time";
    public static final String MAIN_LOCKED_PERMISSION_DIALOG_LAST_SHOW_TIME = "main_locked_permission_dialog_last_show_time";
    public static final String MAIN_SHOW_LOCKED_PERMISSION_DIALOG_COUNT = "main_show_locked_permission_dialog_count";

    /**
     * These constant names spell LICKSCREEN, while their values use lockscreen. Correcting the
     * constant names alone would not move any stored data.
     */
    public static final String LICKSCREEN_SHOW_TIME_FILE = "lockscreen_show_file";
    public static final String LICKSCREEN_SHOW_TIME_KEY = "lockscreen_show_key";
    public static final String LICKSCREEN_SHOW_DURATION_KEY = "lockscreen_show_duration_key";
    public static final String LICKSCREEN_REQUEST_TIME_FILE = "lockscreen_request_file";
    public static final String LICKSCREEN_REQUEST_TIME_KEY = "lockscreen_request_key";

    public static final String DCNA = "dcna";
    public static final String QSDF = "qsdf";
    public static final String OPHV = "ophv";

    public static final String LOGIN_GUIDE = "login_guide";
    public static final String LOGIN_GUIDE_DATE = "login_guide_date";

    //手机防护引导
    public static final String GUIDE_OPEN_PHONE_PROTECT_NOW = "show_guide_phone_protect_key";
    //清理当前页面引导（非首页）
    public static final String GUIDE_CLEAN_PAGE_NOW = "show_guide_clean_page_now_key";
    //首页清理垃圾引导
    public static final String GUIDE_MAIN_CLEAN_FIRST_KEY = "show_guide_main_clean_key";
    //后台弹出权限引导
    public static final String GUIDE_OPEN_BACK_POP_PERMISSION = "show_guide_open_back_pop_permission";

    //开始统计时间
    public static final String APP_BEGIN_WORK_TIME = "";
    //app累计前台时间 时长统计
    public static final String APP_FORGROUND_TIME_SINCE_BEGIN_WORK = "APP_FORGROUND_TIME_SINCE_BEGIN_WORK";
    //app 累计启动次数
    public static final String APP_START_COUNT = "app_start_count";
    //app 当前安装的微信包
    public static final String APP_PACKAGE_IS_EXIST_WX = "com.tencent.mm.exist";
    //app 当前安装的QQ包
    public static final String APP_PACKAGE_IS_EXIST_QQ = "com.tencent.mobileqq.exist";
    //app 当前安装的微博包
    public static final String APP_PACKAGE_IS_EXIST_WB = "com.sina.weibo.exist";
    //app 当前安装的区块链项目包
    public static final String APP_PACKAGE_IS_EXIST_CHAIN = "com.renrimex.blockchain.exist";
    //app 当前安装的清理项目包
    public static final String APP_PACKAGE_IS_EXIST_CLEAN = "com.ixvoro.cleanmaster.exist";
    //app 累计访问几天，无论访问次数
    public static final String APP_STARTED_DAY = "APP_STARTED_DAY";
    //下次请求激励视频失败金币的时间
    public static final String NEXT_REWARD_VIDEO_ERROR_COIN_TIME = "next_reward_video_error_coin_time";
    //是否显示从feed到详情页的金币
    public static final String NEED_SHOW_FEED_TO_DETAIL_COIN = "need_show_feed_to_detail_coin";
}
