/*
 * Keeps at most one lock-screen banner item ready. produce() requests one ad for the screen tools
 * banner position, and its callback puts one item into a one-slot queue. consume() takes that item
 * and posts it on the EventBus. Each callback outcome becomes an item: an "ad" item holding the
 * first AdData, or a bare item whose id is "empty" or "fail". producingCount marks a request in
 * flight and, together with the queue size, decides whether produce() may start another; both
 * public methods share this object's monitor.
 */
package com.renrimex.blockchain.lockscreen.product;

import com.renrimex.blockchain.MyApplication;
import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.event.MessageEvent;
import com.renrimex.blockchain.lockscreen.LockScreenUtils;
import com.renrimex.blockchain.model.bean.ad.boring.AdData;
import com.renrimex.blockchain.model.bean.ad.boring.AdDataResult;
import com.renrimex.blockchain.model.bean.feeds.FeedsListItemBean;
import com.renrimex.blockchain.model.source.AdDataRepository;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.multiapps.AdConfigManager;
import com.renrimex.logger.LogType;
import com.renrimex.logger.LoggerService;
import com.ixvoro.ad.RequestType;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

public class DataSetFactory {
    /**
     * Holds the one item from the last finished request until consume() takes it; the constructor
     * gives it capacity 1.
     */
    private BlockingQueue<FeedsListItemBean> feedsQueue;
    /**
     * Above zero while a request is in flight: produce() raises it before the request, and the
     * callback lowers it after its put().
     */
    private AtomicInteger producingCount = new AtomicInteger(0);

    public DataSetFactory() {
        feedsQueue = new LinkedBlockingQueue<>(1);
    }

    public boolean isProducing() {
        return producingCount.get() > 0;
    }

    public synchronized void produce() {
        // Starts a request only when nothing is in flight and nothing is queued. With count 0 and
        // size 0 it goes on. With count 1 and size 0 it prints the producing message and returns.
        // With count 0 and size 1 it prints the full message and returns. Just after a put() but
        // before the decrement, both messages print.
        if (!(!isProducing() && feedsQueue.size() == 0)) {
            if (feedsQueue.size() > 0) {
                System.out.println("handFactory======仓库数据已满");
            }
            if (isProducing()) {
                System.out.println("handFactory======正在生产数据");
            }
            return;
        }
        // Raised before the request so that a consume() arriving while the request is in flight
        // sees it and waits in take() instead of returning.
        producingCount.incrementAndGet();
        AdDataRepository.getInstance().requestBoringAd(
                AdConfigManager.getBoringConfig().getAdPostionId(RequestType.SCREEN_TOOLS_BANNER),
                AdConfigManager.getBoringConfig().getAdPostionToken(RequestType.SCREEN_TOOLS_BANNER), null,
                new GeneralCallback<AdDataResult>() {
                    @Override
                    public void onSuccess(AdDataResult response) {
                        // The raw response is cast to the list-typed result so onAdResult can read
                        // the first AdData.
                        onAdResult((AdDataResult<List<AdData>>) response);
                    }

                    public void onAdResult(AdDataResult<List<AdData>> adDataResult) {
                        // The count drops once the item is queued, so every outcome, including an
                        // empty result, lets the next produce() start, and none starts before.
                        if (adDataResult != null && adDataResult.getData() != null && adDataResult.getData().size() > 0) {
                            System.out.println("onNoAd=======data=ok");
                            try {
                                FeedsListItemBean feedsListItemBean = new FeedsListItemBean();
                                feedsListItemBean.setType("ad");
                                // Only the first AdData of the list is queued; any further entries
                                // are not used.
                                feedsListItemBean.setBoringAD(adDataResult.getData().get(0));
                                feedsQueue.put(feedsListItemBean);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            System.out.println("onNoAd=======data=empty");
                            try {
                                FeedsListItemBean feedsListItemBean = new FeedsListItemBean();
                                // A bare item with id "empty" still fills the slot, so a consume()
                                // blocked in take() returns and posts it; its type is not set,
                                // unlike the "ad" item.
                                feedsListItemBean.setId("empty");
                                feedsQueue.put(feedsListItemBean);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            LoggerService.commitLogger(MyApplication.getInstance(), LogType.lock_tool, -1, "empty", Config.publishId);
                        }
                        producingCount.decrementAndGet();

                    }

                    @Override
                    public void onFail(int errorCode, String errMsg) {
                        try {
                            FeedsListItemBean feedsListItemBean = new FeedsListItemBean();
                            feedsListItemBean.setId("fail");
                            // On failure a "fail" item is queued the same way, the count drops,
                            // stored lock-screen push data is cleared, and the error code and
                            // message are logged.
                            feedsQueue.put(feedsListItemBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        producingCount.decrementAndGet();
                        LockScreenUtils.clearLockScreenPushData(MyApplication.getInstance());
                        System.out.println("onNoAd=======data===errorCode==" + errorCode + "====errMsg=" + errMsg);
                        LoggerService.commitLogger(MyApplication.getInstance(), LogType.lock_tool, errorCode, errMsg, Config.publishId);
                    }
                });
    }

    /**
     * take() blocks while holding this object's monitor, so produce() cannot enter until an item
     * from a request already in flight arrives. With none in flight and none queued nothing would
     * arrive, so it returns at once.
     */
    public synchronized void consume() {
        try {
            // An empty queue with a request in flight first posts event 6, then blocks in take()
            // until the callback puts the item.
            if (feedsQueue.size() == 0) {
                if (!isProducing()) {
                    return;
                }
                MessageEvent showEvent = new MessageEvent(6);
                EventBus.getDefault().post(showEvent);
            }
            FeedsListItemBean feedsListItemBean = feedsQueue.take();
            if (feedsListItemBean != null) {
                // Event 5 carries the taken item, whether an "ad", "empty" or "fail" item, to
                // EventBus subscribers.
                MessageEvent showEvent = new MessageEvent(5);
                showEvent.setFeedsListItemBean(feedsListItemBean);
                EventBus.getDefault().post(showEvent);
            }
        } catch (Exception e) {
            // An interrupt during take() ends up here, and nothing is posted.
            e.printStackTrace();
        }
    }
}
