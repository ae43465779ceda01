/*
 * Holds one process-wide mutable timestamp that every caller reads and writes without
 * synchronization.
 */
package com.telvivo.base.lib.model.eventbus;

public class EventBusSend {
    /**
     * 用户快速点击处理的View的标识
     */
    public static long clickTimeMillis = 0;
}
