package com.renrimex.blockchain.dialog;

import com.renrimex.blockchain.model.bean.usercenter.CoinResult;

/**
 * Reward-result body for the tool apps: the game view's layout, countdown, texts and reward
 * button.
 */
public class ToolsCoinResultContentView extends GameCoinResultContentView {

    public ToolsCoinResultContentView(CoinResultDialog dialog, CoinResult coinResult) {
        super(dialog, coinResult);
    }
}
