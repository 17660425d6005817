/*
 * Builds and reports one click analytics event: callers fill a Builder with string fields, call
 * build, then call sendStatistic on the result. The constructor copies the nineteen builder fields
 * into the instance. sendStatistic first runs the parent's version, then turns each null or empty
 * field except type into an empty string, writes all nineteen under keys named after the fields
 * into the inherited sCommonParams, and hands that object to the inherited send. The constants
 * only supply ready-made string values; nothing in the class checks that a field holds one of
 * them.
 */
package com.renrimex.blockchain.statistics;

import android.text.TextUtils;

/**
 * Adds the click-specific fields on top of AbstractStatistic, whose sCommonParams and send are
 * used here but declared in the parent. There are no setters after construction, and only
 * sendStatistic changes the fields, so an instance sent twice writes the same values both times.
 */
public class ClickStatistic extends AbstractStatistic {

    /**
     * Each of these constants is a static final String set from a literal, so the Java compiler
     * copies its value into every class that uses it; a changed value reaches a caller only after
     * that caller is recompiled. Values are case-sensitive and are reported exactly as written.
     */
    public static final String CLICK_TYPE_WASTE_CLEAN = "waste_clean";

    /**
     * The grant and deny values share every word but the last, so a prefix match on these values
     * picks up both outcomes of the same permission request, while an exact match separates them.
     */
    public static final String CLICK_TYPE_PERMISSION_GRANT = "auth_permission_request_grant";
    public static final String CLICK_TYPE_PERMISSION_DENY = "auth_permission_request_deny";

    /**
     * Short values such as this one are sent verbatim; the class holds no table that maps them to
     * anything longer, so the constant name is the only label kept with them in this code.
     */
    public static final String CLICK_TYPE_SLIDE_CAPTCHA = "hkyzm";

    public static final String CLICK_TYPE_ADWEB = "adweb";

    /**
     * The constant name has no open or close suffix, but its value ends in _open and pairs with
     * the _close value that follows; reports only see the value, so search for the string, not the
     * constant name, when tracing an event.
     */
    public static final String CLICK_TYPE_VIRUS = "virus_detection_kill_open";
    public static final String CLICK_TYPE_VIRUS_DETECTION_KILL_CLOSE = "virus_detection_kill_close";

    /**
     * The two accessibility values share the accessibility_ prefix but differ after it, so they
     * are separate events rather than an on and off pair.
     */
    public static final String CLICK_TYPE_ACCESSIBILITY_TO_OPEN = "accessibility_permission_to_open";
    public static final String CLICK_TYPE_ACCESSIBILITY_SYSTEM_KEYEVENT = "accessibility_system_keyevent";

    /**
     * The values here start with dialog_, while some DIALOG-named constants further down, such as
     * the sign-in and task-reward ones, carry no such prefix in their values; a filter on the
     * dialog_ prefix therefore does not catch every constant whose name contains DIALOG.
     */
    public static final String CLICK_TYPE_DIALOG_REWARD_VIDEO = "dialog_reward_video";
    public static final String CLICK_TYPE_DIALOG_REWARD_VIDEO_PLAY_TIPS = "dialog_reward_video_play_tips";
    public static final String CLICK_TYPE_DIALOG_TIME_RED_PACK = "dialog_time_red_pack";

    /**
     * In this block the trailing notes only describe where each value is used; they are not sent,
     * and the value alone is what the event carries.
     */
    public static final String CLICK_TYPE_OWN_BANNER = "ownbanner";             //    (安专栏下的banner)
    public static final String CLICK_TYPE_BANNER = "banner";                    //    (资讯流详情页)
    public static final String CLICK_TYPE_FOLLOW_MASTER = "followmaster";       //    (关注推荐)
    public static final String CLICK_TYPE_QUITSTOP = "quitstop";  //    (退出置顶)
    public static final String CLICK_TYPE_LEFT_TOP_CORNER = "lefttopcorner";    //    (推送惊喜来了悬浮框点击)
    public static final String CLICK_TYPE_SHORT_VIDEO = "shortvideo";           //    (短视频tab)
    public static final String CLICK_TYPE_RIGHT_TOP_CORNER = "righttopcorner";  //    (有惊喜了红包推荐点击)
    public static final String CLICK_TYPE_TOP_BANNER = "topbanner";             //    (首页顶部展示广告)
    public static final String CLICK_TYPE_CHANNEL = "channel";                  //    (频道管理)
    public static final String CLICK_TYPE_RIGHTCORNER = "rightcorner";          //    (推标赚钱顶部拖拽广告)
    /**
     * lockscreen is a prefix of lockscreen_banner, of the lockscreen_ values just below, and also
     * of lockscreenguide, lockscreenremind and lockscreenbackground further down, so a prefix
     * match on it gathers that whole family, while an exact match picks out this single value.
     */
    public static final String CLICK_TYPE_LOCKSCREEN = "lockscreen";
    public static final String CLICK_TYPE_LOCKSCREEN_BANNER = "lockscreen_banner";
    public static final String CLICK_TYPE_LOCKSCREEN_RECENT_APP = "lockscreen_recent_app";          //    (锁屏最近使用的应用)
    public static final String CLICK_TYPE_LOCKSCREEN_CLEAN_MEMORY = "lockscreen_clean_memory";      //    (锁屏清理内存)
    public static final String CLICK_TYPE_LOCKSCREEN_COOL_CPU = "lockscreen_cool_cpu";              //    (锁屏降温)
    /**
     * These sms_list_ and sms_conversation_ values, together with the report, notification, send
     * and shortcut ones, all start with sms_, as does the sms_file_clean_ value much further down,
     * so sms_ as a prefix reaches beyond this block.
     */
    public static final String CLICK_TYPE_SMS_LIST_BACK = "sms_list_back";                          //    (短信列表后退键)
    public static final String CLICK_TYPE_SMS_LIST_BANNER = "sms_list_banner";                      //    (短信列表顶部banner)
    public static final String CLICK_TYPE_SMS_LIST_FEED_ITEM = "sms_list_feed_item";                //    (资讯流item)
    public static final String CLICK_TYPE_SMS_LIST_FEED_MORE = "sms_list_feed_more";                //    (资讯流更多按钮)
    public static final String CLICK_TYPE_SMS_LIST_ITEM = "sms_list_item";                          //    (短信列表项)
    public static final String CLICK_TYPE_SMS_LIST_ITEM_LONG = "sms_list_item_long";                //    (短信列表项长按)
    public static final String CLICK_TYPE_SMS_LIST_NEW_SMS = "sms_list_new_sms";                    //    (新建短信)
    public static final String CLICK_TYPE_SMS_CONVERSATION_BACK = "sms_conversation_back";          //    (会话界面后退)
    public static final String CLICK_TYPE_SMS_CONVERSATION_SEND = "sms_conversation_send";          //    (会话界面发送)
    public static final String CLICK_TYPE_SMS_CONVERSATION_INPUT = "sms_conversation_input";        //    (会话界面输入框)
    public static final String CLICK_TYPE_SMS_CONVERSATION_DIAL = "sms_conversation_dial";          //    (会话界面拨打电话)
    public static final String CLICK_TYPE_SMS_CONVERSATION_RETRY = "sms_conversation_retry";        //    (会话界面重新发送)
    public static final String CLICK_TYPE_SMS_CONVERSATION_LONG_DIALOG_COPY = "sms_conversation_long_dialog_copy";      //    (长按消息框复制)
    public static final String CLICK_TYPE_SMS_CONVERSATION_LONG_DIALOG_DELETE = "sms_conversation_long_dialog_delete"; //    (长按消息框删除消息)
    /**
     * The value inserts new_ before conversation, unlike the constant name and its neighbours, so
     * a filter on sms_conversation_ does not match it; editing the string would change what
     * reports see for this event.
     */
    public static final String CLICK_TYPE_SMS_CONVERSATION_ADD_CONTACT = "sms_new_conversation_add_contact";          //    (非通讯录号码添加联系人)
    public static final String CLICK_TYPE_SMS_PHONE_REPORT_RESULT_CLOSE = "sms_phone_report_result_close";            //    (骚扰电话举报成功结果页关闭)
    public static final String CLICK_TYPE_SMS_PHONE_REPORT_RESULT_WATCH_VIDEO = "sms_phone_report_result_watch_video";//    (骚扰电话举报成功结果页观看视频)
    public static final String CLICK_TYPE_SMS_REPORT_DIALOG = "sms_report_dialog";                                  //    (发现骚扰信息/骚扰电话弹窗)
    /**
     * The value spells the middle word as conversion while the name says CONVERSATION, so it also
     * falls outside an sms_conversation_ prefix match.
     */
    public static final String CLICK_TYPE_SMS_CONVERSATION_REPORT_ENTRY = "sms_conversion_report_entry";            //    (会话界面右上角进来的弹窗)
    public static final String CLICK_TYPE_SMS_NOTIFICATION = "sms_notification";                                    //    (收到短信通知)
    public static final String CLICK_TYPE_SMS_SEND = "sms_send";                                                    //    (发送短信)
    public static final String CLICK_TYPE_SMS_SHORTCUT = "sms_shortcut";                                            //    (短信在后台点击屏蔽)
    public static final String CLICK_TYPE_USER_TASK_GUIDE = "kdyd";                                                 //    (会话界面引导)
    /**
     * first_news_read_dialog_click is a prefix of the reward value that follows, so a prefix match
     * on the first one also counts the reward click.
     */
    public static final String CLICK_TYPE_NEWS_READ_DIALOG = "first_news_read_dialog_click";                        //    (资讯流成功弹窗)
    public static final String CLICK_TYPE_NEWS_READ_DIALOG_REWARD = "first_news_read_dialog_click_reward";          //    (资讯流成功弹窗查看奖励点击)
    /**
     * call_phone is a prefix of the disconnect and accept values, so counting call_phone by prefix
     * includes both of them.
     */
    public static final String CLICK_TYPE_CALL_PHONE = "call_phone";                                                //    (电话拨打弹窗)
    public static final String CLICK_TYPE_CALL_PHONE_DISCONNECT = "call_phone_disconnect";                          //    (电话挂断)
    public static final String CLICK_TYPE_CALL_PHONE_ACCEPT = "call_phone_accept";                                  //    (接听电话)
    /**
     * The value search is distinct from the search-source and search-operation constants further
     * down, which hold values such as hot, history, normal, change and clear.
     */
    public static final String CLICK_TYPE_SEARCH = "search";              //   (搜索)
    public static final String CLICK_TYPE_LOCKSCREENGUIDE = "lockscreenguide"; //(锁屏页引导页)
    public static final String CLICK_TYPE_LOCKSCREEN_REMIND = "lockscreenremind"; //(锁屏提醒)
    public static final String CLICK_TYPE_LOCKSCREEN_BAKCGROUND = "lockscreenbackground"; //(锁屏页背景)
    /**
     * longpush is a prefix of longpush_step and of longpush_tool further down, but not of
     * longremindpush, which is spelled differently.
     */
    public static final String CLICK_TYPE_LONGPUSH = "longpush";
    public static final String CLICK_TYPE_LONGPUSH_STEP = "longpush_step";
    /**
     * The value yao is also held by SHAKE_TO_SHAKE_OP_YAO further down; two constants with one
     * value send the same string, so a receiver can only tell them apart by the key they were put
     * under.
     */
    public static final String CLICK_TYPE_SHAKE_TO_SHAKE = "yao"; //(摇一摇)
    public static final String CLICK_TYPE_NOTIFICATION_MANAGEMENT = "notification_management";              //权限管理中通知栏点击
    public static final String CLICK_TYPE_FEEDS_ICON_GO_TOP = "feeds_icon_go_top";              //动态点击icon复位
    public static final String CLICK_TYPE_FEEDS_ICON_FOLD = "feeds_icon_fold";              //动态收起
    public static final String CLICK_TYPE_FEEDS_TOP_ICON = "feeds_top_icon";              //动态顶部栅格icon点击
    public static final String CLICK_TYPE_JUMP_TO_FEEDS = "jump_to_feeds";
    public static final String CLICK_TYPE_TOTAL_PRAISE = "hz_num";
    public static final String CLICK_TYPE_REWARD = "reward";
    public static final String CLICK_TYPE_PREVIEW = "preview";
    public static final String CLICK_TYPE_OWN_LIST = "ownlist";
    public static final String CLICK_TYPE_LISTEN_AUDIO_COMMENT = "listen_audio_comment";
    public static final String CLICK_TYPE_DIALOG_REWARD_LISTEN_TIP = "reward_listen_tip";
    /**
     * one_key_login_feed_entry shares its one_key_login_ prefix with the four one-key-login values
     * further down.
     */
    public static final String CLICK_TYPE_ONE_KEY_LOGIN_FEED_ENTRY = "one_key_login_feed_entry";
    public static final String CLICK_TYPE_DIALOG_LEVEL_NOTIFY_DETAIL = "level_notify_detail";
    /**
     * signin_ok and signin_box share the signin prefix with the plain signin constant below, even
     * though their names carry DIALOG_.
     */
    public static final String CLICK_TYPE_DIALOG_SIGNIN_SUCCESS = "signin_ok";
    public static final String CLICK_TYPE_DIALOG_SIGNIN_BOX = "signin_box";

    //登录
    public static final String CLICK_TYPE_LOGIN = "login";
    //签到
    public static final String CLICK_TYPE_DIALOG_SIGNIN = "signin";
    //电站：登录引导
    public static final String CLICK_TYPE_DIALOG_LOGIN_GUIDE = "dlyd";
    //电站：新用户礼包弹框（登录领红包）
    public static final String CLICK_TYPE_DIALOG_NEW_USER_GIFT_PACKAGE = "xrlb";
    //电站：任务奖励领取弹框
    public static final String CLICK_TYPE_DIALOG_TASK_REWARD = "xsrwjl";
    //电站：游客转接成功弹框
    public static final String CLICK_TYPE_DIALOG_NEW_GUEST_SUCCESS = "ykdl";
    //电站：绑定微信
    public static final String CLICK_TYPE_GUEST_BIND = "guestbind";
    /**
     * These names lack the CLICK_TYPE_ prefix, as do the bbs_topic_ and bbs_auction_ ones below,
     * but they are plain strings like the rest and go through the same setters.
     */
    public static final String CLICK_BBS_SEARCH_ENTRY = "bbs_search_entry";
    public static final String CLICK_BBS_SEARCH_KEYWORD = "bbs_search_keyword";
    public static final String CLICK_BBS_SEARCH_HISTORY = "bbs_search_history";

    /**
     * The eight integral wall values use the same suffixes as the daily_cash_ block further down,
     * with two exceptions there: the start-download value puts start before app, and the
     * receive-reward value drops app. Code that derives one family's value from the other's by
     * swapping the prefix would miss those two.
     */
    public static final String CLICK_TYPE_INTEGRAL_WALL_APP_DOWNLOAD = "integral_wall_app_download";  //    (积分墙 下载按钮)
    public static final String CLICK_TYPE_INTEGRAL_WALL_APP_START_DOWNLOAD = "integral_wall_app_start_download";//(积分墙 开始下载)
    public static final String CLICK_TYPE_INTEGRAL_WALL_APP_DOWNLOAD_SUCCESS = "integral_wall_app_download_success";  //    (积分墙 下载成功)
    public static final String CLICK_TYPE_INTEGRAL_WALL_APP_INSTALL_SUCCESS = "integral_wall_app_install_success";  //    (积分墙 安装成功)
    public static final String CLICK_TYPE_INTEGRAL_WALL_APP_ACTIVE_SUCCESS = "integral_wall_app_active_success";  //    (激活操作)
    public static final String CLICK_TYPE_INTEGRAL_WALL_APP_SUBMIT = "integral_wall_app_submit";  //    (提交积分墙 下载按钮)
    public static final String CLICK_TYPE_INTEGRAL_WALL_APP_RECEIVE_REWARD = "integral_wall_app_receive_reward";  //    (领取积分墙 任务奖励)
    public static final String CLICK_TYPE_INTEGRAL_WALL_REWARD_VIDEO = "integral_wall_reward_video";  //    (积分墙 观看视频)
    /**
     * These values start with bbs_, as do the bbs_search_ values above and most CLICK_TYPE_BBS_
     * values below, except the short location and topic values, so bbs_ alone is too broad to
     * isolate one screen.
     */
    public static final String CLICK_BBS_TOPIC_SUBSCRIBE = "bbs_topic_subscribe";
    public static final String CLICK_BBS_TOPIC_IMMEDIATELY_AUCTION = "bbs_topic_immediately_auction";//一口价拍卖
    public static final String CLICK_BBS_TOPIC_START_AUCTION = "bbs_topic_start_auction";//开始摇号
    public static final String CLICK_BBS_AUCTION_SQUARE_LIST = "bbs_auction_square_list";//拍卖广场
    public static final String CLICK_BBS_TOPIC_SQUARE = "bbs_topic_square";//话题广场
    /**
     * The file_clean_ values here sit beside lock_file_clean_, phone_file_clean_ and
     * sms_file_clean_ values whose prefixes differ, so a file_clean_ prefix match misses those
     * three.
     */
    public static final String CLICK_TYPE_FILE_CLEAN_FIRST_OPEN_NOTIFICATION_USING_PERMISSSION = "file_clean_first_open_notification_using_permission";//    (文件清理首次打开获取通知栏使用权限)
    public static final String CLICK_TYPE_FILE_CLEAN_OPEN_NOTIFICATION_USING_PERMISSSION_AGAIN = "file_clean_open_notification_using_permission_again";//    (文件清理再次打开获取通知栏使用权限)
    public static final String CLICK_TYPE_FILE_CLEAN_LOCK_RISK_DIALOG = "file_clean_lock_risk_dialog";//    (锁屏文件清理解锁风险弹框)
    public static final String CLICK_TYPE_FILE_CLEAN_LOCK_TWO_RISK_DIALOG = "file_clean_lock_two_risk_dialog";//    (锁屏文件清理解锁二次风险弹框)
    public static final String CLICK_TYPE_FILE_CLEAN_NOT_OPEN_TWO_RISK_DIALOG = "file_clean_not_open_two_risk_dialog";
    public static final String CLICK_TYPE_FILE_CLEAN_NOTIFICATION_USING_PERMISSION_RISK_DIALOG = "file_clean_notification_using_permission_risk_dialog";//    (文件清理通知栏使用权限风险弹框)
    public static final String CLICK_TYPE_FILE_CLEAN_SMS_RISK_DIALOG = "file_clean_sms_risk_dialog";//    (文件清理语音助手授权风险弹窗)
    public static final String CLICK_TYPE_FILE_CLEAN_SMS_TWO_RISK_DIALOG = "file_clean_sms_two_risk_dialog";//    (文件清理语音助手授权二次风险弹窗)
    public static final String CLICK_TYPE_LOCK_FILE_CLEAN_AUTHORIZATION_OPEN = "lock_file_clean_authorization_lock_open";//    (锁屏文件清理授权开启)
    /**
     * The names of the next three constants have a double underscore after LOGIN, but their values
     * use single underscores; only the value is sent, so the name's spelling has no effect on
     * reports.
     */
    public static final String CLICK_TYPE_ONE_KEY_LOGIN_PRE_OK = "one_key_login_pre_ok";//    一键登录页预加载弹窗确定点击
    public static final String CLICK_TYPE_ONE_KEY_LOGIN__AUTHORIZATION_OK = "one_key_login_authorization_ok";//    一键登录页授权弹窗确定按钮点击
    public static final String CLICK_TYPE_ONE_KEY_LOGIN__CALL_PROTECT = "one_key_login_call_protect";//    (一键登录 开启电话防护)
    public static final String CLICK_TYPE_ONE_KEY_LOGIN__SMS_PROTECT = "one_key_login_sms_protect";//    (一键登录 开启短信防护)
    /**
     * The value reads home_lock_permission_lock rather than a form of the constant name, so search
     * by the string when tracing this event.
     */
    public static final String CLICK_TYPE_HOME_LOCK_PERMISSION_DIALOG = "home_lock_permission_lock";//    (锁屏文件清理弹框)
    public static final String CLICK_TYPE_DIALOG_FILE_CLEAN_ONE_YUAN_CLICK = "file_clean_one_yuan_click";//    (清理文件弹框1元点击)
    public static final String CLICK_TYPE_DIALOG_FILE_CLEAN_ONE_YUAN_CLOSE = "file_clean_one_yuan_close";//    (清理文件弹框1元关闭)
    public static final String CLICK_TYPE_PHONE_FILE_CLEAN_AUTHORIZATION_OPEN = "phone_file_clean_authorization_lock_open";//    (手机文件清理授权开启)
    public static final String CLICK_TYPE_SMS_FILE_CLEAN_AUTHORIZATION_OPEN = "sms_file_clean_authorization_sms_open";//    (短信文件清理授权开启)
    public static final String CLICK_TYPE_FILE_CLEAN_PHONE_ONCE_KEY_LOGIN = "file_clean_phone_once_key_login";//    (手机文件清理一键登录)
    /**
     * The six notification_clean_ values share one prefix; setting_open and setting_close extend
     * notification_clean_setting, so a prefix match on the setting value includes both toggles.
     */
    public static final String CLICK_TYPE_NOTIFICATION_CLEAN_GUIDE = "notification_clean_guide";//    (消息通知清理引导页)
    public static final String CLICK_TYPE_NOTIFICATION_CLEAN_SETTING = "notification_clean_setting";//    (消息通知清理设置)
    public static final String CLICK_TYPE_NOTIFICATION_CLEAN_LIST_NOW = "notification_clean_list_now";//    (消息通知清理列表页立即清理)
    public static final String CLICK_TYPE_NOTIFICATION_CLEAN_LIST_CLOSE = "notification_clean_list_close";//    (消息通知清理列表页关闭点击)
    public static final String CLICK_TYPE_NOTIFICATION_CLEAN_SETTING_OPEN = "notification_clean_setting_open";//  (消息通知清理打开设置点击)
    public static final String CLICK_TYPE_NOTIFICATION_CLEAN_SETTING_CLOSE = "notification_clean_setting_close";//  (消息通知清理关闭设置点击)
    public static final String CLICK_TYPE_DIALOG_WEB_TASK_WARNING = "web_task_warning";//  (做任务弹窗)
    public static final String CLICK_TYPE_DIALOG_WEB_TASK_COMPLETE = "web_task_complete";//  (做任务完成弹窗)
    public static final String CLICK_TYPE_BOTTOM_BANNER = "bottombanner";//  (底部banner点击)
    /**
     * time_red_pack also appears inside dialog_time_red_pack above as a different value; an exact
     * match separates the two, while a contains-search returns both.
     */
    public static final String CLICK_TYPE_TIME_RED_PACK = "time_red_pack";//  (要闻 计时领奖)
    public static final String CLICK_TYPE_POP_WINDOW_AD_CLOSE = "pop_window_ad_close";//  (弹出窗口左上角广告关闭)
    public static final String CLICK_TYPE_USER_AVATAR ="user_avatar";//(头像点击)
    public static final String CLICK_TYPE_REPORT ="report";//(举报)
    public static final String CLICK_TYPE_TAB = "tab";//tab切换
    public static final String CLICK_TYPE_LABEL = "label";//点击关注的标签
    public static final String CLICK_TYPE_FANS_LIST = "fs_list";//点击粉丝列表跳转粉丝列表页面
    public static final String CLICK_TYPE_ATTENTIONS_LIST = "gz_list";//点击关注列表跳转关注用户列表页面
    public static final String CLICK_TYPE_ATTENTION = "attention";//关注用户

    /**
     * game tab dialog
     * coin growing (金币收益红点) dialog
     */
    public static final String CLICK_TYPE_DIALOG_COIN_LONG = "dialog_coin_long";
    /**
     * These values share the dialog_coin_ prefix with the plain dialog_coin constant declared
     * later in the class, so a prefix match on dialog_coin also catches that one.
     */
    public static final String CLICK_TYPE_DIALOG_COIN_PUSH = "dialog_coin_push";
    public static final String CLICK_TYPE_DIALOG_COIN_H5_INVOKE = "dialog_coin_h5_invoke";
    public static final String CLICK_TYPE_DIALOG_COIN_ADV = "dialog_coin_adv";
    public static final String CLICK_TYPE_DIALOG_COIN_FEED = "dialog_coin_feed";
    public static final String CLICK_TYPE_DIALOG_COIN_H5 = "dialog_coin_h5";
    public static final String CLICK_TYPE_DIALOG_COIN_NEWS = "dialog_coin_news";
    public static final String CLICK_TYPE_DIALOG_COIN_VIDEO = "dialog_coin_video";
    public static final String CLICK_TYPE_AUDIO_COMMENT_ENTER = "audio_comment_enter";
    /**
     * bbs_publish is a prefix of the four bbs_publish_ media values that follow, so counting it by
     * prefix includes audio, pic, gif and video posts.
     */
    public static final String CLICK_TYPE_BBS_PUBLISH = "bbs_publish";
    public static final String CLICK_TYPE_BBS_LIST = "bbs_list";
    public static final String CLICK_TYPE_BBS_PUBLISH_AUDIO = "bbs_publish_audio";
    public static final String CLICK_TYPE_BBS_PUBLISH_PIC = "bbs_publish_pic";
    public static final String CLICK_TYPE_BBS_PUBLISH_GIF = "bbs_publish_gif";
    public static final String CLICK_TYPE_BBS_PUBLISH_VIDEO = "bbs_publish_video";
    public static final String CLICK_TYPE_BBS_LINK = "bbs_link";
    public static final String CLICK_TYPE_SEARCH_COIN_TIPS = "search_coin_tips";
    /**
     * coin_ratio_single and coin_ratio_total have no dialog_ prefix in their values, unlike the
     * dialog_coin_ group above, though their names include DIALOG_COIN.
     */
    public static final String CLICK_TYPE_DIALOG_COIN_RATIO_SINGLE = "coin_ratio_single";//    (金币收益 单条正在领取)
    public static final String CLICK_TYPE_DIALOG_COIN_RATIO_TOTAL = "coin_ratio_total";//    (金币收益 合计数量点击)
    public static final String CLICK_TYPE_ONE_KEY_FIX = "one_key_fix";//    (一键修复)
    public static final String CLICK_TYPE_ONE_KEY_RETRY = "one_key_retry";//    (重试)
    /**
     * clean_waste_immediately is distinct from waste_clean at the top of the class; the words
     * appear in reverse order and neither value is a prefix of the other.
     */
    public static final String CLICK_TYPE_CLEAN_WASTE_IMMEDIATELY = "clean_waste_immediately";
    public static final String CLICK_TYPE_CLEAN_DAILY = "clean_daily"; //(清理日常垃圾)
    public static final String CLICK_TYPE_CLEAN_MEMORY = "clean_memory";//(清理内存)
    public static final String CLICK_TYPE_COOL_CPU = "cool_cpu";//(手机降温)
    /**
     * The value reads protect_sms while the constant name ends in PROTECT alone, so the SMS part
     * is visible only in the string.
     */
    public static final String CLICK_TYPE_PROTECT = "protect_sms";//(防护短信)
    public static final String CLICK_TYPE_PUSHBUTTON = "pushbutton";//(推送按钮)
    public static final String CLICK_TYPE_PRAISE_TREAD = "praise_tread";
    public static final String CLICK_TYPE_DIALOG_PUSH_GUIDE = "push_guide";         //  (开启推送引导)
    public static final String CLICK_TYPE_LONGPUSH_TOOL = "longpush_tool";         //  (常驻推送工具栏)
    public static final String CLICK_TYPE_LONG_REMIND_PUSH = "longremindpush";      //  (独立渠道提示)

    public static final String CLICK_TYPE_COMMUNITY_BANNER = "communitybanner";
    public static final String CLICK_TYPE_DAILY_CASH_APP_DOWNLOAD = "daily_cash_app_download";      //  (日常赚钱 下载按钮)
    /**
     * Together with the receive-reward value a few entries down, this is one of two daily_cash_
     * values that do not start with daily_cash_app_.
     */
    public static final String CLICK_TYPE_DAILY_CASH_APP_START_DOWNLOAD = "daily_cash_start_app_download";  //(日常赚钱 开始下载)
    public static final String CLICK_TYPE_DAILY_CASH_APP_DOWNLOAD_SUCCESS = "daily_cash_app_download_success";          //  (日常赚钱 下载成功)
    public static final String CLICK_TYPE_DAILY_CASH_APP_INSTALL_SUCCESS = "daily_cash_app_install_success";           //  (日常赚钱 安装成功)
    public static final String CLICK_TYPE_DAILY_CASH_APP_ACTIVE_SUCCESS = "daily_cash_app_active_success";              //  (激活操作)
    public static final String CLICK_TYPE_DAILY_CASH_APP_SUBMIT = "daily_cash_app_submit";                              //  (提交日常赚钱 下载按钮)
    public static final String CLICK_TYPE_DAILY_CASH_APP_RECEIVE_REWARD = "daily_cash_receive_reward";                  //  (领取日常赚钱 任务奖励)
    public static final String CLICK_TYPE_DAILY_CASH_REWARD_VIDEO = "daily_cash_reward_video";                      //  (日常赚钱 观看视频)
    /**
     * These virus_ guide and protect values start with virus_, as do the two virus_detection_kill_
     * values near the top, so a virus_ prefix match spans both groups.
     */
    public static final String CLICK_TYPE_VIRUS_AUTO_GUIDE = "virus_auto_guide";                                    //  (病毒扫描引导弹窗自启动)
    public static final String CLICK_TYPE_VIRUS_NO_BARRIER_GUIDE = "virus_no_barrier_guide";                        //  (病毒扫描引导弹窗无障碍)
    public static final String CLICK_TYPE_VIRUS_PHONE_GUIDE = "virus_phone_guide";                                  //  (病毒扫描引导弹窗电话)
    public static final String CLICK_TYPE_VIRUS_PUSH_GUIDE = "virus_push_guide";                                    //  (病毒扫描引导弹窗推送)
    public static final String CLICK_TYPE_VIRUS_PHONE_PROTECT = "virus_phone_protect";                              //  (病毒扫描页开启电话防护)
    public static final String CLICK_TYPE_VIRUS_SMS_GUIDE = "virus_sms_guide";                                      //  (病毒扫描引导弹窗短信)
    public static final String CLICK_TYPE_VIRUS_SMS_PROTECT = "virus_sms_protect";                                //  (病毒扫描页开启短信防护)
    /**
     * This download value extends daily_cash_reward_video, so a prefix match on the video value
     * also counts its download button; the same holds for the integral_wall_reward_video download
     * and submit values just below.
     */
    public static final String CLICK_TYPE_DAILY_CASH_REWARD_VIDEO_DOWNLOAD = "daily_cash_reward_video_download";      //  (日常赚钱 观看视频下载按钮)
    /**
     * These two values differ from the permission_guide_ values further down only by the leading
     * open_, so a match on permission_guide_ anchored at the start finds only the later ones.
     */
    public static final String CLICK_TYPE_OPEN_PERMISSION_GUIDE_JUMP = "open_permission_guide_jump";                                  // (开启权限引导页跳过)
    public static final String CLICK_TYPE_OPEN_PERMISSION_GUIDE_OPEN = "open_permission_guide_open";                                  // (开启权限引导页开启)
    public static final String CLICK_TYPE_INTEGRAL_WALL_REWARD_VIDEO_DOWNLOAD = "integral_wall_reward_video_download";      //  (激励视频下载按钮)
    public static final String CLICK_TYPE_INTEGRAL_WALL_REWARD_VIDEO_SUBMIT = "integral_wall_reward_video_submit";      //  (激励视频提交按钮)
    /**
     * The constant name and its value spell the permission word differently; callers must use the
     * name as written, and reports see only the value.
     */
    public static final String CLICK_TYPE_BACK_POP_PERERMISSION_ACTIVITY_GUIDE = "back_pop_permission_pop";                                 // (后台弹出权限引导页)
    /**
     * task_reward_ and task_detail_ each come in a close and a more variant, four values in all,
     * so the last word tells which button was pressed.
     */
    public static final String CLICK_TYPE_TASK_REWARD_CLOSE = "task_reward_close";                                 // (要闻详情领取奖励关闭)
    public static final String CLICK_TYPE_TASK_REWARD_MORE = "task_reward_more";                                 // (要闻详情领取奖励查看其他金币)
    public static final String CLICK_TYPE_TASK_DETAIL_CLOSE = "task_detail_close";                                 // (接任务关闭)
    public static final String CLICK_TYPE_TASK_DETAIL_MORE = "task_detail_more";                                 // (接任务查看其他金币任务)
    public static final String CLICK_TYPE_GAME_GUIDE = "game_guide_to_game_tab";                                 // (游戏中心引导轮播开始玩)
    /**
     * permission_guide_open is a prefix of permission_guide_open_succeed, so an exact match is
     * needed to count opens apart from successes.
     */
    public static final String CLICK_TYPE_PERMISSION_GUIDE_JUMP = "permission_guide_jump";
    public static final String CLICK_TYPE_PERMISSION_GUIDE_OPEN = "permission_guide_open";
    public static final String CLICK_TYPE_PERMISSION_GUIDE_SUCCEED = "permission_guide_open_succeed";
    public static final String PERMISSION_GUIDE_SUCCEED_DIALOG_CLICK = "permission_guide_succeed_dialog_click";//  (权限引导 开启成功弹窗点击)
    // 弹框
    public static final String CLICK_TYPE_DIALOG_COIN = "dialog_coin";
    /**
     * This value starts with integral_wall_ like the integral wall group above, so an
     * integral_wall_ prefix match includes it too.
     */
    public static final String CLICK_TYPE_INTEGRAL_WALL_TODAY_DOWNLOAD_REFRESH = "integral_wall_today_download_refresh";  //(领取今日下载红包)
    /**
     * The values in this group share one leading segment, so a match on that segment returns every
     * entry in it, dialog ones included.
     */
    public static final String CLICK_TYPE_TMSDK_WATCH_VIDEO = "tmsdk_watch_video";                  //    (tmsdk-观看视频赚钱按钮)
    public static final String CLICK_TYPE_TMSDK_APP_LIST = "tmsdk_app_list";                        //    (tmsdk-下载app赚钱列表)
    public static final String CLICK_TYPE_TMSDK_DIALOG_WATCH_VIDEO_STEP_PROMPT = "tmsdk_dialog_watch_video_step_prompt";   //  (tmsdk-观看视频-步骤提示)
    public static final String CLICK_TYPE_TMSDK_DIALOG_APP_DOWNLOAD_EXIT = "tmsdk_dialog_app_download_exit";            //  (tmsdk-下载app-退出弹框)
    public static final String CLICK_TYPE_TMSDK_DIALOG_WATCH_VIDEO_EXIT = "tmsdk_dialog_watch_video_exit";             //    (tmsdk-观看视频-退出弹框)
    public static final String CLICK_TYPE_TMSDK_DIALOG_ATTEMPT_PLAY_CENTER_EXIT = "tmsdk_dialog_attempt_play_center_exit";//(tmsdk-试玩中心-退出弹框)
    /**
     * The last word of this value differs from the RECEIVE_CASH ending of the constant name;
     * reports carry the value, so queries must use it exactly as written here.
     */
    public static final String CLICK_TYPE_TMSDK_WATCH_VIDEO_RECEIVE_CASH = "tmsdk_watch_video_receive_casg";//              (tmsdk-观看视频-立即领取)
    public static final String CLICK_TYPE_TMSDK_DIALOG_ATTEMPT_PLAY_CENTER_STEP_PROMPT = "tmsdk_dialog_attempt_play_center_step_prompt";//  (tmsdk-试玩中心-步骤提示)
    public static final String CLICK_TYPE_TMSDK_ATTEMPT_PLAY_CENTER_RECEIVE_CASH = "tmsdk_attempt_play_center_receive_cash";//    (tmsdk-试玩中心-领取红包)
    /**
     * The name and the value spell the install word differently; only the value is sent.
     */
    public static final String CLICK_TYPE_TMSDK_ATTEMPT_PLAY_CENTER_INSATLL = "tmsdk_attempt_play_center_install";           //    (tmsdk-试玩中心-安装 )
    public static final String CLICK_TYPE_TMSDK_ATTEMPT_PLAY_CENTER_OPEN_APP = "tmsdk_attempt_play_center_open_app";        //    (tmsdk-试玩中心-打开app)
    public static final String CLICK_TYPE_TMSDK_ATTEMPT_PLAY_CENTER_DOWNLOAD = "tmsdk_attempt_play_center_download";        //    (tmsdk-试玩中心-下载)
    public static final String CLICK_TYPE_TMSDK_WATCH_VIDEO_DOWNLOAD = "tmsdk_watch_video_download";  //    (tmsdk-观看视频-下载App)
    /**
     * These ten short location and topic values carry no bbs_ prefix even though their names
     * contain BBS; they are sent exactly as written, and their trailing notes are the only
     * description kept with them.
     */
    public static final String CLICK_TYPE_BBS_CHOICE_LOCATION = "xzwz";  //    (选择位置)
    public static final String CLICK_TYPE_BBS_CHOICE_LOCATION_AUDIO = "ypxzwz";  //    (语音选择位置)
    public static final String CLICK_TYPE_BBS_CHOICE_LOCATION_PIC = "twxzwz";  //    (图片选择位置)
    public static final String CLICK_TYPE_BBS_CHOICE_LOCATION_GIF = "dtxzwz";  //    (动图选择位置)
    public static final String CLICK_TYPE_BBS_CHOICE_LOCATION_VIDEO = "spxzwz"; //    (视频选择位置)
    public static final String CLICK_TYPE_BBS_CHOICE_TOPIC = "xzht";  //    (选择话题)
    public static final String CLICK_TYPE_BBS_CHOICE_TOPIC_AUDIO = "ypxzht"; //    (语音选择话题)
    public static final String CLICK_TYPE_BBS_CHOICE_TOPIC_PIC = "twxzht";  //    (图片选择话题)
    public static final String CLICK_TYPE_BBS_CHOICE_TOPIC_GIF = "dtxzht"; //    (动图选择话题)
    public static final String CLICK_TYPE_BBS_CHOICE_TOPIC_VIDEO = "spxzht"; //    (视频选择话题)
    /**
     * bbs_enter_ covers five media kinds: pic, gif, video, link and audio; bbs_add_ below covers
     * four of them, lacking audio, and bbs_delete_ covers only pic and link.
     */
    public static final String CLICK_TYPE_BBS_ENTER_PIC = "bbs_enter_pic";  //    (话题首次进入动态按钮选中图片)
    public static final String CLICK_TYPE_BBS_ENTER_GIF = "bbs_enter_gif";  //    (话题首次进入动态按钮选中动态图)
    public static final String CLICK_TYPE_BBS_ENTER_VIDEO = "bbs_enter_video";  //    (话题首次进入动态按钮选中视频)
    public static final String CLICK_TYPE_BBS_ENTER_LINK = "bbs_enter_link";  //    (话题首次进入动态按钮选中分享链接)
    public static final String CLICK_TYPE_BBS_ENTER_AUDIO = "bbs_enter_audio";  //    (话题首次进入动态按钮选中语音)
    public static final String CLICK_TYPE_BBS_ADD_PIC = "bbs_add_pic";  //    (添加图片)
    public static final String CLICK_TYPE_BBS_ADD_GIF = "bbs_add_gif";  //    (添加动图)
    public static final String CLICK_TYPE_BBS_ADD_VIDEO = "bbs_add_video";  //    (添加视频)
    public static final String CLICK_TYPE_BBS_ADD_LINK = "bbs_add_link";  //    (添加外链)
    public static final String CLICK_TYPE_BBS_DELETE_PIC = "bbs_delete_pic";  //    (删除图片)
    public static final String CLICK_TYPE_BBS_DELETE_LINK = "bbs_delete_link";  //    (删除外链)
    /**
     * Three of these audio values share bbs_audio_record_, so a prefix match on it counts start,
     * stop and delete of a recording together.
     */
    public static final String CLICK_TYPE_BBS_AUDIO_START_CREATE = "bbs_audio_start_create";  //    (开始设置语音)
    public static final String CLICK_TYPE_BBS_AUDIO_RECORD_START = "bbs_audio_record_start";  //    (开始录制语音)
    public static final String CLICK_TYPE_BBS_AUDIO_RECORD_STOP = "bbs_audio_record_stop";  //    (停止录制语音)
    public static final String CLICK_TYPE_BBS_AUDIO_RECORD_DELETE = "bbs_audio_record_delete";  //    (删除录制的语音)
    public static final String CLICK_TYPE_BBS_AUDIO_PLAY_START = "bbs_audio_play_start";  //    (开始播放录制的语音)
    public static final String CLICK_TYPE_BBS_AUDIO_MATERIAL_SCENE = "bbs_audio_material_scene";  //    (配音场景)
    /**
     * bbs_add is a prefix of the bbs_add_ media values above, so a prefix match on bbs_add also
     * counts those.
     */
    public static final String CLICK_TYPE_BBS_ADD = "bbs_add";  //    (添加按钮点击事件)
    public static final String CLICK_TYPE_BBS_TAB_TOP = "bbs_tab_top";  //    (顶部标签类型展示点击)

    /**************** type = click   参数 start* */
    public static final String CLICK_OP_COMMENT = "comment";       //   (评论)
    /**
     * comment, declared just above, holds the same string as CLICK_TYPE_COMMENT further down, so
     * when both are used only the key they are put under tells them apart.
     */
    public static final String CLICK_OP_PLAY = "play";
    /**
     * comment_send and comment_cancel extend the comment value, so counting comment by prefix also
     * includes sends and cancels.
     */
    public static final String CLICK_OP_COMMENT_SEND = "comment_send";       //   (发送评论)
    public static final String CLICK_OP_COMMENT_CANCEL = "comment_cancel";   //   (取消评论)
    public static final String CLICK_OP_PRAISE = "praise";    //   (点赞)

    /**
     * 搜索页的来源列表
     */
    public static final String SEARCH_FROM_LOC_HOT = "hot";
    /**
     * history here is the same string as SHAKE_TO_SHAKE_OP_HISTORY, and normal is the same string
     * as SEARCH_OP_NORMAL; identical strings cannot be told apart once sent unless they go under
     * different keys.
     */
    public static final String SEARCH_FROM_LOC_HISTORY = "history";
    public static final String SEARCH_FROM_LOC_NORMAL = "normal";//常规搜索
    /**
     * 搜索结果页的操作
     */
    public static final String SEARCH_OP_CHANGE = "change";
    public static final String SEARCH_OP_CLEAR = "clear";//点击右侧的X
    public static final String SEARCH_OP_NORMAL = "normal";//常规搜索

    /**
     * 摇一摇点击类型
     */
    public static final String SHAKE_TO_SHAKE_OP_YAO = "yao";
    //发拆红包
    public static final String SHAKE_TO_SHAKE_OP_GET_PACKAGE = "getpackage";
    //等级红包分享
    public static final String SHAKE_TO_SHAKE_OP_SHARE_LEVEL_PACKAGE = "sharelevelpackage";
    //我的红包
    public static final String SHAKE_TO_SHAKE_OP_HISTORY = "history";
    //红包规则
    public static final String SHAKE_TO_SHAKE_OP_RULE = "rule";
    //红包分享
    public static final String SHAKE_TO_SHAKE_OP_SHARE_PACKAGE = "sharepackage";
    /**
     * delete and close are generic single words tied to no screen, so the same value can arrive
     * from anywhere that uses them; the other fields sent in the same event, such as pageId, carry
     * the context.
     */
    public static final String CLICK_TYPE_DELETE = "delete";
    public static final String CLICK_TYPE_CLOSE = "close";
    public static final String CLICK_TYPE_COMMENT = "comment";
    public static final String CLICK_TYPE_REWARD_VIDEO_CLICK = "reward_video_click";
    /**
     * The _main_tab pair extends the first pair's values, so a prefix match on
     * authorization_sms_open also counts the main-tab open, and likewise for cancel.
     */
    public static final String CLICK_TYPE_SMS_AUTHORIZATION_OPEN = "authorization_sms_open";
    public static final String CLICK_TYPE_SMS_AUTHORIZATION_CANCEL = "authorization_sms_cancel";
    public static final String CLICK_TYPE_SMS_AUTHORIZATION_OPEN_MAIN_TAB = "authorization_sms_open_main_tab";
    public static final String CLICK_TYPE_SMS_AUTHORIZATION_CANCEL_MAIN_TAB = "authorization_sms_cancel_main_tab";
    public static final String CLICK_TYPE_MIUI_NOTIFY_SMS_PERMISSION = "miui_notify_sms_permission";

    /**
     * Copies all nineteen builder fields by reference, without checks, so null or empty values
     * survive until sendStatistic replaces them. Strings are immutable, so later setter calls on
     * the same Builder reassign its fields and do not change an instance already built from it.
     */
    public ClickStatistic(Builder builder) {
        this.type = builder.type;
        this.destId = builder.destId;
        this.destLoc = builder.destLoc;
        this.fromId = builder.fromId;
        this.fromLoc = builder.fromLoc;
        this.cType = builder.cType;
        this.op = builder.op;
        this.step = builder.step;
        this.source = builder.source;
        this.state = builder.state;
        this.pageId = builder.pageId;
        this.channelList = builder.channelList;
        this.newsId = builder.newsId;
        this.newsType = builder.newsType;
        this.tag = builder.tag;
        this.ldp = builder.ldp;
        this.num = builder.num;
        this.content = builder.content;
        this.ext = builder.ext;
    }

    /**
     * Synchronized on this instance, so two threads sending the same event object do not
     * interleave its normalization and writes; calls on different ClickStatistic objects take
     * different locks. Example: new
     * Builder().setCType(CLICK_TYPE_LOGIN).setOp(CLICK_OP_PLAY).build().sendStatistic() writes
     * type click, cType login, op play and an empty string for each of the other sixteen keys.
     */
    @Override
    public synchronized void sendStatistic() {
        // The parent's sendStatistic runs before this class touches any field; it cannot read
        // these private fields, so it does not see the nulls that the steps below replace.
        super.sendStatistic();
        // TextUtils.isEmpty is true for null and for a zero-length string, so each check turns
        // null into an empty string and leaves an empty string as it is; a single space is not
        // empty and is sent unchanged. The result is stored back into the field, so after one call
        // none of these eighteen fields is null and later calls skip every branch.
        if (TextUtils.isEmpty(destId)) {
            this.destId = "";
        }

        if (TextUtils.isEmpty(destLoc)) {
            this.destLoc = "";
        }

        if (TextUtils.isEmpty(fromId)) {
            this.fromId = "";
        }

        if (TextUtils.isEmpty(fromLoc)) {
            this.fromLoc = "";
        }

        if (TextUtils.isEmpty(cType)) {
            this.cType = "";
        }

        if (TextUtils.isEmpty(op)) {
            this.op = "";
        }

        // step, like num below, is a String, so any counter or index must be turned into text by
        // the caller; no parsing or range check happens here.
        if (TextUtils.isEmpty(step)) {
            this.step = "";
        }

        if (TextUtils.isEmpty(source)) {
            this.source = "";
        }

        if (TextUtils.isEmpty(state)) {
            this.state = "";
        }

        if (TextUtils.isEmpty(pageId)) {
            this.pageId = "";
        }

        if (TextUtils.isEmpty(channelList)) {
            this.channelList = "";
        }

        if (TextUtils.isEmpty(newsId)) {
            this.newsId = "";
        }

        if (TextUtils.isEmpty(newsType)) {
            this.newsType = "";
        }

        // tag is read through this. here, which behaves the same as the bare name used for the
        // other fields because no local variable shadows it.
        if (TextUtils.isEmpty(this.tag)) {
            this.tag = "";
        }

        if (TextUtils.isEmpty(ldp)) {
            this.ldp = "";
        }

        if (TextUtils.isEmpty(num)) {
            this.num = "";
        }

        if (TextUtils.isEmpty(content)) {
            this.content = "";
        }
        // type is not part of this chain; whatever the builder held, null included, is written
        // unchanged.
        if (TextUtils.isEmpty(ext)) {
            this.ext = "";
        }

        // The builder's type ("click" unless given) is written after the parent call and before
        // send, on every call of this method.
        sCommonParams.put("type", type);
        // Each key string matches its field name exactly, including the capital L in destLoc and
        // fromLoc; renaming a field leaves the report alone, but renaming a key string changes the
        // parameter the receiver gets.
        sCommonParams.put("destId", destId);
        sCommonParams.put("destLoc", destLoc);
        sCommonParams.put("fromId", fromId);
        sCommonParams.put("fromLoc", fromLoc);
        sCommonParams.put("cType", cType);
        sCommonParams.put("op", op);
        sCommonParams.put("step", step);
        sCommonParams.put("source", source);
        sCommonParams.put("state", state);
        sCommonParams.put("pageId", pageId);
        sCommonParams.put("channelList", channelList);
        sCommonParams.put("newsId", newsId);
        sCommonParams.put("newsType", newsType);
        sCommonParams.put("ldp", ldp);
        sCommonParams.put("num", num);
        sCommonParams.put("content", content);
        // tag is written after content although it was normalized earlier; the order of these
        // writes does not affect the values, since every key is distinct.
        sCommonParams.put("tag", this.tag);
        sCommonParams.put("ext", ext);
        // The whole inherited sCommonParams object is handed to send, so it carries these nineteen
        // entries along with whatever else the parent put in it.
        send(sCommonParams);
    }

    /**
     * These fields are not final because sendStatistic replaces null or empty values with empty
     * strings in place; apart from that they are set once, in the constructor.
     */
    private String type;
    private String destId;
    private String destLoc;
    private String fromId;
    private String fromLoc;
    private String cType;
    private String op;
    private String step;
    private String source;
    private String state;
    private String pageId;
    private String channelList;
    private String newsId;
    private String newsType;
    private String tag;
    private String ldp;
    private String num;
    private String content;
    private String ext;

    /**
     * Collects the nineteen string fields through chained setters and passes itself to the
     * constructor in build. Every field except type starts as null; each setter just stores its
     * argument, so calling one twice keeps the last value, and a null or empty argument becomes an
     * empty string when the event is sent.
     */
    public static class Builder {
        private String type;
        private String destId;
        private String destLoc;
        private String fromId;
        private String fromLoc;
        private String cType;
        private String op;
        private String step;
        private String source;
        private String state;
        private String pageId;
        private String channelList;
        private String newsId;
        private String newsType;
        private String tag;
        private String ldp;
        private String num;
        private String content;
        private String ext;

        /**
         * Delegates to the one-argument constructor with click, which makes click the type of
         * every event built through this form.
         */
        public Builder() {
            this("click");
        }

        /**
         * Any string is accepted, null included; nothing here checks it, and sendStatistic writes
         * it without the empty-string replacement the other fields get.
         */
        public Builder(String type) {
            this.type = type;
        }

        /**
         * Like every setter below, returns this so the calls can be chained and finished with
         * build.
         */
        public Builder setDestId(String destId) {
            this.destId = destId;
            return this;
        }

        public Builder setDestLoc(String destLoc) {
            this.destLoc = destLoc;
            return this;
        }

        public Builder setFromId(String fromId) {
            this.fromId = fromId;
            return this;
        }

        public Builder setFromLoc(String fromLoc) {
            this.fromLoc = fromLoc;
            return this;
        }

        /**
         * The setter name capitalises the C, while the field and the sent key are both cType.
         */
        public Builder setCType(String cType) {
            this.cType = cType;
            return this;
        }

        public Builder setOp(String op) {
            this.op = op;
            return this;
        }

        public Builder setStep(String step) {
            this.step = step;
            return this;
        }

        public Builder setSource(String source) {
            this.source = source;
            return this;
        }

        public Builder setState(String state) {
            this.state = state;
            return this;
        }

        public Builder setPageId(String pageId) {
            this.pageId = pageId;
            return this;
        }

        public Builder setChannelList(String channelList) {
            this.channelList = channelList;
            return this;
        }

        public Builder setNewsId(String newsId) {
            this.newsId = newsId;
            return this;
        }

        public Builder setNewsType(String newsType) {
            this.newsType = newsType;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setLdp(String ldp) {
            this.ldp = ldp;
            return this;
        }

        /**
         * num is taken as a String, so a count must be passed as text, for example
         * String.valueOf(3) giving 3.
         */
        public Builder setNum(String num) {
            this.num = num;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * ext is stored as given; left unset, it is sent as an empty string like the other
         * optional fields.
         */
        public Builder setExt(String ext) {
            this.ext = ext;
            return this;
        }

        /**
         * Each call creates a new ClickStatistic from the builder's current values; the builder is
         * not reset, so building again without changes gives a second event with the same fields.
         */
        public ClickStatistic build() {
            return new ClickStatistic(this);
        }
    }

}
