package com.ralravel.zalo.sdk.userqos.config;

import com.ralravel.zalo.sdk.userqos.test.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A loaded QoS config: the tests to run and where their results go (trackingUrl). The list is
 * read while finished tests are removed from the runners' thread.
 */
public class Config {
    public List<Test> tests = new CopyOnWriteArrayList<Test>();
    public String trackingUrl;
}
