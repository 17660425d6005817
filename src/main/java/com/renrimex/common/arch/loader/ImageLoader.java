/*
 * Uses one shared loader. Each call tags the view with its url, downloads and decodes the bitmap
 * on the AsyncTask pool, and sets it on the main thread only if the view's tag still matches.
 */
package com.renrimex.common.arch.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads network images into ImageViews on a background thread.
 */
public class ImageLoader {

  private static final ImageLoader INSTANCE = new ImageLoader();

  public static ImageLoader getInstance() {
    return INSTANCE;
  }

  public void loadNet(ImageView view, String url) {
    loadNet(view, url, 0);
  }

  /** Shows the placeholder until the image arrives, and keeps it when loading fails. */
  public void loadNet(final ImageView view, final String url, int placeholderResId) {
    // A value of 0 means no placeholder, so the view keeps what it showed before.
    if (placeholderResId != 0) {
      view.setImageResource(placeholderResId);
    }
    // The tag lets the most recent load of a view win; an earlier result for another url is
    // dropped.
    view.setTag(url);
    AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
      @Override
      public void run() {
        final Bitmap bitmap;
        try (InputStream in = new URL(url).openStream()) {
          bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
          // Any download or decode error ends the load silently and leaves the placeholder.
          return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
          @Override
          public void run() {
            // decodeStream returns null for data it can't decode, and that case also keeps the
            // placeholder.
            if (bitmap != null && url.equals(view.getTag())) {
              view.setImageBitmap(bitmap);
            }
          }
        });
      }
    });
  }
}
