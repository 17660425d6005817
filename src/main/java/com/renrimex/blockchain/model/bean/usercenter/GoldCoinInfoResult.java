/*
 * Gson-mapped server response whose payload sits under the JSON key data in a nested Data object,
 * on top of whatever fields GeneralServerResult holds. Data fields bind to the JSON keys named in
 * @SerializedName, or to their own field names where no annotation is given.
 */
package com.renrimex.blockchain.model.bean.usercenter;

import com.renrimex.blockchain.model.bean.GeneralServerResult;
import com.google.gson.annotations.SerializedName;

/**
 * 设置详细信息的接口response
 */
public class GoldCoinInfoResult extends GeneralServerResult {

    @SerializedName("data")
    private Data mData;

    public Data getData() {
        return mData;
    }

    public void setData(Data data) {
        mData = data;
    }

    public static class Data {

        private String authorizeSign;
        @SerializedName("coin")
        private int coin;

        @SerializedName("maxFailCount")
        private int maxFailCount=3;

        @SerializedName("description")
        private String mDesc;

        /**
         * Bound to the JSON key radio exactly as spelled; renaming the annotation would stop the
         * value from arriving.
         */
        @SerializedName("radio")
        private int mRadio;
        private String tips;

        @SerializedName("icon")
        private String mIcon;

        public String getFirstRead() {
            return firstRead;
        }

        public void setFirstRead(String firstRead) {
            this.firstRead = firstRead;
        }

        /**
         * Kept as a string, so any flag value in the JSON arrives as text rather than as a
         * boolean.
         */
        private String firstRead;



        public String getAuthorizeSign() {
            return authorizeSign;
        }

        public void setAuthorizeSign(String sign) {
            this.authorizeSign = sign;
        }

        public int getCoin() {
            return coin;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }

        public int getMaxFailCount() {
            return maxFailCount;
        }

        public void setMaxFailCount(int count) {
            this.maxFailCount = count;
        }

        public String getDesc() {
            return mDesc;
        }

        public void setDesc(String desc) {
            this.mDesc = desc;
        }

        public int getRadio() {
            return mRadio;
        }

        public void setRadio(int radio) {
            this.mRadio = radio;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public String getIcon() {
            return mIcon;
        }

        public void setIcon(String icon) {
            this.mIcon = icon;
        }
    }
}
