/*
 * Backs the lock-screen RecyclerView with the caller's list of FeedsListItemBean and picks one of
 * two view types per item. Ad items get a LockScreenTemplateAdSDKToolsViewHolder, wired at
 * creation with the SDK loader, the recycler view and the listener; other items get NewsHolder.
 * Both bind through BaseViewHolder.onBindView with the recycler view's context, and both share one
 * OnItemClickListener.
 */
package com.renrimex.blockchain.lockscreen.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvoro.apps.R;
import com.renrimex.blockchain.base.BaseViewHolder;
import com.renrimex.blockchain.detail.DetailActivity;
import com.renrimex.blockchain.lockscreen.viewholder.LockScreenTemplateAdSDKToolsViewHolder;
import com.renrimex.blockchain.model.bean.feeds.FeedsListItemBean;
import com.renrimex.blockchain.model.source.FeedsItemRepository;
import com.renrimex.blockchain.thirdsdk.ad.SDKAdLoader;
import com.renrimex.blockchain.widget.LockScreenRecyclerView;

import java.util.List;

/**
 * Rows of the lock-screen page: news items, and ads (type "ad") shown through the ad SDK. A tap
 * on either tells the listener.
 */
public class LockScreenListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int TYPE_NEWS = 0;
    private static final int TYPE_AD = 1;

    /**
     * Takes no arguments; the listener learns that a tap happened, not which item.
     */
    public interface OnItemClickListener {
        void onItemClick();
    }

    /**
     * Held as given, not copied; the caller's later changes show up once the adapter is notified.
     */
    private final List<FeedsListItemBean> items;
    private final LockScreenRecyclerView recyclerView;
    private final SDKAdLoader adLoader;
    private final OnItemClickListener listener;

    public LockScreenListAdapter(List<FeedsListItemBean> items, LockScreenRecyclerView recyclerView,
                                 SDKAdLoader adLoader, OnItemClickListener listener) {
        this.items = items;
        this.recyclerView = recyclerView;
        this.adLoader = adLoader;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only an exact "ad" type is an ad; a null type counts as news.
        return "ad".equals(items.get(position).getType()) ? TYPE_AD : TYPE_NEWS;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_AD) {
            // Loader, recycler view and listener are set once, when the holder is created;
            // rebinding reuses them.
            LockScreenTemplateAdSDKToolsViewHolder holder = new LockScreenTemplateAdSDKToolsViewHolder(
                    inflater.inflate(R.layout.item_lock_screen_template_ad, parent, false));
            holder.setSdkAdLoader(adLoader);
            holder.setLockScreenRecyclerView(recyclerView);
            holder.setOnItemClickListener(listener);
            return holder;
        }
        return new NewsHolder(inflater.inflate(R.layout.item_lock_screen_news, parent, false), listener);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The raw BaseViewHolder call is unchecked, and the context comes from the recycler view
        // rather than the holder.
        holder.onBindView(recyclerView.getContext(), holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A news row: the title; a tap marks it read and opens its page.
     */
    static class NewsHolder extends BaseViewHolder<FeedsListItemBean> {
        private final TextView title;
        private final OnItemClickListener listener;

        NewsHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            title = itemView.findViewById(R.id.channel_left_text);
        }

        @Override
        public void onBindView(final Context context, RecyclerView.ViewHolder holder, final FeedsListItemBean data, int position) {
            title.setText(data.getTitle());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the item read by id, opens DetailActivity with the URL under "url",
                    // and then tells the listener.
                    FeedsItemRepository.getInstance().markAsRead(data.getId());
                    context.startActivity(new Intent(context, DetailActivity.class).putExtra("url", data.getUrl()));
                    listener.onItemClick();
                }
            });
        }
    }
}
