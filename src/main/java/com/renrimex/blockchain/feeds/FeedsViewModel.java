/*
 * Loads feed pages for one channel and publishes them to two LiveData streams, one for
 * pull-to-refresh and one for load-more. A request goes to the repository's ad list when the
 * channel type equals CHANNEL_NAME_AD ignoring case, and to the normal list otherwise. The video
 * methods use the video list instead, and every request passes "down" for refresh or "up" for
 * more. Replies land in one of two callbacks: the pre-load hook assigns each item a view type,
 * display props and tags, while the loaded hook copies the list, updates the public coin and
 * rotate-time fields from the reply's ext block and posts the list. Observers receive an empty
 * list when data is not available.
 */
package com.renrimex.blockchain.feeds;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renrimex.blockchain.MyApplication;
import com.renrimex.blockchain.bbs.ContentListViewModel;
import com.renrimex.blockchain.model.bean.feeds.FeedsListItemBean;
import com.renrimex.blockchain.model.bean.feeds.FeedsListResult;
import com.renrimex.blockchain.model.source.FeedsItemDataSource;
import com.renrimex.blockchain.model.source.FeedsItemRepository;
import com.renrimex.common.tools.system.AndroidUtil;
import com.ixvoro.ad.RequestType;
import com.ixvoro.ad.ResponseAdType;
import com.ixvoro.apps.R;

import java.util.ArrayList;
import java.util.List;

public class FeedsViewModel  extends AndroidViewModel {

    /**
     * Compared with the channel type ignoring case, both to route requests to the ad list and to
     * return nothing from the last-loaded cache.
     */
    public static final String CHANNEL_NAME_AD = "CHANNEL_NAME_AD";
    private String channelType;
    private int channelId;
    private FeedsAdapter feedsAdapter;

    public void setFeedsAdapter(FeedsAdapter feedsAdapter) {
        this.feedsAdapter = feedsAdapter;
    }

    /**
     * Written by the callbacks after each reply: the two strings only by the refresh path, the two
     * ints by both paths. Both paths reset the ints to zero when a reply has no ext block.
     */
    public String pullRefreshCoin;
    public int mFeedsCoin;
    public int mFeedsCoinRotateTime;
    public String pullRefreshMessage;

    private MutableLiveData<List<FeedsListItemBean>> loadMoreLiveData = new MutableLiveData<>();
    private MutableLiveData<List<FeedsListItemBean>> pullRefreshLiveData = new MutableLiveData<>();

    /**
     * Starts the coin count and rotate time at zero until a reply arrives.
     */
    public FeedsViewModel(Application application, String channelType, int channelId) {
        this(application, channelType, channelId, 0, 0);
    }

    public FeedsViewModel(Application application, String channelType, int channelId, int mFeedsCoin, int mFeedsCoinRotateTime) {
        super(application);
        this.channelType = channelType;
        this.channelId = channelId;
        this.mFeedsCoin = mFeedsCoin;
        this.mFeedsCoinRotateTime = mFeedsCoinRotateTime;
    }

    /*=========================与数据层交互 - 观察和启动加载相关================================*/

    public MutableLiveData<List<FeedsListItemBean>> getLoadMoreFeedsItem() {
        // Observers of these streams get one page per reply, not an accumulated list; each reply
        // replaces the previous value.
        return loadMoreLiveData;
    }

    public MutableLiveData<List<FeedsListItemBean>> getPullRefreshFeedsItem() {
        return pullRefreshLiveData;
    }

    /**
     * adpos is passed through unchanged; the reply goes to pullRefreshCallback, so it lands in the
     * refresh stream.
     */
    public void pullRefreshFeedsItem(int adpos) {
        if (CHANNEL_NAME_AD.equalsIgnoreCase(channelType)) {
            FeedsItemRepository.getInstance().getFeedsAdList(channelId, "down", adpos, pullRefreshCallback);
        } else {
            FeedsItemRepository.getInstance().getFeedsList(channelId, "down", adpos, pullRefreshCallback);
        }
    }

    public void loadMoreFeedsItem(int adpos) {
        if (CHANNEL_NAME_AD.equalsIgnoreCase(channelType)) {
            FeedsItemRepository.getInstance().getFeedsAdList(channelId, "up", adpos, loadMoreCallback);
        } else {
            FeedsItemRepository.getInstance().getFeedsList(channelId, "up", adpos, loadMoreCallback);
        }
    }

     public void pullRefreshFeedsVideoItem(int adpos) {
         FeedsItemRepository.getInstance().getFeedsVideoList(channelId, "down", adpos, pullRefreshCallback);
     }

     public void loadMoreFeedsVideoItem(int adpos) {
         FeedsItemRepository.getInstance().getFeedsVideoList(channelId, "up", adpos, loadMoreCallback);
     }

    /**
     * Returns a fresh list, which is empty for the ad channel or when the repository has nothing
     * for this style. Otherwise it holds the cached items minus those whose type is ad, ignoring
     * case. An exception while filtering is printed, and whatever was copied so far is returned.
     */
    public List<FeedsListItemBean> getLastLoadedFeedsItems(int style) {
        List<FeedsListItemBean> loadedItems = FeedsItemRepository.getInstance().getLastLoadedFeedsItems(style);
        List<FeedsListItemBean> refreshedList = new ArrayList<>();
        if (loadedItems == null || CHANNEL_NAME_AD.equalsIgnoreCase(channelType)) {
            return refreshedList;
        }
        try {
            for(FeedsListItemBean bean : loadedItems) {
                if (!"ad".equalsIgnoreCase(bean.getType())) {
                    refreshedList.add(bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return refreshedList;
    }

    /**
     * Search results reuse the refresh callback, so they arrive on the refresh stream and set the
     * coin fields just as a refresh does.
     */
    public void searchKeyList (String keyword){
        FeedsItemRepository.getInstance().searchKeyList( channelType,keyword, pullRefreshCallback);
    }

    public void sendDislikeReason(String listId,String keyword,List<FeedsListItemBean.DislikeInfo> targetList){
        FeedsItemRepository.getInstance().sendDislikeReason(listId, keyword, targetList);
    }

    /*=========================与数据层交互相关 ================================*/

    private FeedsItemDataSource.GetFeedsListCallback pullRefreshCallback = new FeedsItemDataSource.GetFeedsListCallback() {
        @Override
        public void onPreChannelListUnitsLoaded(FeedsListResult result) {
            // A null, data-less or empty reply is skipped, leaving its items unclassified.
            if (result == null
                    || result.getData() == null
                    || 0 == result.getData().size()) {
                return;
            }
            List<FeedsListItemBean> dataList = result.getData();
            for (FeedsListItemBean feedsItem : dataList) {
            }

            for (FeedsListItemBean feedsItem : dataList) {
                resolveItemType(feedsItem);
            }
        }

        @Override
        public void onChannelListUnitsLoaded(FeedsListResult result) {
            List<FeedsListItemBean> dataList = new ArrayList<>();
            // A null reply or null data list posts nothing, so observers see no change; an empty
            // data list still posts an empty page.
            if (result == null || result.getData() == null) {
                return;
            }
            for (FeedsListItemBean feedsItem : result.getData()) {
                dataList.add(feedsItem);
            }
            if (result.getExt() != null) {
                pullRefreshMessage = result.getExt().getMessage();
                pullRefreshCoin = result.getExt().getCoin();
                mFeedsCoinRotateTime = result.getExt().getRotateTime();
                // The coin arrives as text and is truncated to an int, so "12.7" becomes 12; null
                // or non-numeric text throws, which is caught and gives 0.
                try {
                    double dCoin = Double.parseDouble(pullRefreshCoin);
                    mFeedsCoin = (int)dCoin;
                } catch (Exception e) {
                    mFeedsCoin = 0;
                }
            } else {
                pullRefreshMessage = "";
                pullRefreshCoin = "";
                mFeedsCoin = 0;
                mFeedsCoinRotateTime = 0;
            }
            // setValue must run on the main thread, so this callback has to be invoked there.
            pullRefreshLiveData.setValue(dataList);
        }

        @Override
        public void onDataNotAvailable() {
            pullRefreshLiveData.setValue(new ArrayList<FeedsListItemBean>());
        }
    };

    private FeedsItemDataSource.GetFeedsListCallback loadMoreCallback = new FeedsItemDataSource.GetFeedsListCallback() {
        @Override
        public void onPreChannelListUnitsLoaded(FeedsListResult result) {
            List<FeedsListItemBean> dataList = result.getData();
            for (FeedsListItemBean feedsItem : dataList) {
            }
            for (FeedsListItemBean feedsItem : dataList) {
                resolveItemType(feedsItem);
            }
        }

        @Override
        public void onChannelListUnitsLoaded(FeedsListResult result) {
            // Unlike the refresh path, this leaves pullRefreshMessage and pullRefreshCoin as they
            // were and updates only the int coin and rotate time, truncating the coin the same
            // way.
            List<FeedsListItemBean> dataList = new ArrayList<>();
            for (FeedsListItemBean feedsItem : result.getData()) {
                dataList.add(feedsItem);
            }
            if (result.getExt() != null) {
                String coin = result.getExt().getCoin();
                mFeedsCoinRotateTime = result.getExt().getRotateTime();
                try {
                    double dCoin = Double.parseDouble(coin);
                    mFeedsCoin = (int)dCoin;
                } catch (Exception e) {
                    mFeedsCoin = 0;
                }
            }else {
                mFeedsCoin = 0;
                mFeedsCoinRotateTime = 0;
            }
            loadMoreLiveData.setValue(dataList);
        }

        @Override
        public void onDataNotAvailable() {
            loadMoreLiveData.setValue(new ArrayList<FeedsListItemBean>());
        }
    };

    /*=========================resolve perfer item type================================*/
    // The numbers below are the item view types used by the feeds list.
    private void resolveItemType(FeedsListItemBean feedsItem) {
        // Sets the item's view type and ad request type, then its display props and tags. The
        // checks run in order and the first match wins: type ad, video, game, scroll and
        // community, then style BANNER, then image count.
        int itemType;
        // Ads start as the small type, and the ext item's adt can upgrade them to video or big
        // image. Three small images is chosen only when the item has at least three images;
        // otherwise the ad stays small. An ad that is not a valid server ad becomes 76 whatever
        // its adt, keeping the request type already chosen.
        if ("ad".equals(feedsItem.getType())) {
            itemType = 83;
            feedsItem.mAdRequestType = RequestType.FEEDS_SMALL;
            if (feedsItem.getExtItem() != null) {
                if (ResponseAdType.VIDEO.value().equals(feedsItem.getExtItem().getAdt())) {
                    itemType = 88;
                    feedsItem.mAdRequestType = RequestType.FEEDS_VIDEO;
                } else if (ResponseAdType.ONE_BIG_IMAGE.value().equals(feedsItem.getExtItem().getAdt())) {
                    itemType = 84;
                    feedsItem.mAdRequestType = RequestType.FEEDS_BIG;
                } else if (ResponseAdType.THREE_SMALL_IMAGE.value().equals(feedsItem.getExtItem().getAdt())
                        && feedsItem.getImgs() != null && feedsItem.getImgs().size() >= 3) {
                    itemType = 89;
                    feedsItem.mAdRequestType = RequestType.FEEDS_THREE;
                } else {
                    itemType = 83;
                }
            }
            if (!feedsItem.isValidServerAd()) {
                itemType = 76;
            }
        } else if ("video".equals(feedsItem.getType())) {
            if ("L".equals(feedsItem.getStyle())) {
                itemType = 81;
            } else {
                // Non-L videos inflate their row layout, set the title, and measure it at full
                // screen width with unbounded height so the text view reports its line count:
                // exactly 3 lines gives 87, and any other count gives 86.
                View video_place_holder = LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.feeds_item_right_video_left_text, null, false);
                TextView channel_left_text = video_place_holder.findViewById(R.id.channel_left_text);
                channel_left_text.setText(feedsItem.getTitle());

                video_place_holder.measure(
                        View.MeasureSpec.makeMeasureSpec(
                                AndroidUtil.getScreenWidth(MyApplication.getInstance()),
                                View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED));
                if (channel_left_text.getLineCount() == 3) {
                    itemType = 87;
                } else {
                    itemType = 86;
                }
            }
        } else if ("game".equals(feedsItem.getType())) {
            itemType = 96;
        } else if ("scroll".equals(feedsItem.getType())) {
            itemType = 98;
        } else if ("community".equals(feedsItem.getType())) {
            // Community items update their display text first; community type 6 gives 66, type 8
            // gives 75, and any other type or a missing community gives 76.
            if (feedsItem.getCommunity() != null) {
                ContentListViewModel.updateContentDisplayText(feedsItem.getCommunity());
                if (feedsItem.getCommunity().getType() == 6) {
                    itemType = 66;
                } else if (feedsItem.getCommunity().getType() == 8) {
                    itemType = 75;
                } else {
                    itemType = 76;
                }
            } else {
                itemType = 76;
            }
        } else if ("BANNER".equalsIgnoreCase(feedsItem.getStyle())) {
            itemType = 90;
        } else if (feedsItem.getImgs() != null && feedsItem.getImgs().size() >= 3) {
            // Three or more images give 79; one or two images give 80 for style L (ignoring case)
            // and 78 otherwise; no images or a null list gives 77.
            itemType = 79;
        } else if (feedsItem.getImgs() != null && feedsItem.getImgs().size() >= 1) {
            if ("L".equalsIgnoreCase(feedsItem.getStyle())) {
                itemType = 80;
            } else {
                itemType = 78;
            }
        } else {
            itemType = 77;
        }

        // A 78 item is measured the same way with its own layout, and a title that fills exactly 3
        // lines at screen width becomes 85. For example, a two-image item with a 3-line title ends
        // as 85, while one with a 2-line title stays 78.
        if (itemType == 78) {
            View feeds_place_holder = LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.feeds_item_right_image_left_text, null, false);
            TextView content_left_text = feeds_place_holder.findViewById(R.id.channel_left_text);
            content_left_text.setText(feedsItem.getTitle());

            feeds_place_holder.measure(
                    View.MeasureSpec.makeMeasureSpec(
                            AndroidUtil.getScreenWidth(MyApplication.getInstance()),
                            View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED));

            if (content_left_text.getLineCount() == 3) {
                itemType = 85;
            }
        }
        if (itemType == 83 && !feedsItem.isValidServerAd()) {
            itemType = 76;
        }
        feedsItem.setItemType(itemType);

        feedsItem.caculteDisplayProps();
        // The tag choice matches type "ad" exactly, as the type checks above do, so the ad branch
        // and ad tags always go together.
        if ("ad".equals(feedsItem.getType())) {
            FeedsItemTagsHolder.setAdTags(feedsItem);
        } else {
            FeedsItemTagsHolder.setFeedsTags(feedsItem);
        }
    }

    /*=========================一些小标记================================*/

    public void markFeedItemReaded(String itemId) {
        FeedsItemRepository.getInstance().markAsRead(itemId);
    }

}
