/*
 * Maps the two row types of the daily exchange list to layouts through BaseAdapter's addItemType:
 * 131 to an app row and 130 to the top header, each with its own view holder class.
 */
package com.renrimex.blockchain.diamond;

import android.content.Context;

import com.renrimex.blockchain.base.BaseAdapter;
import com.renrimex.blockchain.base.BaseViewHolder;
import com.renrimex.blockchain.model.bean.ItemTypeEntity;
import com.ixvoro.apps.R;

import java.util.List;

public class DailyExchangeAdapter<T extends ItemTypeEntity> extends BaseAdapter<T, BaseViewHolder> {

    public DailyExchangeAdapter(Context context, List<T> dataList) {
        super(context, dataList);
        addItemType(131, R.layout.layout_item_daily_cash_item, DailyExchangeListItemViewHolder.class);
        addItemType(130, R.layout.layout_item_daily_cash_top, DailyExchangeListTopViewHolder.class);
    }
 }
