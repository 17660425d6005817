package com.renrimex.blockchain.model.bean.feeds;

import java.util.List;

/**
 * One page of a feeds list, with the refresh reward (ext) when the server gives one.
 */
public class FeedsListResult {

    private List<FeedsListItemBean> data;
    private Ext ext;

    public List<FeedsListItemBean> getData() {
        return data;
    }

    public Ext getExt() {
        return ext;
    }

    public static class Ext {
        private String message;
        private String coin;
        private int rotateTime;

        public String getMessage() {
            return message;
        }

        public String getCoin() {
            return coin;
        }

        public int getRotateTime() {
            return rotateTime;
        }
    }
}
