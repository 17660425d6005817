/*
 * Loads feed pages, search results and the remind message from the server, and posts dislike
 * reasons and read marks. News, ad and video lists all go through loadList and the shared
 * listCallback. listCallback passes pages with code 1000 and non-null data to the caller, and
 * reports anything else as onDataNotAvailable. Each successful list page also replaces the copy
 * kept for its style in lastLoaded, which getLastLoadedFeedsItems reads; searches skip that store.
 * The single instance shares lastLoaded across all callers.
 */
package com.renrimex.blockchain.model.source;

import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.model.bean.ResponseResult;
import com.renrimex.blockchain.model.bean.feeds.FeedsListItemBean;
import com.renrimex.blockchain.model.bean.feeds.FeedsListResult;
import com.renrimex.blockchain.model.bean.feeds.MessageRemindData;
import com.renrimex.blockchain.model.source.remote.DataCallback;
import com.renrimex.common.arch.GsonUtil;
import com.renrimex.common.arch.http.HttpRequestManager;
import com.renrimex.common.arch.http.callback.ACallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Feed data. Only code 1000 counts as success.
 */
public class FeedsItemRepository implements FeedsItemDataSource {

  private static final FeedsItemRepository sInstance = new FeedsItemRepository();

  /**
   * Index 0 holds the last news or ad page, and index 1 the last video page. The constructor fills
   * both slots so that later set and get calls stay in range.
   */
  private final List<List<FeedsListItemBean>> lastLoaded = new ArrayList<>();

  private FeedsItemRepository() {
    lastLoaded.add(new ArrayList<FeedsListItemBean>());
    lastLoaded.add(new ArrayList<FeedsListItemBean>());
  }

  public static FeedsItemRepository getInstance() {
    return sInstance;
  }

  /** The message of the remind notification. */
  public void getRemindMessage(boolean useCache, final GeneralCallback<MessageRemindData> callback) {
    // useCache decides whether a cached HTTP answer may be used; every list request below passes
    // false.
    HttpRequestManager.GET(Config.SERVER_URLS.REMIND_MESSAGE.suffix)
        .baseUrl(Config.SERVER_URLS.REMIND_MESSAGE.baseUrl)
        .addParam("guid", CommonSource.getGuid())
        .setHttpCache(useCache)
        .request(new DataCallback<ResponseResult<MessageRemindData>, MessageRemindData>(callback) {});
  }

  @Override
  public void getFeedsList(int channelId, String direction, int adpos, GetFeedsListCallback callback) {
    // Style 0: a successful page replaces lastLoaded slot 0.
    loadList(Config.SERVER_URLS.FEEDS_LIST, channelId, direction, adpos, 0, callback);
  }

  @Override
  public void getFeedsAdList(int channelId, String direction, int adpos, GetFeedsListCallback callback) {
    // Shares style 0 with getFeedsList, so an ad page overwrites the last news page and the other
    // way round.
    loadList(Config.SERVER_URLS.FEEDS_AD_LIST, channelId, direction, adpos, 0, callback);
  }

  @Override
  public void getFeedsVideoList(int channelId, String direction, int adpos, GetFeedsListCallback callback) {
    // Style 1 keeps video pages apart from news and ad pages.
    loadList(Config.SERVER_URLS.FEEDS_VIDEO_LIST, channelId, direction, adpos, 1, callback);
  }

  private void loadList(Config.UrlPair url, int channelId, String direction, int adpos, int style,
      GetFeedsListCallback callback) {
    // The same request shape serves all three list URLs. guid is "" for guests.
    HttpRequestManager.GET(url.suffix)
        .baseUrl(url.baseUrl)
        .addParam("guid", CommonSource.getGuid())
        .addParam("channelId", channelId)
        .addParam("direction", direction)
        .addParam("adpos", adpos)
        .setHttpCache(false)
        .request(listCallback(style, callback));
  }

  @Override
  public List<FeedsListItemBean> getLastLoadedFeedsItems(int style) {
    // Any style other than 1, such as -1 or 5, falls back to slot 0, so this never throws.
    return style == 1 ? lastLoaded.get(1) : lastLoaded.get(0);
  }

  @Override
  public void searchKeyList(String channelType, String keyword, GetFeedsListCallback callback) {
    // Uses style -1 so search results never replace a stored last page.
    HttpRequestManager.GET(Config.SERVER_URLS.FEEDS_SEARCH.suffix)
        .baseUrl(Config.SERVER_URLS.FEEDS_SEARCH.baseUrl)
        .addParam("guid", CommonSource.getGuid())
        .addParam("channelType", channelType)
        .addParam("keyword", keyword)
        .setHttpCache(false)
        .request(listCallback(-1, callback));
  }

  /** A page goes to the callback in order; anything but code 1000 means no data. */
  private ACallback<ResponseResult<FeedsListResult>> listCallback(final int style,
      final GetFeedsListCallback callback) {
    return new ACallback<ResponseResult<FeedsListResult>>() {
      @Override
      public void onSuccess(ResponseResult<FeedsListResult> response) {
        // A null response, a code other than 1000 or null data all route to onFail. The caller
        // then gets onDataNotAvailable with no error detail.
        if (response == null || response.getCode() != 1000 || response.getData() == null) {
          onFail(-1, "error");
          return;
        }
        FeedsListResult result = response.getData();
        // style is -1 for searches. A null item list leaves the old page in place. The stored list
        // is a new ArrayList, so later additions to or removals from the result's list do not
        // change it.
        if (style >= 0 && result.getData() != null) {
          lastLoaded.set(style, new ArrayList<>(result.getData()));
        }
        // The pre-callback always runs before the main one, and both receive the same result
        // object.
        callback.onPreChannelListUnitsLoaded(result);
        callback.onChannelListUnitsLoaded(result);
      }

      @Override
      public void onFail(int errCode, String errMsg) {
        callback.onDataNotAvailable();
      }
    };
  }

  @Override
  public void sendDislikeReason(String listId, String keyword, List<FeedsListItemBean.DislikeInfo> targetList) {
    // Sends the reasons as one JSON string of DislikeInfo objects. Both outcomes are ignored, so a
    // failed send is neither retried nor reported.
    HttpRequestManager.POST(Config.SERVER_URLS.FEEDS_DISLIKE.suffix)
        .baseUrl(Config.SERVER_URLS.FEEDS_DISLIKE.baseUrl)
        .addParam("guid", CommonSource.getGuid())
        .addParam("listId", listId)
        .addParam("keyword", keyword)
        .addParam("reasons", GsonUtil.gson().toJson(targetList))
        .setHttpCache(false)
        .request(new ACallback<ResponseResult<Object>>() {
          @Override
          public void onSuccess(ResponseResult<Object> response) {
          }

          @Override
          public void onFail(int errCode, String errMsg) {
          }
        });
  }

  @Override
  public void markAsRead(String itemId) {
    // As with sendDislikeReason, the result is ignored. The item's local read flag is not changed
    // here.
    HttpRequestManager.POST(Config.SERVER_URLS.FEEDS_READ.suffix)
        .baseUrl(Config.SERVER_URLS.FEEDS_READ.baseUrl)
        .addParam("guid", CommonSource.getGuid())
        .addParam("id", itemId)
        .setHttpCache(false)
        .request(new ACallback<ResponseResult<Object>>() {
          @Override
          public void onSuccess(ResponseResult<Object> response) {
          }

          @Override
          public void onFail(int errCode, String errMsg) {
          }
        });
  }
}
