/*
 * Binds the header row of the daily exchange list, showing the item's coin value and its
 * exchange-count text.
 */
package com.renrimex.blockchain.diamond;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.blockchain.base.BaseViewHolder;
import com.renrimex.blockchain.model.bean.appstore.AppStoreData;
import com.ixvoro.apps.R;

public class DailyExchangeListTopViewHolder extends BaseViewHolder<AppStoreData> {

    private ImageView backgroundView;
    private TextView diamondText;
    private TextView cashCountText;

    public DailyExchangeListTopViewHolder(View itemView) {
        super(itemView);
        backgroundView = itemView.findViewById(R.id.iv_bg);
        diamondText = itemView.findViewById(R.id.tv_diamond);
        cashCountText = itemView.findViewById(R.id.tv_cash_count);
    }

    @Override
    public void onBindView(Context context, RecyclerView.ViewHolder holder, AppStoreData data, int position) {
        // Only a holder of this type is filled in, through its own fields; the background view is
        // looked up but not set here.
        if (holder != null && holder instanceof DailyExchangeListTopViewHolder) {
            DailyExchangeListTopViewHolder dailyCashListTopViewHolder = (DailyExchangeListTopViewHolder) holder;
            dailyCashListTopViewHolder.diamondText.setText(data.getCoins());
            // An empty desc falls back to a fixed count text of zero out of ten, so the count is
            // never left blank.
            dailyCashListTopViewHolder.cashCountText.setText(TextUtils.isEmpty(data.getDesc()) ? "每日兑换次数 0/10" : data.getDesc());
        }
    }
}
