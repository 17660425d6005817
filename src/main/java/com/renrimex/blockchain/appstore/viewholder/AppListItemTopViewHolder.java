/*
 * Binds the header row of the app store list, whose only active part is the reward-video area.
 * Tapping that area stores today's date under the app_store_reward_tip preference key and then
 * posts a MessageEvent built with code 35 on the default EventBus. What the tap finally does is
 * left to whichever subscriber handles that event.
 */
package com.renrimex.blockchain.appstore.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.renrimex.blockchain.MyApplication;
import com.renrimex.blockchain.base.BaseViewHolder;
import com.renrimex.blockchain.event.MessageEvent;
import com.renrimex.blockchain.model.bean.appstore.AppStoreData;
import com.renrimex.common.tools.sp.SharedPreferenceUtil;
import com.ixvoro.apps.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class AppListItemTopViewHolder extends BaseViewHolder<AppStoreData> {
    private LinearLayout playRewardVideoLayout;

    public AppListItemTopViewHolder(View view) {
        super(view);
        playRewardVideoLayout = view.findViewById(R.id.ll_app_store_play_reward_video);
    }

    @Override
    public void onBindView(Context context, RecyclerView.ViewHolder holder, AppStoreData appStoreData, int position) {
        if (holder == null || !(holder instanceof AppListItemTopViewHolder)) {
            return;
        }

        final AppListItemTopViewHolder topViewHolder = (AppListItemTopViewHolder) holder;
        readRewardTipDate();
        topViewHolder.playRewardVideoLayout.setOnClickListener(null);
        // The listener is set again on every bind of the recycled view, but it holds no per-item
        // data, so each tap behaves the same whatever item was bound.
        topViewHolder.playRewardVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postRewardVideoEvent();
            }
        });
    }

    /**
     * The date is written before the event is posted, so it is recorded ahead of any subscriber's
     * reaction.
     */
    private void postRewardVideoEvent() {
        saveRewardTipDate();
        MessageEvent event = new MessageEvent(35);
        EventBus.getDefault().post(event);
    }

    /**
     * Uses the same preference key and the same yyyy-MM-dd pattern as saveRewardTipDate, so the
     * stored value and today's date are strings of one form.
     */
    private void readRewardTipDate() {
        SharedPreferenceUtil.getString(MyApplication.getInstance(), "app_store_reward_tip", "");
        String currentDay = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * SimpleDateFormat uses the device's default time zone, so the stored value changes at most
     * once per local calendar day however often the area is tapped.
     */
    private void saveRewardTipDate() {
        String currentDay = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        SharedPreferenceUtil.putString(MyApplication.getInstance(), "app_store_reward_tip", currentDay);
    }
}
