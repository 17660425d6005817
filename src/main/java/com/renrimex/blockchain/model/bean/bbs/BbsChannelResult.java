package com.renrimex.blockchain.model.bean.bbs;

import com.renrimex.blockchain.model.bean.feeds.FeedsChannel;

import java.util.List;

/**
 * Community (bbs) channels sent by the server.
 */
public class BbsChannelResult {
    public List<FeedsChannel> channels;
}
