package com.renrimex.blockchain.video;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.web.MainTabWebFragment;
import com.renrimex.blockchain.web.WebActivity;

/**
 * Shows a video's page from a deep link (<scheme>://videodetail?id=...&url=...) or an "url"
 * extra. mFrom is Config.sFromPush when a push notification opened it.
 */
public class VideoDetailActivity extends AppCompatActivity {
    public int mFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getData() != null) {
            mFrom = Config.sFromPush;
        }
        WebActivity.showPage(this, WebActivity.urlOf(this), MainTabWebFragment.STATUS_BAR_STYLE_WHITE);
    }
}
