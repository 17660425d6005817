package com.renrimex.blockchain.thirdsdk;

import com.renrimex.blockchain.web.bean.JSWxShareBean;

/**
 * A page host that owns the WX and QQ share helpers.
 */
public interface ShareHolder {
    WXShare getWXShare();

    QQShare getQQShare();

    void setJSWxShareBean(JSWxShareBean bean);
}
