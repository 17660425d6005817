package com.renrimex.blockchain.model.source;

import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.model.bean.ResponseResult;
import com.renrimex.blockchain.model.bean.feeds.MessageRemindData;
import com.renrimex.common.arch.http.HttpRequestManager;
import com.renrimex.common.arch.http.callback.ACallback;

/**
 * Feed data. Only code 1000 counts as success.
 */
public class FeedsItemRepository {

  private static final FeedsItemRepository sInstance = new FeedsItemRepository();

  private FeedsItemRepository() {
  }

  public static FeedsItemRepository getInstance() {
    return sInstance;
  }

  /** The message of the remind notification. */
  public void getRemindMessage(boolean useCache, final GeneralCallback<MessageRemindData> callback) {
    HttpRequestManager.GET(Config.SERVER_URLS.REMIND_MESSAGE.suffix)
        .baseUrl(Config.SERVER_URLS.REMIND_MESSAGE.baseUrl)
        .addParam("guid", CommonSource.getGuid())
        .setHttpCache(useCache)
        .request(new ACallback<ResponseResult<MessageRemindData>>() {
          @Override
          public void onSuccess(ResponseResult<MessageRemindData> response) {
            if (callback != null) {
              if (response != null && response.getCode() == 1000) {
                callback.onSuccess(response.getData());
              } else if (response != null) {
                onFail(response.getCode(), response.getMsg());
              } else {
                onFail(-1, "error");
              }
            }
          }

          @Override
          public void onFail(int errCode, String errMsg) {
            if (callback != null) {
              callback.onFail(errCode, errMsg);
            }
          }
        });
  }
}
