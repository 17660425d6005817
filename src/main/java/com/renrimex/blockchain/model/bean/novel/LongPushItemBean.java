package com.renrimex.blockchain.model.bean.novel;

import java.io.Serializable;

/**
 * An item of the novel flavour's long-push list.
 */
public class LongPushItemBean implements Serializable {
}
