package com.facebook.model;

/**
 * Stand-in for the Facebook SDK's Graph user (sign-in can't be had here).
 */
public interface GraphUser {
    String getId();
}
