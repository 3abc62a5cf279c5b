package com.testin.agent.base;

/**
 * Values shared by the whole agent: the app and device info once gathered, the app key, channel
 * and user name that go into each report, the time of the last report and its tags.
 */
public class TestinGVariables {
    /**
     * Created eagerly. appInfo and deviceInfo stay null until InfoCollector fills them, which
     * build does on first use.
     */
    private static final TestinGVariables instance = new TestinGVariables();
    /**
     * Milliseconds, set by RuntimeInfo.markTime. It is 0 until marked, and tags() copies it into a
     * "tm" tag.
     */
    public static long reportTime;
    /**
     * Shared by every report. tags() keeps its "tm" tag at index 0.
     */
    public static final com.testin.agent.c.TagList tags = new com.testin.agent.c.TagList();
    public com.testin.agent.c.AppInfo appInfo;
    public com.testin.agent.c.DeviceInfo deviceInfo;
    public String appKey;
    public String channel;
    public String userName;

    public static TestinGVariables getInstance() {
        return instance;
    }

    public com.testin.agent.c.AppInfo getAppInfo() {
        return appInfo;
    }

    public com.testin.agent.c.DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }
}
