package com.rennomex.game;

/**
 * Opened by a notification of any other type; starts the game as PushVerify does.
 */
public class PushOthers extends PushVerify {
}
