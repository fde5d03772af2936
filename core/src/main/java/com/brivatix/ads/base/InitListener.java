/*
 * Reports a network's initialization: onInitFinished on success, onInitFailed with a message
 * otherwise.
 */
package com.brivatix.ads.base;

/**
 * Told once how a network's initialization ended.
 */
public interface InitListener {
    void onInitFinished();

    void onInitFailed(String errorMsg);
}
