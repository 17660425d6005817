/*
 * Rebuilds an item's tag list in place: an ad gets one ad label; a feed item gets its own tag when
 * non-empty, plus a video label when its type is "video". Both methods clear the list first, so
 * repeated calls do not duplicate tags.
 */
package com.renrimex.blockchain.feeds;

import android.text.TextUtils;

import com.renrimex.blockchain.model.bean.feeds.FeedsListItemBean;

/**
 * The small tags a feeds row shows after its source.
 */
public class FeedsItemTagsHolder {

    public static void setAdTags(FeedsListItemBean bean) {
        bean.getTags().clear();
        bean.getTags().add("广告");
    }

    public static void setFeedsTags(FeedsListItemBean bean) {
        bean.getTags().clear();
        if (!TextUtils.isEmpty(bean.getTag())) {
            bean.getTags().add(bean.getTag());
        }
        if ("video".equals(bean.getType())) {
            bean.getTags().add("视频");
        }
    }
}
