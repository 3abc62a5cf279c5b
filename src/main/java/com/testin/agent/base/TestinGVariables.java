package com.testin.agent.base;

/**
 * Values shared by the whole agent: the app and device info once gathered, the app key, channel
 * and user name that go into each report, the time of the last report (j) and its tags (k).
 */
public class TestinGVariables {
    private static final TestinGVariables a_3 = new TestinGVariables();
    public static long j;
    public static final com.testin.agent.c.a k = new com.testin.agent.c.a();
    public com.testin.agent.c.f d;
    public com.testin.agent.c.e e;
    public String f;
    public String g;
    public String h;

    public static TestinGVariables c() {
        return a_3;
    }

    public com.testin.agent.c.f a() {
        return d;
    }

    public com.testin.agent.c.e b() {
        return e;
    }
}
