/*
 * Forwards each step request unchanged to one StepRemoteDataSource created in the static
 * initializer. getInstance returns the repository held by the nested Holder class. The JVM
 * initializes Holder only when getInstance first reads it, so creation is lazy and happens once
 * without explicit locking.
 */
package com.renrimex.blockchain.model.source;

import com.renrimex.blockchain.model.bean.step.ExchangeHomeStepBean;
import com.renrimex.blockchain.model.bean.step.StepLongPushBean;
import com.renrimex.blockchain.model.source.remote.StepRemoteDataSource;
import com.renrimex.common.arch.http.callback.ACallback;

public class StepSourceRepository implements StepDataSource {
    /**
     * Public and static, so other code can call the remote source directly without going through
     * the repository.
     */
    public static final StepDataSource remoteSource;

    private StepSourceRepository() {
    }

    static {
        remoteSource = new StepRemoteDataSource();
    }

    static class Holder {
        private static final StepSourceRepository instance = new StepSourceRepository();

        private Holder() {
        }
    }

    public static StepSourceRepository getInstance() {
        return Holder.instance;
    }


    @Override
    public void queryHomeStep(ACallback<ExchangeHomeStepBean> callback) {
        remoteSource.queryHomeStep(callback);
    }

    @Override
    public void queryPushExchangeCoin(GeneralCallback<StepLongPushBean> callback) {
        remoteSource.queryPushExchangeCoin(callback);
    }

    @Override
    public void receiveTaskReward(GeneralCallback<Object> generalCallback) {
        remoteSource.receiveTaskReward(generalCallback);
    }
}
