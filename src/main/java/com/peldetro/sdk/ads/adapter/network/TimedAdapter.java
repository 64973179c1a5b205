/*
 * Times one ad request per adapter. markStart stamps the clock and markEnd stores the milliseconds
 * since then, so a start at 1000 and an end at 1350 give 350.
 */
package com.peldetro.sdk.ads.adapter.network;

import com.peldetro.sdk.ads.AdAdapter;

public abstract class TimedAdapter extends AdAdapter {
    protected long startTime;
    protected long elapsedTime = -1;

    protected void markStart() {
        startTime = System.currentTimeMillis();
    }

    protected void markEnd() {
        elapsedTime = System.currentTimeMillis() - startTime;
    }

    /**
     * 返回请求时长，-1是没有成功请求过，-2是请求被取消
     */
    public long getElapsedTime() {
        return elapsedTime;
    }

    public void reset() {
        elapsedTime = -1;
    }

    public void markCanceled() { elapsedTime = -2; }
}
