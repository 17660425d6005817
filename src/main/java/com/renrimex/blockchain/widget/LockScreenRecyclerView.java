/*
 * Sets a vertical LinearLayoutManager in its constructor, so layouts that use this list need no
 * layout manager set in code.
 */
package com.renrimex.blockchain.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The vertical list of the lock-screen page.
 */
public class LockScreenRecyclerView extends RecyclerView {

    public LockScreenRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }
}
