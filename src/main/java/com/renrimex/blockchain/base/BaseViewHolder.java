package com.renrimex.blockchain.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Row holder of a BaseAdapter; subclasses need a public (View) constructor.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void onBindView(Context context, RecyclerView.ViewHolder holder, T data, int position);
}
