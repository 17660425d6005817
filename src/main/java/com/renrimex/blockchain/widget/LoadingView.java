/*
 * Covers content with a spinner while it loads, then hides itself on success or swaps the spinner
 * for a tappable retry message on error. Loading with a timeout posts a Runnable that switches to
 * the error state. Every state change removes that Runnable first, so a stale timeout never
 * overrides a later state.
 */
package com.renrimex.blockchain.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvoro.apps.R;

/**
 * Covers content while it loads; on error it shows a message that retries when tapped.
 */
public class LoadingView extends FrameLayout {
    private final ProgressBar progress;
    private final TextView error;
    private OnRetryListener onRetryListener;
    /**
     * Posted by showLoading(int) and removed by each of the state methods.
     */
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            showError();
        }
    };

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Opaque white, so the content underneath stays hidden while this view shows.
        setBackgroundColor(0xFFFFFFFF);
        progress = new ProgressBar(context);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        error = new TextView(context);
        error.setText(R.string.loading_error_retry);
        error.setTextColor(0xFF666666);
        error.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a tap does nothing; the view stays in error until showLoading
                // is called.
                if (onRetryListener != null) {
                    onRetryListener.onRetryClicked();
                }
            }
        });
        addView(error, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        error.setVisibility(GONE);
    }

    public void setOnRetryListener(OnRetryListener onRetryListener) {
        this.onRetryListener = onRetryListener;
    }

    public void showLoading() {
        // Drops any timeout left from an earlier showLoading(int), so this plain call runs with no
        // timeout.
        removeCallbacks(timeout);
        setVisibility(VISIBLE);
        progress.setVisibility(VISIBLE);
        error.setVisibility(GONE);
    }

    /**
     * Turns to the error view when neither loadSuccess nor showError comes within timeoutMs.
     */
    public void showLoading(int timeoutMs) {
        showLoading();
        // For example, showLoading(8000) followed by loadSuccess after 3 s removes the runnable,
        // and the error never shows.
        postDelayed(timeout, timeoutMs);
    }

    public void loadSuccess() {
        removeCallbacks(timeout);
        // Hides the whole view, not just the spinner, so the content shows through.
        setVisibility(GONE);
    }

    public void showError() {
        removeCallbacks(timeout);
        setVisibility(VISIBLE);
        progress.setVisibility(GONE);
        error.setVisibility(VISIBLE);
    }

    public interface OnRetryListener {
        void onRetryClicked();
    }
}
