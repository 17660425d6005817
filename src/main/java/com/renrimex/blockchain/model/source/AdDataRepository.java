/*
 * Fetches the ads for one position from the boring-ad server through a single shared instance,
 * with the HTTP cache turned off. On success, the response's list is wrapped in an AdDataResult
 * and passed to the caller's callback. Every other outcome ends in the callback's onFail.
 */
package com.renrimex.blockchain.model.source;

import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.model.bean.ResponseResult;
import com.renrimex.blockchain.model.bean.ad.boring.AdData;
import com.renrimex.blockchain.model.bean.ad.boring.AdDataResult;
import com.renrimex.common.arch.http.HttpRequestManager;
import com.renrimex.common.arch.http.callback.ACallback;

import java.util.List;

/**
 * Ads from the app's own ("boring") ad server. Only code 1000 counts as success.
 */
public class AdDataRepository {

    /**
     * Created eagerly when the class loads. getInstance always returns this one object, which
     * keeps no state between requests.
     */
    private static final AdDataRepository sInstance = new AdDataRepository();

    public static AdDataRepository getInstance() {
        return sInstance;
    }

    /**
     * The ads for one position; extra, when given, is sent along as the request's "extra".
     */
    public void requestBoringAd(String posId, String token, Object extra, final GeneralCallback<AdDataResult> callback) {
        // guid comes from CommonSource and is "" when nobody is signed in, so the request is still
        // sent for guests.
        HttpRequestManager.GET(Config.SERVER_URLS.BORING_AD.suffix)
                .baseUrl(Config.SERVER_URLS.BORING_AD.baseUrl)
                .addParam("guid", CommonSource.getGuid())
                .addParam("posId", posId)
                .addParam("token", token)
                .addParam("extra", extra)
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<List<AdData>>>() {
                    @Override
                    public void onSuccess(ResponseResult<List<AdData>> response) {
                        // A non-null response with code 1000 counts as success even when its data
                        // list is null or empty, so the callback must cope with both.
                        if (response != null && response.getCode() == 1000) {
                            AdDataResult<List<AdData>> result = new AdDataResult<>();
                            result.setData(response.getData());
                            callback.onSuccess(result);
                        } else if (response != null) {
                            // Any other code goes through this callback's own onFail, so the
                            // caller sees the server's code and message; for example, code 2001
                            // arrives as onFail(2001, msg).
                            onFail(response.getCode(), response.getMsg());
                        } else {
                            // A null response becomes onFail(-1, "error").
                            onFail(-1, "error");
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        callback.onFail(errCode, errMsg);
                    }
                });
    }
}
