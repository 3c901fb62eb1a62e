/*
 * Keeps one shared manager that loads a test configuration and runs each configured network test
 * on a background HandlerThread, writing results to log writers. init must be called before start;
 * start hands request params and test classes to the ConfigLoader, whose success callback stores
 * the config and calls runTests. runTests picks a runner per test by reflection and posts it;
 * runner callbacks log results and call rescheduleTestRunner, which repeats each test after its
 * period until it is cancelled, expired or has no period. stop cancels runners, stops writers and
 * quits the thread.
 */
package com.ralravel.zalo.sdk.userqos;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.ralravel.zalo.sdk.userqos.config.Config;
import com.ralravel.zalo.sdk.userqos.config.ConfigLoader;
import com.ralravel.zalo.sdk.userqos.config.ConfigLoaderListener;
import com.ralravel.zalo.sdk.userqos.config.DefaultConfigLoader;
import com.ralravel.zalo.sdk.userqos.log.BatchServerLogWritter;
import com.ralravel.zalo.sdk.userqos.log.LogWritter;
import com.ralravel.zalo.sdk.userqos.runner.DNSLokkupTestRunner;
import com.ralravel.zalo.sdk.userqos.runner.HttpContentTestRunner;
import com.ralravel.zalo.sdk.userqos.runner.HttpTestRunner;
import com.ralravel.zalo.sdk.userqos.runner.PingTestRunner;
import com.ralravel.zalo.sdk.userqos.runner.StreamingTestRunner;
import com.ralravel.zalo.sdk.userqos.runner.TestRunner;
import com.ralravel.zalo.sdk.userqos.runner.TestRunnerListener;
import com.ralravel.zalo.sdk.userqos.runner.TraceRouteTestRunner;
import com.ralravel.zalo.sdk.userqos.test.DNSLookupTest;
import com.ralravel.zalo.sdk.userqos.test.HttpContentTest;
import com.ralravel.zalo.sdk.userqos.test.HttpTest;
import com.ralravel.zalo.sdk.userqos.test.PingTest;
import com.ralravel.zalo.sdk.userqos.test.StreamingTest;
import com.ralravel.zalo.sdk.userqos.test.Test;
import com.ralravel.zalo.sdk.userqos.test.TraceRouteTest;
import com.ralravel.zalo.sdk.userqos.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestManager implements ConfigLoaderListener, TestRunnerListener {
    /**
     * Lazily created singleton, cleared by finallized so the next shareInstance builds a fresh
     * one.
     */
    private static TestManager mInstanceManager;

    private String appId;
    private Handler handler;
    private boolean running;
    private boolean initialized;
    /**
     * Replaced by a new list on add or remove rather than changed in place, so a loop over the old
     * list is not disturbed.
     */
    private List<LogWritter> logWritters = new ArrayList<LogWritter>();
    private Context context;
    private ConfigLoader configLoader;
    private List<Class<? extends Test>> testClasses = new ArrayList<Class<? extends Test>>();
    /**
     * Searched in order by createTestRunner, so the first class whose canRunTest accepts a test
     * wins.
     */
    private List<Class<? extends TestRunner>> testRunnerClasses = new ArrayList<Class<? extends TestRunner>>();
    /**
     * Runners for the current config; emptied by runTests and stop, and rescheduleTestRunner
     * ignores any runner no longer in it.
     */
    private List<TestRunner> testRunners = new ArrayList<TestRunner>();
    private Config config;

    public String deviceId;
    public String oauthCode;
    public String sdkId;
    public String session;
    public String user;
    public String uid;
    public double lat;
    public double lng;

    /**
     * Background thread whose looper backs handler; replaced on each runTests and quit by stop.
     */
    HandlerThread thread;

    private TestManager() {
        super();
        this.testClasses.add(HttpTest.class);
        this.testClasses.add(HttpContentTest.class);
        this.testClasses.add(PingTest.class);
        this.testClasses.add(TraceRouteTest.class);
        this.testClasses.add(DNSLookupTest.class);
        this.testClasses.add(StreamingTest.class);

        this.testRunnerClasses.add(HttpTestRunner.class);
        this.testRunnerClasses.add(HttpContentTestRunner.class);
        this.testRunnerClasses.add(PingTestRunner.class);
        this.testRunnerClasses.add(TraceRouteTestRunner.class);
        this.testRunnerClasses.add(DNSLokkupTestRunner.class);
        this.testRunnerClasses.add(StreamingTestRunner.class);
    }

    /**
     * Calls each runner class's static canRunTest(Test) through reflection, then builds the first
     * match through its (Context, Test) constructor. A class lacking that method, returning null
     * from it, or failing to construct is logged and treated as no match, so the result is null
     * when nothing fits.
     */
    private TestRunner createTestRunner(Test test) {
        Class<? extends TestRunner> found = null;
        for (Class<? extends TestRunner> testRunnerClass : this.testRunnerClasses) {
            try {
                Method method = testRunnerClass.getMethod("canRunTest", Test.class);
                boolean can = (Boolean) method.invoke(null, test);
                if (can) {
                    found = testRunnerClass;
                    break;
                }
            } catch (Exception e) {
                Log.e(e);
            }
        }

        if (found != null) {
            try {
                Constructor<? extends TestRunner> constructor = found.getConstructor(Context.class, Test.class);
                if (constructor != null) {
                    return constructor.newInstance(this.context, test);
                }
            } catch (Exception e) {
                Log.e(e);
            }
        }

        return null;
    }

    /**
     * Builds a new map on each call; null strings become empty strings so no value is null, and
     * unset coordinates stay 0.0. Keys differ from field names: deviceId goes under zdId,
     * oauthCode under code and lng under long.
     */
    private Map<String, Object> prepareParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("zdId", this.deviceId != null ? this.deviceId : "");
        params.put("sdkId", this.sdkId != null ? this.sdkId : "");
        params.put("session", this.session != null ? this.session : "");
        params.put("user", this.user != null ? this.user : "");
        params.put("uid", this.uid != null ? this.uid : "");
        params.put("code", this.oauthCode != null ? this.oauthCode : "");
        params.put("lat", this.lat);
        params.put("long", this.lng);

        return params;
    }

    /**
     * Decides whether a finished runner runs again. A runner missing from testRunners belongs to
     * an earlier config or a stopped session, so it is dropped silently instead of being posted on
     * the current handler.
     */
    private synchronized void rescheduleTestRunner(TestRunner runner) {
        if (!this.testRunners.contains(runner)) {
            return;
        }

        if (runner.isCancelled()) {
            this.testRunners.remove(runner);
            return;
        }

        final Test test = runner.getTest();
        final long period = test.period;
        // A period of zero or less marks a one-shot test.
        if (period <= 0) {
            Log.i("Stop test " + test);
            this.testRunners.remove(runner);
            return;
        }

        // endDate is in seconds and the clock in milliseconds; endDate 100 becomes 100000 ms, and
        // once the clock passes that the test is also removed from the loader.
        if (test.endDate * 1000L < System.currentTimeMillis()) {
            Log.i("Stop test " + test);
            this.configLoader.removeTest(test);
            this.testRunners.remove(runner);
            return;
        }

        Log.i(runner + " will be excuted in " + period);
        // period is in seconds: a period of 60 delays the next run by 60000 ms on the current
        // background handler.
        this.handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                runner.execute();
            }
        }, period * 1000L);
    }

    /**
     * Rebuilds everything for the current config: cancels and drops old runners, starts a fresh
     * HandlerThread, then creates and at once posts one runner per test. With no config or no
     * tests it stops the manager instead.
     */
    private synchronized void runTests() {
        if (this.config == null || this.config.tests.size() == 0) {
            this.stop();
            return;
        }

        // Cancelled flags make late callbacks from old runners drop out in rescheduleTestRunner.
        for (TestRunner runner : this.testRunners) {
            runner.setCancelled(true);
        }
        this.testRunners.clear();

        if (this.thread != null) {
            // Quitting ends the old looper without running its pending delayed runs.
            this.thread.quit();
        }
        this.thread = new HandlerThread("QOS_THREAD", android.os.Process.THREAD_PRIORITY_BACKGROUND);
        this.thread.start();
        this.handler = new Handler(this.thread.getLooper());

        for (final Test test : this.config.tests) {
            TestRunner runner = this.createTestRunner(test);
            if (runner == null) {
                // A test with no matching runner class is skipped, not fatal.
                Log.w("Can't found runner for test " + test);
                continue;
            }

            // Routes each run's success or failure back here, which drives logging and
            // rescheduling.
            runner.setTestRunnerListener(this);
            this.testRunners.add(runner);

            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    runner.execute();

                }
            });
        }
    }

    /**
     * Synchronized on the class so two callers never create two instances.
     */
    public static synchronized TestManager shareInstance() {
        if (TestManager.mInstanceManager == null) {
            TestManager.mInstanceManager = new TestManager();
        }

        return TestManager.mInstanceManager;
    }

    /**
     * A writer added after config load gets the tracking URL at once; writers present at load get
     * it in onSuccessLoadConfig.
     */
    public void addLogWritter(LogWritter writter) {
        if (this.config != null) {
            writter.trackingUrl = this.config.trackingUrl;
        }

        List<LogWritter> list = new ArrayList<LogWritter>(this.logWritters);
        list.add(writter);
        this.logWritters = list;
    }

    /**
     * Stops all work and forgets the shared instance, so registered classes, writers and user
     * fields set on this one do not carry over to the next shareInstance.
     */
    public void finallized() {
        this.stop();
        mInstanceManager = null;
    }

    public Config getConfig() {
        return this.config;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public List<LogWritter> getLogWritters() {
        return this.logWritters;
    }

    public String getOauthCode() {
        return oauthCode;
    }

    public String getSdkId() {
        return sdkId;
    }

    public String getSession() {
        return session;
    }

    public List<Class<? extends Test>> getTestClasses() {
        return this.testClasses;
    }

    public List<Class<? extends TestRunner>> getTestRunnerClasses() {
        return this.testRunnerClasses;
    }

    public String getUid() {
        return uid;
    }

    public String getUser() {
        return user;
    }

    /**
     * Must run before start. Stores the application context and appends a BatchServerLogWritter on
     * every call, so calling init twice gives two writers.
     */
    public void init(Context context, ConfigLoader loader) {
        this.context = context.getApplicationContext();
        this.appId = loader.appId;
        this.configLoader = loader;
        this.logWritters.add(new BatchServerLogWritter(context, this.appId));
        this.initialized = true;
    }

    public void init(Context context, String appId) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.configLoader = new DefaultConfigLoader(context, appId);
        this.logWritters.add(new BatchServerLogWritter(context, this.appId));
        this.initialized = true;
    }

    public boolean isRunning() {
        return this.running;
    }

    /**
     * A failed config load ends the session; running is cleared, so start can be called again.
     */
    @Override
    public void onFailLoadConfig(int error) {
        Log.i("Fail to load config " + error);
        this.stop();
    }

    /**
     * A failed run writes no log but is rescheduled just like a success, so periodic tests keep
     * retrying.
     */
    @Override
    public void onFailRunTest(TestRunner runner, int error) {
        Log.e("Error: " + error + " while running test " + runner.getTest());
        this.rescheduleTestRunner(runner);
    }

    /**
     * Pushes the new tracking URL to every current writer before runTests replaces any running
     * tests.
     */
    @Override
    public void onSuccessLoadConfig(Config config) {
        Log.i("Done load config! total test: " + config.tests.size());
        this.config = config;
        for (LogWritter logWritter : this.logWritters) {
            logWritter.trackingUrl = this.config.trackingUrl;
        }
        this.runTests();
    }

    /**
     * One params map, built at result time so it reflects the current user fields, is shared by
     * all writers and set before writeLog so each log carries it.
     */
    @Override
    public void onSuccessRunTest(TestRunner runner, Map<String, Object> map) {
        Log.i(runner + " finish running test " + runner.getTest());
        Map<String, Object> params = this.prepareParams();
        for (LogWritter logWritter : this.logWritters) {
            logWritter.params = params;
            logWritter.writeLog(map);
        }
        this.rescheduleTestRunner(runner);
    }

    /**
     * Copy-on-write like addLogWritter; the removed writer is not stopped here.
     */
    public void removeLogWritter(LogWritter writter) {
        List<LogWritter> list = new ArrayList<LogWritter>(this.logWritters);
        list.remove(writter);
        this.logWritters = list;
    }

    public void removeTest(Test test) {
        this.configLoader.removeTest(test);
    }

    /**
     * Copy-on-write: start hands the loader the list current at that moment, and later changes
     * replace rather than alter it.
     */
    public void retisterTestClass(Class<? extends Test> testClass) {
        List<Class<? extends Test>> list = new ArrayList<Class<? extends Test>>(this.testClasses);
        list.add(testClass);
        this.testClasses = list;
    }

    public void retisterTestRunnerClass(Class<? extends TestRunner> runnerClass) {
        List<Class<? extends TestRunner>> list = new ArrayList<Class<? extends TestRunner>>(this.testRunnerClasses);
        list.add(runnerClass);
        this.testRunnerClasses = list;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setOauthCode(String oauthCode) {
        this.oauthCode = oauthCode;
    }

    public void setSdkId(String sdkId) {
        this.sdkId = sdkId;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUser(String user) {
        this.user = user;
    }

    /**
     * Requires init first and ignores repeat calls while running. Starts all writers, then gives
     * the loader the current params, test classes and this listener; work continues in
     * onSuccessLoadConfig or onFailLoadConfig.
     */
    public void start() {
        if (!this.initialized) {
            throw new RuntimeException("Need to call init method first!");
        }

        if (this.running) {
            Log.i("Can't start, already running!");
            return;
        }

        this.running = true;

        Log.i("Start with app id " + this.appId);

        for (LogWritter logWritter : this.logWritters) {
            logWritter.start();
        }

        this.configLoader.params = this.prepareParams();
        this.configLoader.testClasses = this.testClasses;
        this.configLoader.configListener = this;
        this.configLoader.loadConfig();
    }

    /**
     * Synchronized with runTests and rescheduleTestRunner so runners are not added or rescheduled
     * while being cancelled.
     */
    public synchronized void stop() {
        Log.i("Stop!");
        this.running = false;

        for (TestRunner runner : this.testRunners) {
            runner.setCancelled(true);
        }

        for (LogWritter writter : this.logWritters) {
            writter.stop();
        }

        this.testRunners.clear();

        if (this.handler != null) {
            // A null token removes every pending run and message on this handler.
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }

        if (this.thread != null) {
            this.thread.quit();
            this.thread = null;
        }
    }

    /**
     * Removes the first equal entry, copy-on-write like retisterTestClass.
     */
    public void unregisterTestClass(Class<? extends Test> testClass) {
        List<Class<? extends Test>> list = new ArrayList<Class<? extends Test>>(this.testClasses);
        list.remove(testClass);
        this.testClasses = list;
    }

    public void unregisterTestRunnerClass(Class<? extends TestRunner> runnerClass) {
        List<Class<? extends TestRunner>> list = new ArrayList<Class<? extends TestRunner>>(this.testRunnerClasses);
        list.remove(runnerClass);
        this.testRunnerClasses = list;
    }
}
