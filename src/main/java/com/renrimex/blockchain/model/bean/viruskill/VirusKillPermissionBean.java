/*
 * Mutable holder for one protection item: an id, a type, a title, content text and an icon. Each
 * field is filled through its own setter, and only id and type can be read back.
 */
package com.renrimex.blockchain.model.bean.viruskill;

import android.graphics.drawable.Drawable;

/**
 * One protection item that is not enabled yet, as listed by VirusUtil.
 */
public class VirusKillPermissionBean {

    private int id;
    private String type;
    private String title;
    private String content;
    /**
     * Kept as a Drawable, so the item holds a loaded image rather than a link to one.
     */
    private Drawable icon;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
