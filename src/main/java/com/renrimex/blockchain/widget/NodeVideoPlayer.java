package com.renrimex.blockchain.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.jzvd.JZVideoPlayer;

/**
 * The app's base video player. Its fullscreen copy takes getFullScreenLayoutId() and is told so
 * through onStateFullScreen().
 */
public abstract class NodeVideoPlayer extends JZVideoPlayer {

    public NodeVideoPlayer(Context context) {
        super(context);
    }

    /**
     * fullscreenButton is the image of the fullscreen button.
     */
    public NodeVideoPlayer(Context context, int fullscreenButton) {
        super(context);
        this.fullscreenButton.setImageResource(fullscreenButton);
    }

    public NodeVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getFullScreenLayoutId() {
        return getLayoutId();
    }

    public void onStateFullScreen() {
    }

    @Override
    public void setUp(Object[] dataSourceObjects, int defaultUrlMapIndex, int screen, Object... objects) {
        if (screen == SCREEN_WINDOW_FULLSCREEN && currentScreen != SCREEN_WINDOW_FULLSCREEN) {
            int layoutId = getFullScreenLayoutId();
            if (layoutId != getLayoutId()) {
                // init() binds the first view of each id, so the fullscreen layout goes first and
                // the normal one it inflates again is dropped.
                removeAllViews();
                View.inflate(getContext(), layoutId, this);
                init(getContext());
                removeViewAt(1);
            }
        }
        super.setUp(dataSourceObjects, defaultUrlMapIndex, screen, objects);
        if (screen == SCREEN_WINDOW_FULLSCREEN) {
            onStateFullScreen();
        }
    }
}
