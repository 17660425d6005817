package com.renrimex.blockchain.model.bean.game;

import java.util.HashMap;

/**
 * A message between a mini game page and the app: {"action":..., "data":{...}}.
 */
public class MiniGameActionBean {
    private String action;
    private HashMap<String, Object> data = new HashMap<>();

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public HashMap<String, Object> getData() {
        return data;
    }
}
