package com.renrimex.blockchain.model.source;

/**
 * Answer of an upload.
 */
public interface GeneralUploadCallback<T> extends GeneralCallback<T> {
}
