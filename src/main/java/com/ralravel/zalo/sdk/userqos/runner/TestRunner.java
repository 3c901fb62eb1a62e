package com.ralravel.zalo.sdk.userqos.runner;

import android.content.Context;

import com.ralravel.zalo.sdk.userqos.test.Test;

import java.util.Map;

/**
 * Runs one test and reports each run to its listener. A subclass has a public (Context, Test)
 * constructor and a static canRunTest(Test) saying which tests it runs.
 */
public abstract class TestRunner {
    protected Context context;
    protected Test test;
    private boolean cancelled;
    private TestRunnerListener listener;

    public TestRunner(Context context, Test test) {
        this.context = context;
        this.test = test;
    }

    /** Runs the test once, on the calling thread, and reports the result. */
    public abstract void execute();

    public Test getTest() {
        return this.test;
    }

    public boolean isCancelled() {
        return this.cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public void setTestRunnerListener(TestRunnerListener listener) {
        this.listener = listener;
    }

    protected void notifyListenerSuccess(Map<String, Object> result) {
        if (this.listener != null) {
            this.listener.onSuccessRunTest(this, result);
        }
    }

    protected void notifyListenerFailure(int error) {
        if (this.listener != null) {
            this.listener.onFailRunTest(this, error);
        }
    }
}
