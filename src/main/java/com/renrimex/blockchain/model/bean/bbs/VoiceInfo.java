package com.renrimex.blockchain.model.bean.bbs;

/**
 * One preset comment.
 */
public class VoiceInfo {
    public int id;
    public String content;
}
