/*
 * RecyclerView adapter driven by a type table. Subclass constructors call addItemType to map an
 * item type to a layout and a holder class, and each item's getItemType picks the entry. The
 * holder is built by reflection, and binding passes the item to its onBindView.
 */
package com.renrimex.blockchain.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrimex.blockchain.model.bean.ItemTypeEntity;

import java.util.List;

/**
 * Adapter that maps each item type to a layout and a holder class, registered with addItemType.
 */
public class BaseAdapter<T extends ItemTypeEntity, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context context;
    protected List<T> dataList;
    private SparseIntArray layouts = new SparseIntArray();
    private SparseArray<Class<? extends BaseViewHolder>> holders = new SparseArray<>();

    public BaseAdapter(Context context, List<T> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * Registering a type again replaces its layout and holder.
     */
    protected void addItemType(int type, int layoutRes, Class<? extends BaseViewHolder> holderClass) {
        layouts.put(type, layoutRes);
        holders.put(type, holderClass);
    }

    @Override
    public int getItemViewType(int position) {
        return dataList.get(position).getItemType();
    }

    @SuppressWarnings("unchecked")
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // An unregistered type yields layout id 0 from the SparseIntArray, so inflation fails here
        // before the holder lookup.
        View view = LayoutInflater.from(context).inflate(layouts.get(viewType), parent, false);
        try {
            // getConstructor finds only a public constructor taking exactly a View; any other
            // shape ends in the IllegalStateException below.
            return (VH) holders.get(viewType).getConstructor(View.class).newInstance(view);
        } catch (Exception e) {
            throw new IllegalStateException("no holder for item type " + viewType, e);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.onBindView(context, holder, dataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView asks for no positions.
        return dataList == null ? 0 : dataList.size();
    }
}
