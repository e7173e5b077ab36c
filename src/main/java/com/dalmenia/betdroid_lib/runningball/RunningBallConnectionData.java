package com.dalmenia.betdroid_lib.runningball;

/**
 * Connection data of the RunningBall live match visualisation of one event, as the POS gives it.
 */
public class RunningBallConnectionData {
}
