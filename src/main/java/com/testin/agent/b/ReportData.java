/*
 * Plain record of one report, as returned by ReportBuilder.build; all fields are text except n and
 * debug. Several fields hold JSON or URL-encoded text, as their setters note, so callers must hand
 * them in already in that form, because the setters store values as given.
 */
package com.testin.agent.b;

/**
 * The record of one report.
 */
public class ReportData {
    /**
     * Every field stays null, 0 or false until its setter runs, so a report filled only in part
     * keeps those defaults in the rest.
     */
    private String category;
    private String time;
    private String type;
    private String deviceInfo;
    private String protocolVersion;
    private String machineState;
    private String threads;
    private String memo;
    private String appInfo;
    private String network;
    private String name;
    private String log;
    private String tags;
    /**
     * n has no getter; only b writes it.
     */
    private int n;
    private String reason;
    private boolean debug;

    /** crash category */
    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    /** time, in seconds */
    public void setTime(String time) {
        // Kept as a string, so the caller formats the seconds value.
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    /** crash type */
    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /** device info JSON */
    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    /** protocol version */
    public void setProtocolVersion(String protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    /** machine state JSON */
    public void setMachineState(String machineState) {
        this.machineState = machineState;
    }

    public String getMachineState() {
        return machineState;
    }

    /** live threads JSON */
    public void setThreads(String threads) {
        this.threads = threads;
    }

    public String getThreads() {
        return threads;
    }

    /** crash memo, URL-encoded */
    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getMemo() {
        return memo;
    }

    /** app info JSON */
    public void setAppInfo(String appInfo) {
        this.appInfo = appInfo;
    }

    public String getAppInfo() {
        return appInfo;
    }

    /** network type */
    public void setNetwork(String network) {
        this.network = network;
    }

    public String getNetwork() {
        return network;
    }

    /** crash name, URL-encoded */
    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** recent log text */
    public void setLog(String log) {
        this.log = log;
    }

    public String getLog() {
        return log;
    }

    /** tags JSON */
    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getTags() {
        return tags;
    }

    /**
     * Stores its argument in n.
     */
    public void b(int n) {
        this.n = n;
    }

    /** the debug setting (AgentSettings.isDebug) */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }

    /** crash reason */
    public void setReason(String reason) {
        // Stored as given; unlike name and memo, the reason is not marked as URL-encoded.
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }
}
