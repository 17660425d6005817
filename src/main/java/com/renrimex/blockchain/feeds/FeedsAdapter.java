/*
 * Maps each feeds item type code to a row layout and holder, binds rows, and handles taps and
 * dislikes. The constructor registers the types with BaseAdapter, several codes sharing one layout
 * and code 76 using EmptyHolder. onBindViewHolder lets BaseAdapter bind the holder, then sets
 * listeners that change dataList and report to the view model. ItemHolder fills only the views the
 * chosen layout contains.
 */
package com.renrimex.blockchain.feeds;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvoro.apps.R;
import com.renrimex.blockchain.base.BaseAdapter;
import com.renrimex.blockchain.base.BaseViewHolder;
import com.renrimex.blockchain.detail.DetailActivity;
import com.renrimex.blockchain.model.bean.feeds.FeedsListItemBean;
import com.renrimex.blockchain.web.WebAdActivity;
import com.renrimex.common.arch.loader.ImageLoader;

import java.util.Collections;
import java.util.List;

/**
 * The rows of a feeds channel, one layout per item type FeedsViewModel resolves. A tap marks the
 * item read and opens its page (ads in the ad page); the × sends a dislike and drops the row.
 */
public class FeedsAdapter extends BaseAdapter<FeedsListItemBean, BaseViewHolder> {

    /**
     * Receives the read marks and dislikes raised from the rows.
     */
    private final FeedsViewModel viewModel;

    public FeedsAdapter(Context context, List<FeedsListItemBean> dataList, FeedsViewModel viewModel) {
        super(context, dataList);
        this.viewModel = viewModel;
        // Codes that share a layout are registered in one loop; all of these use ItemHolder, which
        // skips views the layout lacks.
        for (int type : new int[]{78, 80, 83, 85}) {
            addItemType(type, R.layout.feeds_item_right_image_left_text, ItemHolder.class);
        }
        addItemType(86, R.layout.feeds_item_right_video_left_text, ItemHolder.class);
        addItemType(87, R.layout.feeds_item_right_video_left_text, ItemHolder.class);
        for (int type : new int[]{81, 84, 88, 90}) {
            addItemType(type, R.layout.feeds_item_big_image, ItemHolder.class);
        }
        addItemType(79, R.layout.feeds_item_three_image, ItemHolder.class);
        addItemType(89, R.layout.feeds_item_three_image, ItemHolder.class);
        for (int type : new int[]{66, 75, 77, 96, 98}) {
            addItemType(type, R.layout.feeds_item_text, ItemHolder.class);
        }
        // The only type bound by EmptyHolder.
        addItemType(76, R.layout.feeds_item_empty, EmptyHolder.class);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The listeners capture the bean itself, and the click handlers look its index up again
        // with indexOf, because after removals the bound position can be stale.
        final FeedsListItemBean bean = dataList.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The read flag is set on the item and in the view model before the redraw, so the
                // title switches to the read color at once.
                bean.setRead(true);
                viewModel.markFeedItemReaded(bean.getId());
                notifyItemChanged(dataList.indexOf(bean));
                // Only a type of exactly "ad" opens WebAdActivity; every other type, null
                // included, opens DetailActivity. Both receive the item URL under "url".
                Class<?> page = "ad".equals(bean.getType()) ? WebAdActivity.class : DetailActivity.class;
                context.startActivity(new Intent(context, page).putExtra("url", bean.getUrl()));
            }
        });
        View dislike = holder.itemView.findViewById(R.id.tv_feeds_dislike);
        // Only layouts that have a tv_feeds_dislike view get a dislike listener.
        if (dislike != null) {
            dislike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends one fixed reason, with id "0" and a localized text, together with the
                    // item's id and source.
                    viewModel.sendDislikeReason(bean.getId(), bean.getSource(), Collections.singletonList(
                            new FeedsListItemBean.DislikeInfo("0", context.getString(R.string.feeds_dislike_reason))));
                    int index = dataList.indexOf(bean);
                    // Removes the row at its current index and notifies only that position, so the
                    // rows below slide up.
                    dataList.remove(index);
                    notifyItemRemoved(index);
                }
            });
        }
    }

    /**
     * Title (a post's display text), the source line with tags, and as many images as the layout has.
     */
    public static class ItemHolder extends BaseViewHolder<FeedsListItemBean> {

        public ItemHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindView(Context context, RecyclerView.ViewHolder holder, FeedsListItemBean data, int position) {
            TextView title = itemView.findViewById(R.id.channel_left_text);
            // Items that carry a community object show its display text; all others show the
            // title.
            title.setText(data.getCommunity() != null ? data.getCommunity().getDisplayText() : data.getTitle());
            title.setTextColor(context.getResources().getColor(data.isRead() ? R.color.feeds_read : R.color.feeds_title));
            // The info line starts from the display info (empty when null), and each tag is
            // appended after two spaces; for example, info "Src" with tags x, y gives "Src  x  y",
            // and empty info with the same tags gives "x  y".
            String info = data.getDisplayInfo() == null ? "" : data.getDisplayInfo();
            for (String tag : data.getTags()) {
                info = TextUtils.isEmpty(info) ? tag : info + "  " + tag;
            }
            ((TextView) itemView.findViewById(R.id.tv_feeds_info)).setText(info);
            // Layouts hold up to three image views; missing ones are null and skipped, and only as
            // many images as the item has are loaded, so two URLs on a three-image layout leave
            // the third view unloaded.
            int[] images = {R.id.iv_feeds_img_0, R.id.iv_feeds_img_1, R.id.iv_feeds_img_2};
            for (int i = 0; i < images.length; i++) {
                ImageView image = itemView.findViewById(images[i]);
                if (image != null && data.getImgs() != null && i < data.getImgs().size()) {
                    ImageLoader.getInstance().loadNet(image, data.getImgs().get(i));
                }
            }
        }
    }

    /**
     * An item that cannot be shown (an invalid ad, an unknown post type) takes no room.
     */
    public static class EmptyHolder extends BaseViewHolder<FeedsListItemBean> {

        public EmptyHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindView(Context context, RecyclerView.ViewHolder holder, FeedsListItemBean data, int position) {
        }
    }
}
