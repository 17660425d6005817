package com.renrimex.blockchain.model.source.remote;

import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.model.bean.ResponseResult;
import com.renrimex.blockchain.model.bean.step.ExchangeHomeStepBean;
import com.renrimex.blockchain.model.bean.step.StepLongPushBean;
import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.StepDataSource;
import com.renrimex.common.arch.http.HttpRequestManager;
import com.renrimex.common.arch.http.callback.ACallback;

/**
 * Step data from the server. Only code 1000 counts as success.
 */
public class StepRemoteDataSource implements StepDataSource {

  @Override
  public void queryHomeStep(ACallback<ExchangeHomeStepBean> callback) {
    HttpRequestManager.GET(Config.SERVER_URLS.STEP_HOME.suffix)
        .baseUrl(Config.SERVER_URLS.STEP_HOME.baseUrl)
        .addParam("guid", CommonSource.getGuid())
        .setHttpCache(false)
        .request(new ACallback<ResponseResult<ExchangeHomeStepBean>>() {
          @Override
          public void onSuccess(ResponseResult<ExchangeHomeStepBean> response) {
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

  @Override
  public void queryPushExchangeCoin(GeneralCallback<StepLongPushBean> callback) {
    HttpRequestManager.GET(Config.SERVER_URLS.STEP_PUSH_EXCHANGE_COIN.suffix)
        .baseUrl(Config.SERVER_URLS.STEP_PUSH_EXCHANGE_COIN.baseUrl)
        .addParam("guid", CommonSource.getGuid())
        .setHttpCache(false)
        .request(new DataCallback<ResponseResult<StepLongPushBean>, StepLongPushBean>(callback) {});
  }

  @Override
  public void receiveTaskReward(GeneralCallback<Object> generalCallback) {
    HttpRequestManager.POST(Config.SERVER_URLS.STEP_TASK_REWARD.suffix)
        .baseUrl(Config.SERVER_URLS.STEP_TASK_REWARD.baseUrl)
        .addParam("guid", CommonSource.getGuid())
        .setHttpCache(false)
        .request(new DataCallback<ResponseResult<Object>, Object>(generalCallback) {});
  }
}
