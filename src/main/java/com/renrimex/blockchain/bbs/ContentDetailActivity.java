package com.renrimex.blockchain.bbs;

import android.app.Activity;

import com.renrimex.blockchain.model.bean.params.StatsParams;

/**
 * A community post's page; the lifecycle callbacks read where it was opened from.
 */
public class ContentDetailActivity extends Activity {

    public StatsParams mStatsParams;
}
