/*
 * Two-phase work that TaskHelper runs off the UI thread first and on the UI thread second.
 */
package com.brivatix.ads;

/**
 * Work for {@link TaskHelper}: {@link #execute()} runs off the UI thread, then
 * {@link #callBackOnUIThread()} runs on it.
 */
public abstract class Task {

    public abstract void execute() throws Exception;

    public void callBackOnUIThread() {
    }

    /**
     * A task with a UI part only.
     */
    public abstract static class UICallBackTask extends Task {
        /**
         * Final and empty, so a UI-only task cannot add background work. TaskHelper posts it
         * straight to the UI thread.
         */
        @Override
        public final void execute() {
        }

        @Override
        public abstract void callBackOnUIThread();
    }
}
