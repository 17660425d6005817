/*
 * Fills the whole content with a single MainTabWebFragment, using the url and status bar style
 * from the PageParams extra. When that extra is absent, it builds PageParams from a deep link or a
 * "url" extra, and a deep link also sets the stats ref to push. Back presses step through the
 * page's own history before the activity closes.
 */
package com.renrimex.blockchain.web;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;

import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.statistics.AbstractStatistic;

/**
 * Shows one web page: the url of the PageParams that ActivityRouter hands it, or of a deep link
 * (<scheme>://web?url=...) from a push notification.
 */
public class WebActivity extends AppCompatActivity {
    public static final String EXTRA_PAGE_PARAMS = "pageParams";
    public static final String EXTRA_STATS_PARAMS = "statsParams";
    public PageParams mPageParams;
    public StatsParams mStatsParams;
    private MainTabWebFragment page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageParams = (PageParams) getIntent().getSerializableExtra(EXTRA_PAGE_PARAMS);
        mStatsParams = getIntent().getParcelableExtra(EXTRA_STATS_PARAMS);
        // A caller may pass no stats, so an empty StatsParams keeps mStatsParams non-null.
        if (mStatsParams == null) {
            mStatsParams = new StatsParams();
        }
        if (mPageParams == null) {
            mPageParams = new PageParams();
            mPageParams.setUrl(urlOf(this));
            // Only a deep link counts as push; a plain "url" extra leaves the ref as it was.
            if (getIntent().getData() != null) {
                mStatsParams.setRef(AbstractStatistic.Ref.push.toString());
            }
        }
        page = showPage(this, mPageParams.getUrl(), mPageParams.getStatusBarStyle());
    }

    @Override
    public void onBackPressed() {
        // page is set in onCreate, and commitNow has already attached it by the time this runs.
        if (page.canBack()) {
            page.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The url of a deep link, else of the "url" extra.
     */
    public static String urlOf(Activity activity) {
        Uri data = activity.getIntent().getData();
        // With a deep link the extra is never read, so a link without a url parameter yields null.
        return data != null ? data.getQueryParameter("url") : activity.getIntent().getStringExtra("url");
    }

    /**
     * Makes a visible web page fragment the activity's content.
     */
    public static MainTabWebFragment showPage(FragmentActivity activity, String url, int statusBarStyle) {
        MainTabWebFragment page = new MainTabWebFragment();
        page.setUrl(url);
        page.setStatusBarStyle(statusBarStyle);
        page.setUserVisibleHint(true);
        // commitNow attaches the fragment before returning, so callers can use it at once;
        // replacing android.R.id.content means the activity needs no layout of its own.
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, page).commitNow();
        return page;
    }
}
