package com.renrimex.blockchain.lockscreen;

/**
 * The flavour's lock-screen push; no member is called in this build.
 */
public interface ILockScreenPush {
}
