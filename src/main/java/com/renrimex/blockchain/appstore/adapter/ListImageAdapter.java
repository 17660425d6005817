/*
 * Feeds a RecyclerView with preview images: each position inflates one image item, and binding
 * loads the url at that index over the network into it.
 */
package com.renrimex.blockchain.appstore.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renrimex.common.arch.loader.ImageLoader;
import com.ixvoro.apps.R;

import java.util.ArrayList;

/**
 * One preview image per url; the list is owned and refilled by the caller.
 */
public class ListImageAdapter extends RecyclerView.Adapter<ListImageAdapter.ImageHolder> {
    private ArrayList<String> urls;

    public ListImageAdapter(ArrayList<String> urls) {
        // The list is kept by reference, so after the caller refills it the RecyclerView must be
        // told through a notify call before it shows the new count.
        this.urls = urls;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_app_store_image, parent, false);
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        // Passes the default small image to the loader along with the url.
        ImageLoader.getInstance().loadNet(holder.imageView, urls.get(position), R.drawable.icon_default_small_image);
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ImageHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_item_app_store_image);
        }
    }
}
