package com.ralravel.zalo.sdk.userqos.config;

import com.ralravel.zalo.sdk.userqos.test.Test;

import java.util.List;
import java.util.Map;

/**
 * Loads the QoS config of an app: TestManager fills params (the identity of device and user),
 * the test classes a config may name and the listener, then calls loadConfig.
 */
public abstract class ConfigLoader {
    public String appId;
    public Map<String, Object> params;
    public List<Class<? extends Test>> testClasses;
    public ConfigLoaderListener configListener;

    /** Loads the config and answers configListener. */
    public abstract void loadConfig();

    /** Drops a test that has ended from the loaded config. */
    public abstract void removeTest(Test test);
}
