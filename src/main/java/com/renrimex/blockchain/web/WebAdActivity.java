package com.renrimex.blockchain.web;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Shows an ad's landing page from a deep link (<scheme>://adweb?url=...) or an "url" extra.
 */
public class WebAdActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebActivity.showPage(this, WebActivity.urlOf(this), MainTabWebFragment.STATUS_BAR_STYLE_WHITE);
    }
}
