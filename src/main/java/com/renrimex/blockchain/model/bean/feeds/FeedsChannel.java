package com.renrimex.blockchain.model.bean.feeds;

/**
 * One news channel, known by its id.
 */
public class FeedsChannel {
    public int id;
    public String name;
}
