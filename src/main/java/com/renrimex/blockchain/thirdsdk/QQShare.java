package com.renrimex.blockchain.thirdsdk;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.renrimex.blockchain.web.bean.JSWxShareBean;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Shares a page to QQ through the QQ app and reports the result to its listener. The host
 * forwards onActivityResult here.
 */
public class QQShare {
    public static final int REQUEST_QQ_SHARE = 10103;
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private final Activity activity;
    private IUiListener listener;

    public QQShare(Activity activity) {
        this.activity = activity;
    }

    public void setQQShareListener(IUiListener listener) {
        this.listener = listener;
    }

    /**
     * Started from the host fragment, so that the result comes back to its onActivityResult.
     */
    public void share(Fragment host, JSWxShareBean bean) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(QQ_PACKAGE)
                .putExtra(Intent.EXTRA_TEXT, bean.getUrl());
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            host.startActivityForResult(intent, REQUEST_QQ_SHARE);
        } else if (listener != null) {
            listener.onError(new UiError());
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_QQ_SHARE || listener == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            listener.onComplete(data);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else {
            listener.onError(new UiError());
        }
    }
}
