package com.renrimex.blockchain.model.source;

import com.renrimex.blockchain.model.bean.feeds.FeedsListItemBean;
import com.renrimex.blockchain.model.bean.feeds.FeedsListResult;

import java.util.List;

/**
 * Feeds lists per channel. direction "down" asks for the newest page (refresh), "up" for the next
 * older one (load more); adpos is where the page's ad goes.
 */
public interface FeedsItemDataSource {

    /**
     * onPreChannelListUnitsLoaded runs before onChannelListUnitsLoaded, both on the main thread.
     */
    interface GetFeedsListCallback {
        void onPreChannelListUnitsLoaded(FeedsListResult result);

        void onChannelListUnitsLoaded(FeedsListResult result);

        void onDataNotAvailable();
    }

    void getFeedsList(int channelId, String direction, int adpos, GetFeedsListCallback callback);

    void getFeedsAdList(int channelId, String direction, int adpos, GetFeedsListCallback callback);

    void getFeedsVideoList(int channelId, String direction, int adpos, GetFeedsListCallback callback);

    /**
     * The items of the last page loaded for that style (0 news and ad lists, 1 video lists).
     */
    List<FeedsListItemBean> getLastLoadedFeedsItems(int style);

    void searchKeyList(String channelType, String keyword, GetFeedsListCallback callback);

    void sendDislikeReason(String listId, String keyword, List<FeedsListItemBean.DislikeInfo> targetList);

    void markAsRead(String itemId);
}
