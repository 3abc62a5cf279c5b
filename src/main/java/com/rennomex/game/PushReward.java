package com.rennomex.game;

/**
 * Opened by a "push_reward" notification; starts the game as PushVerify does.
 */
public class PushReward extends PushVerify {
}
