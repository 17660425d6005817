/*
 * Shows a page over the lock screen with the time, a feed list and at most one ad row on top.
 * onCreate binds the adapter to the shared items list, registers for EventBus events, runs the ad
 * producer on one worker thread and requests the newest feeds. The feed callback appends to items,
 * and the event handler inserts the ad at index 0. onDestroy undoes the registration and stops the
 * worker, so it pairs with onCreate.
 */
package com.renrimex.blockchain.lockscreen.common;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixvoro.apps.R;
import com.renrimex.blockchain.event.MessageEvent;
import com.renrimex.blockchain.lockscreen.adapter.LockScreenListAdapter;
import com.renrimex.blockchain.lockscreen.product.DataSetFactory;
import com.renrimex.blockchain.model.bean.feeds.FeedsListItemBean;
import com.renrimex.blockchain.model.bean.feeds.FeedsListResult;
import com.renrimex.blockchain.model.source.FeedsItemDataSource;
import com.renrimex.blockchain.model.source.FeedsItemRepository;
import com.renrimex.blockchain.thirdsdk.ad.SDKAdLoader;
import com.renrimex.blockchain.widget.LockScreenRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The lock-screen tools page, shown over the lock screen: the time, the newest news items and one
 * ad row. The ad comes through DataSetFactory on a worker thread, since consume() blocks until
 * the ad server answers (on the main thread).
 */
public class LockScreenToolsActivity extends Activity {

    /**
     * Shared by the adapter and both loaders. Feeds are appended and the ad goes in at index 0, so
     * the ad ends up first whichever arrives first: ad then feeds gives [ad, f1, f2], and feeds
     * then ad gives the same.
     */
    private final List<FeedsListItemBean> items = new ArrayList<>();
    private final DataSetFactory dataSetFactory = new DataSetFactory();
    /**
     * A single thread, so produce() always finishes before consume() starts, and both run off the
     * main thread.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private LockScreenListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setShowWhenLocked exists from API 27 (O_MR1); older releases get the same effect from
        // the window flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        setContentView(R.layout.activity_lock_screen_tools);
        ((TextView) findViewById(R.id.tv_lock_screen_time)).setText(DateFormat.format("HH:mm  MM月dd日 EEEE", System.currentTimeMillis()));
        LockScreenRecyclerView recyclerView = findViewById(R.id.rv_lock_screen);
        // A click on any row closes the page.
        adapter = new LockScreenListAdapter(items, recyclerView, new SDKAdLoader(this), new LockScreenListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick() {
                finish();
            }
        });
        recyclerView.setAdapter(adapter);
        // Registers before the worker starts, so an event posted from consume() already has this
        // subscriber and is not lost.
        EventBus.getDefault().register(this);
        worker.execute(new Runnable() {
            @Override
            public void run() {
                dataSetFactory.produce();
                dataSetFactory.consume();
            }
        });
        // The list is requested once per page; nothing reloads it later.
        FeedsItemRepository.getInstance().getFeedsList(0, "down", -1, new FeedsItemDataSource.GetFeedsListCallback() {
            @Override
            public void onPreChannelListUnitsLoaded(FeedsListResult result) {
            }

            @Override
            public void onChannelListUnitsLoaded(FeedsListResult result) {
                // Null data leaves the list as it is, and onDataNotAvailable shows nothing, so a
                // failed load gives an empty list or only the ad row.
                if (result.getData() != null) {
                    items.addAll(result.getData());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onDataNotAvailable() {
            }
        });
    }

    /**
     * Event 5 carries the produced item; only a real ad (not the "empty"/"fail" marks) gets a row,
     * on top.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Events of other types are ignored. "ad".equals keeps a null type from throwing, but the
        // bean itself must not be null.
        if (event.getEventType() == 5 && "ad".equals(event.getFeedsListItemBean().getType())) {
            items.add(0, event.getFeedsListItemBean());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters first so no event reaches a destroyed page. shutdownNow interrupts the
        // worker if consume() is still blocked.
        EventBus.getDefault().unregister(this);
        worker.shutdownNow();
        super.onDestroy();
    }
}
