package com.renrimex.blockchain.model.bean.ad.boring;

/**
 * The app's ad server's answer: the ads for one position.
 */
public class AdDataResult<T> {

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
