/*
 * Parcelable result of a coin claim, holding the coin source type, the undoubled amount and the
 * texts for a doubling dialog. The Parcel constructor and writeToParcel must handle the ten fields
 * in identical order and type. String fields start as empty strings and the int amount as 0 when
 * the no-arg constructor is used. Setters store any value as given, including null strings, with
 * no checks.
 */
package com.renrimex.blockchain.model.bean.usercenter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 验证领取回调实体类
 */
public class CoinResult implements Parcelable {
    /**
     * Int codes for sources; nothing in this class checks that type holds one of them, and codes
     * need not be unique.
     */
    public static final int TYPE_TIME_RED_PACK = 1;
    public static final int TYPE_REWARD_VIDEO = 2;
    public static final int TYPE_SIGN_IN = 3;
    public static final int TYPE_SIGN_IN_SEVEN = 4;

    public static final int TYPE_COIN_DOUBLE = 5;
    public static final int TYPE_COIN_DIALOG = 6;
    public static final int TYPE_NEWS_DETAIL = 7;
    public static final int TYPE_VIDEO_DETAIL = 8;
    public static final int TYPE_LONG_NEWS = 9;
    public static final int TYPE_WEB_H5 = 10;
    public static final int TYPE_ADV = 11;
    public static final int TYPE_FEED = 12;
    public static final int TYPE_PUSH = 6;
    public static final int TYPE_H5_INVOKE = 13;


    private int type;                       //金币来源
    /**
     * Not read or set by any text or display logic in this class, and defaults to 0.
     */
    private int topBackground;
    private String tips = "";               //加倍弹框标题
    private int coin = 0;                   //未加倍金额
    private String coinStr = "";            //加倍弹框文案
    private String coinUnit = "";           //金币单位 （金币||元宝）
    private String btnDesc = "";            //加倍按钮文案
    private String cancelDesc = "";         //取消按钮文案
    private String ref = "";                //统计上报
    private String icon = "";               //任务logo


    /**
     * Reads in the exact sequence writeToParcel writes: int, int, string, int, then six strings;
     * mixing readInt and readString positions would corrupt every later field.
     */
    protected CoinResult(Parcel in) {
        type = in.readInt();
        topBackground = in.readInt();
        tips = in.readString();
        coin = in.readInt();
        coinStr = in.readString();
        coinUnit = in.readString();
        btnDesc = in.readString();
        cancelDesc = in.readString();
        ref = in.readString();
        icon = in.readString();
    }

    /**
     * Leaves the field defaults in place: empty strings, coin 0 and type 0, which matches none of
     * the TYPE constants.
     */
    public CoinResult() {

    }

    /**
     * Public static CREATOR is required by Android to rebuild CoinResult from a Parcel.
     */
    public static final Creator<CoinResult> CREATOR = new Creator<CoinResult>() {
        @Override
        public CoinResult createFromParcel(Parcel in) {
            return new CoinResult(in);
        }

        @Override
        public CoinResult[] newArray(int size) {
            // Returns an array of nulls for the framework to fill.
            return new CoinResult[size];
        }
    };

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTopBackground() {
        return topBackground;
    }

    public void setTopBackground(int topBackground) {
        this.topBackground = topBackground;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public String getCoinStr() {
        return coinStr;
    }

    public void setCoinStr(String coinStr) {
        this.coinStr = coinStr;
    }

    public String getCoinUnit() {
        return coinUnit;
    }

    public void setCoinUnit(String coinUnit) {
        this.coinUnit = coinUnit;
    }

    public String getBtnDesc() {
        return btnDesc;
    }

    public void setBtnDesc(String btnDesc) {
        this.btnDesc = btnDesc;
    }

    public String getCancelDesc() {
        return cancelDesc;
    }

    public void setCancelDesc(String cancelDesc) {
        this.cancelDesc = cancelDesc;
    }

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }


    @Override
    public int describeContents() {
        // Zero, because only ints and strings are parcelled and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here is the parcel format; a new field must be added at the same position in the
        // Parcel constructor.
        dest.writeInt(type);
        dest.writeInt(topBackground);
        dest.writeString(tips);
        dest.writeInt(coin);
        dest.writeString(coinStr);
        dest.writeString(coinUnit);
        dest.writeString(btnDesc);
        dest.writeString(cancelDesc);
        dest.writeString(ref);
        dest.writeString(icon);
    }

}
