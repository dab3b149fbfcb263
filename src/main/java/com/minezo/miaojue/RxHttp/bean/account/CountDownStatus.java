/*
 * Carries one tick of a countdown: a finished flag and the milliseconds left, both set through
 * setters rather than parsed from any answer.
 */
package com.minezo.miaojue.RxHttp.bean.account;

/**
 * Local countdown state posted by CountDownViewModel, never sent or parsed.
 */
public class CountDownStatus {
    private boolean finish;
    /**
     * Milliseconds left at the tick, for example 59000 one second into a 60000 countdown.
     */
    private long millisUntilFinished;

    public boolean isFinish() {
        return finish;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    public long getMillisUntilFinished() {
        return millisUntilFinished;
    }

    public void setMillisUntilFinished(long millisUntilFinished) {
        this.millisUntilFinished = millisUntilFinished;
    }
}
