package com.ralravel.zalo.sdk.userqos.runner;

import java.util.Map;

public interface TestRunnerListener {
    /** A run ended with its result map ({type, id, cmd, result, contents}). */
    void onSuccessRunTest(TestRunner runner, Map<String, Object> result);

    /** A run could not be made; error says why. */
    void onFailRunTest(TestRunner runner, int error);
}
