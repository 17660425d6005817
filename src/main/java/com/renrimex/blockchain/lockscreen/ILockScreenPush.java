package com.renrimex.blockchain.lockscreen;

/**
 * The flavour's lock-screen push; it has no members.
 */
public interface ILockScreenPush {
}
