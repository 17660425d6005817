/*
 * Hooks a reward-result body supplies: its layout, view setup, ad render, close and dismiss
 * handling, a forced click, teardown.
 */
package com.renrimex.blockchain.dialog;

import android.view.View;

/**
 * The flavour-specific body of CoinResultDialog.
 */
public interface CoinResultContentView {

    void initViews(View parent);

    int getLayoutResource();

    void onDestroy();

    void onAdRender();

    void hideOutClose();

    void onDissmiss();

    void forceClick();
}
