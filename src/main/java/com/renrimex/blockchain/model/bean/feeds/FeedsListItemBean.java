package com.renrimex.blockchain.model.bean.feeds;

import android.text.TextUtils;

import com.ixvoro.ad.RequestType;
import com.renrimex.blockchain.model.bean.ItemTypeEntity;
import com.renrimex.blockchain.model.bean.ad.boring.AdData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One item of a feeds list (news, video, game, scroll, community post or ad) as the server sends it;
 * the item type, display text and tags are worked out on the app side.
 */
public class FeedsListItemBean implements ItemTypeEntity, Serializable {

    private String id;
    private String type;
    private String style;
    private String title;
    private String url;
    private String source;
    private int commentCount;
    private String tag;
    private boolean read;
    private List<String> imgs;
    private ExtItem extItem;
    private Community community;

    private transient int itemType;
    private transient String displayInfo;
    private transient List<String> tags = new ArrayList<>();
    private transient AdData boringAD;
    private transient Object adData;
    public transient RequestType mAdRequestType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStyle() {
        return style;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getSource() {
        return source;
    }

    public String getTag() {
        return tag;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public ExtItem getExtItem() {
        return extItem;
    }

    public Community getCommunity() {
        return community;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getDisplayInfo() {
        return displayInfo;
    }

    public List<String> getTags() {
        if (tags == null) {
            tags = new ArrayList<>();
        }
        return tags;
    }

    public AdData getBoringAD() {
        return boringAD;
    }

    public void setBoringAD(AdData boringAD) {
        this.boringAD = boringAD;
    }

    public Object getAdData() {
        return adData;
    }

    public void setAdData(Object adData) {
        this.adData = adData;
    }

    /**
     * A server ad can be shown when it says how to draw it and where a click goes.
     */
    public boolean isValidServerAd() {
        return extItem != null && !TextUtils.isEmpty(extItem.getAdt()) && !TextUtils.isEmpty(url);
    }

    /**
     * The line under the title: the source, and the comment count when there are comments.
     */
    public void caculteDisplayProps() {
        String info = source == null ? "" : source;
        if (commentCount > 0) {
            info = TextUtils.isEmpty(info) ? commentCount + "评论" : info + "  " + commentCount + "评论";
        }
        displayInfo = info;
    }

    /**
     * Ad details from the server: adt is how to draw the ad (ResponseAdType values).
     */
    public static class ExtItem implements Serializable {
        private String adt;

        public String getAdt() {
            return adt;
        }
    }

    /**
     * A community post shown in the feed; type 6 and 8 have their own rows.
     */
    public static class Community implements Serializable {
        private int type;
        private String content;
        private String displayText;

        public int getType() {
            return type;
        }

        public String getContent() {
            return content;
        }

        public String getDisplayText() {
            return displayText;
        }

        public void setDisplayText(String displayText) {
            this.displayText = displayText;
        }
    }

    /**
     * A reason the user can give for not liking an item.
     */
    public static class DislikeInfo implements Serializable {
        private String id;
        private String name;

        public DislikeInfo(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
