package com.ixvoro.qrcode;

/**
 * Result of QRHelper's decode: the text found, or a message saying none was found.
 */
public interface QrInCallbackListener {

    void successUrl(String text);

    void errorMsg(String msg);
}
