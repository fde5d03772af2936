/*
 * Adds nothing to SLog; its private constructor means it is only a second name for SLog's
 * inherited static members.
 */
package com.brivatix.utils.log;

import com.brivatix.ads.SLog;

/**
 * The name some adapters log through; it is the SDK's {@link SLog}.
 */
public final class Logger extends SLog {
    private Logger() {
    }
}
