/*
 * Binds a list of ItemTypeEntity items through BaseAdapter, which reads each item's getItemType
 * and builds the layout and holder registered for it in the constructor.
 */
package com.renrimex.blockchain.appstore.adapter;

import android.content.Context;

import com.renrimex.blockchain.appstore.viewholder.AppListItemTopViewHolder;
import com.renrimex.blockchain.appstore.viewholder.AppListItemViewHolder;
import com.renrimex.blockchain.base.BaseAdapter;
import com.renrimex.blockchain.base.BaseViewHolder;
import com.renrimex.blockchain.model.bean.ItemTypeEntity;
import com.ixvoro.apps.R;

import java.util.List;

/**
 * Maps the view types set by AppStoreListFragment: 129 to the header, 126 to app rows.
 */
public class AppListAdapter<T extends ItemTypeEntity> extends BaseAdapter<T, BaseViewHolder> {

    public AppListAdapter(Context context, List<T> dataList) {
        super(context, dataList);
        // Both types must be registered before the adapter is attached, since BaseAdapter fails
        // when a list holds a type with no registration.
        addItemType(129, R.layout.layout_item_app_store_top, AppListItemTopViewHolder.class);
        addItemType(126, R.layout.layout_item_app_store_list, AppListItemViewHolder.class);
    }
}
