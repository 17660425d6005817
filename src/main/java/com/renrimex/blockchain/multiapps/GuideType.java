package com.renrimex.blockchain.multiapps;

/**
 * Kind of ROM permission guide; a guide started without one is the phone guide.
 */
public enum GuideType {
    SMS
}
