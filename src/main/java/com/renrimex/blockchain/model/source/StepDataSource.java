/*
 * Declares the step counter requests for home data, push content and task reward; the home data
 * uses ACallback from the common http package, while the other two use GeneralCallback.
 */
package com.renrimex.blockchain.model.source;

import com.renrimex.blockchain.model.bean.step.ExchangeHomeStepBean;
import com.renrimex.blockchain.model.bean.step.StepLongPushBean;
import com.renrimex.common.arch.http.callback.ACallback;

public interface StepDataSource {
    /**
     * 计步器首页数据
     */
    void queryHomeStep(ACallback<ExchangeHomeStepBean> callback);


    /**
     * 计步器查询推送内容
     */
    void queryPushExchangeCoin(GeneralCallback<StepLongPushBean> callback);

    /**
     * 领取任务奖励
     */
    void receiveTaskReward(GeneralCallback<Object> generalCallback);
}
