package com.renrimex.blockchain.event;

/**
 * Posted on EventBus when a page opened from the game tab finishes.
 */
public class GameToPageFinishEvent {
}
