package com.renrimex.blockchain.diamond;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.renrimex.common.tools.system.ViewUtil;
import com.jaeger.library.StatusBarUtil;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar styling is applied before the content is inflated.
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.setColorNoTranslucent(this, setNavigationBackgroundColor());
        setContentView(setContentView());
        // Must follow setContentView so android.R.id.content already has its child. initView()
        // runs afterwards, so subclasses see the final hierarchy.
        addStatusBarPadding();
        initView();
    }

    // Wraps the content in a vertical layout topped by a status-bar-height view
    private void addStatusBarPadding() {
        ViewGroup contentView = findViewById(android.R.id.content);
        if (contentView.getChildCount() > 0) {
            ViewGroup contentRoot = (ViewGroup) contentView.getChildAt(0);
            if (contentRoot != null) {
                LinearLayout padingView = new LinearLayout(this);
                padingView.setOrientation(LinearLayout.VERTICAL);
                // Detached first, because a view that still has a parent cannot be added to
                // another layout.
                if (contentRoot.getParent() != null) {
                    ((ViewGroup) contentRoot.getParent()).removeAllViews();
                }
                View statusBarView = new View(this);
                // The spacer is exactly one status bar high and the same colour as the bar, so
                // content starts below it.
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtil.getStatusBarHeight(this));
                statusBarView.setLayoutParams(lp);
                statusBarView.setBackgroundColor(setNavigationBackgroundColor());

                padingView.addView(statusBarView);
                padingView.addView(contentRoot);
                contentView.addView(padingView);
            }
        }
    }

    protected abstract int setContentView();

    protected abstract int setNavigationBackgroundColor();

    protected abstract void initView();
}
