/*
 * Supplies a fixed reward message and two enums that label where coins came from and what kind of
 * content earned them. Each CoinComeType carries an int code read through value().
 */
package com.renrimex.blockchain.model.bean.usercenter;

public class CoinInfo {

    public static String getCoinTips(CoinComeType type, InfoType infoType) {
        // Returns the same text whatever type and infoType are passed, including null.
        return "领取成功，恭喜您获得";
    }

    public enum CoinComeType {

        TYPE_READ_NEWS(1000),
        TYPE_FEEDS_AD_READ(1001),
        TYPE_FEEDS_REFRESH(1003),
        TYPE_READ_PUSH(1004),
        TYPE_SHARE(1005),
        TYPE_LOCKSCREEN(1006),
        TYPE_LONGPUSH(1007),
        TYPE_LONGPUSH_NOVEL_TOOLS(1008),
        TYPE_WATCH_VIDEO(1009),
        TYPE_READ_H5(1010),
        TYPE_FILE_CLEAN(1011),
        TYPE_REWARD_VIDEO(4054),
        TYPE_POP_AD_COIN(8001),
        //广告报错金币奖励
        TYPE_REWARD_AD_ERROR_COIN(8002),
        TYPE_PERMISSION_COIN(1019),
        TYPE_FIRST_READ_NEWS_COIN(1020);

        /**
         * The 0 initializer is always replaced by the constructor argument.
         */
        private int value = 0;

        private CoinComeType(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }
    }

    public enum InfoType {
        NEWS, VIDEO, WEB, OTHER
    }
}
