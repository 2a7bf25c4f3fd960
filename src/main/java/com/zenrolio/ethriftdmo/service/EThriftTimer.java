package com.zenrolio.ethriftdmo.service;

import android.os.SystemClock;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The server's clock on this device. startTimer seeds it with a server time (epoch millis), and
 * from then on {@link #value} moves on every second with the device's elapsed time. Countdowns
 * measure their deadlines against it, so a wrong device clock does not shift them.
 */
public class EThriftTimer {

    private static final long TICK_MILLIS = 1000;

    /**
     * The current server time in epoch millis (0 before the first startTimer).
     */
    public static volatile long value;

    private static Timer timer;

    public static synchronized void startTimer(long serverTimeMillis) {
        stopTimer();
        value = serverTimeMillis;
        final long startElapsed = SystemClock.elapsedRealtime();
        timer = new Timer("EThriftTimer", true);
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                value = serverTimeMillis + (SystemClock.elapsedRealtime() - startElapsed);
            }
        }, TICK_MILLIS, TICK_MILLIS);
    }

    public static synchronized void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
