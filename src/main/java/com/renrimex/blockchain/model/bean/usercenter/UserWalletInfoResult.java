package com.renrimex.blockchain.model.bean.usercenter;

import com.renrimex.blockchain.model.bean.GeneralServerResult;

/**
 * The wallet response as a whole; callers read getData().
 */
public class UserWalletInfoResult extends GeneralServerResult {
    private UserWalletInfo data;

    public UserWalletInfo getData() {
        return data;
    }
}
