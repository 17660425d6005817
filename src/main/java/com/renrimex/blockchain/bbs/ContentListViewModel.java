package com.renrimex.blockchain.bbs;

import com.renrimex.blockchain.model.bean.feeds.FeedsListItemBean;

/**
 * Community post lists.
 */
public class ContentListViewModel {

    private static final int MAX_DISPLAY_LENGTH = 60;

    /**
     * The text a list row shows for a post: its content on one line, cut after 60 characters.
     */
    public static void updateContentDisplayText(FeedsListItemBean.Community community) {
        String text = community.getContent() == null ? "" : community.getContent().replaceAll("\\s+", " ").trim();
        if (text.length() > MAX_DISPLAY_LENGTH) {
            text = text.substring(0, MAX_DISPLAY_LENGTH) + "…";
        }
        community.setDisplayText(text);
    }
}
