/*
 * Base for the app's dialog fragments: it strips the window title, inflates whatever layout a
 * subclass returns from getLayoutResource, and offers presets that rewrite the dialog window's
 * gravity, size, animation and background. onCreate runs calc first, so mWidth and mHeight hold
 * their values before a subclass applies a preset, usually from onStart once the dialog window
 * exists. show and dismissAllowingStateLoss are wrapped so that any exception they throw is
 * swallowed and never reaches the caller.
 */
package com.renrimex.blockchain.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.renrimex.common.tools.system.AndroidUtil;
import com.ixvoro.apps.R;

public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Pixel sizes or ViewGroup.LayoutParams constants, filled by calc and read by addLinkParams
     * and normalParams.
     */
    protected int mWidth;
    protected int mHeight;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature has to be requested before the dialog gets its content, which
        // DialogFragment sets later.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    protected void addLinkParams() {
        // Does nothing when no dialog exists yet, such as before onCreateDialog or when the
        // fragment is not shown as a dialog.
        if(getDialog() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = mWidth;
            lp.height = mHeight;
            // A transparent window background lets the inflated layout's own background show, with
            // no default frame around it.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setAttributes(lp);
        }
    }

    protected void shareParams() {
        shareParams(0);
    }


    protected void shareParams(int resId) {
        if(getDialog() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // A resId of 0, which the no-argument overload passes, keeps the window's current
            // animation.
            if (resId != 0) {
                lp.windowAnimations = resId;
            }
            lp.gravity = Gravity.BOTTOM;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度填满屏幕
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setAttributes(lp);
        }
    }

    protected void normalParams() {
        if(getDialog() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.windowAnimations = R.style.GoldCoinAnimation;
            lp.gravity = Gravity.CENTER;
            lp.width = mWidth;
            lp.height = mHeight;
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setAttributes(lp);
        }
    }

    protected void fullScreenParams() {
        fullScreenParams(true);
    }
    protected void fullScreenParams(boolean setTransparent) {
                Window window = getDialog().getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                // Status-bar colouring needs API 21, so older devices keep their default status
                // bar.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(Color.parseColor("#1A000000"));
                }
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // On API 23 and later this asks for dark status-bar icons. The call sets
                        // the whole flag value, so it replaces the LAYOUT_STABLE flag set above.
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                lp.windowAnimations = R.style.GoldCoinAnimation;
                lp.gravity = Gravity.CENTER;
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                // Passing false keeps the theme's window background instead of clearing it.
                if (setTransparent) {
                    window.setBackgroundDrawableResource(android.R.color.transparent);
                }
                window.setAttributes(lp);
    }

    protected void transParams() {
        int scrWidth = AndroidUtil.getScreenWidth(getActivity());
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.windowAnimations = R.style.GoldCoinAnimation;
        lp.gravity = Gravity.CENTER;
        // Both sides scale from the screen width: 1080 px gives 756 x 432.
        lp.width = (int) (scrWidth * 0.7);
        lp.height = (int) (scrWidth * 0.4);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setAttributes(lp);
    }

    protected void calc() {
        // mHeight stays WRAP_CONTENT, and mWidth is overwritten below.
        mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        int width = AndroidUtil.screenWidth(getActivity());
        // Leaves a margin of 72/375 of the width, using integer maths: 1080 px gives 1080 -
        // 77760/375 = 1080 - 207 = 873.
        mWidth = width - width * 72 / 375;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView and onStart, so presets called later see the computed size. A
        // subclass that overrides onCreate must still call super.
        calc();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the presets applied to the window decide
        // the final size.
        return inflater.inflate(getLayoutResource(), container, false);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Any exception from the commit, such as showing after state was saved, is dropped, so
            // the dialog may silently not appear.
            super.show(manager, tag);
        } catch (Exception ex) {
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        try {
            // Dismissal swallows exceptions the same way, so callers can dismiss from callbacks
            // without checking lifecycle state.
            super.dismissAllowingStateLoss();
        } catch (Exception e) {

        }
    }

    //子类实现这个方法来决定这个dialog的布局
    protected abstract int getLayoutResource();
}
