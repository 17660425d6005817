package com.renrimex.blockchain.model.bean.feeds;

import java.util.List;

/**
 * The server's default channels: those shown at first and the rest.
 */
public class FeedsChannelConfigResult {
    public List<FeedsChannel> myChannels;
    public List<FeedsChannel> moreChannels;
}
