/*
 * Pairs a touch down with the next touch up into one ClickEvent for the Callback. onClickDown
 * keeps its own copy of the down event; onClickUp builds the click from that copy and the up
 * event, releases and clears the copy, then calls back. An up with no stored down makes no click.
 */
package com.renrimex.blockchain.thirdsdk.ad;

import android.view.MotionEvent;

/**
 * Joins a touch down and the following up into one click, with the positions and times that ad
 * click trackers report.
 */
public class ClickEventTracker {

    private final Callback callback;
    private MotionEvent down;

    public ClickEventTracker(Callback callback) {
        this.callback = callback;
    }

    public void onClickDown(MotionEvent event) {
        // MotionEvent.obtain makes a copy, because the system may recycle and reuse the event it
        // passed in once dispatch ends.
        down = MotionEvent.obtain(event);
    }

    public void onClickUp(MotionEvent event) {
        // A second up, or an up before any down, finds nothing stored and is dropped.
        if (down == null) {
            return;
        }
        // Positions are cut to whole pixels, e.g. an x of 12.8 becomes 12. Both times are the
        // events' own event times in milliseconds.
        ClickEvent click = new ClickEvent((int) down.getX(), (int) down.getY(), (int) event.getX(), (int) event.getY(),
                down.getEventTime(), event.getEventTime());
        // The copy is released and cleared before the callback runs, so each click needs a fresh
        // down.
        down.recycle();
        down = null;
        callback.onClick(click);
    }

    public interface Callback {
        void onClick(ClickEvent event);
    }

    public static class ClickEvent {
        public final int downX;
        public final int downY;
        public final int upX;
        public final int upY;
        public final long downTime;
        public final long upTime;

        ClickEvent(int downX, int downY, int upX, int upY, long downTime, long upTime) {
            this.downX = downX;
            this.downY = downY;
            this.upX = upX;
            this.upY = upY;
            this.downTime = downTime;
            this.upTime = upTime;
        }
    }
}
