/*
 * Counts down to an absolute wall-clock end time, calling a listener about once a second on the
 * thread that called start, whose Looper the new Handler binds to. Each tick reports only the
 * seconds part of the remaining time; once the end is reached it cancels itself, reports 0 and
 * then calls onFinish.
 */
package com.zy.advert.polymers.polymer.utils;

import android.os.Handler;
import android.os.SystemClock;

public class CountdownTimer {
    private long endTime;
    private Handler handler;
    private Runnable tick;

    private boolean cancelled;

    private Listener listener;

    public interface Listener {
        void onTick(long remainderSecond);

        void onFinish();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Removing a pending tick first lets start be called again without two tick chains running.
     */
    public void start() {
        if (handler != null && tick != null) {
            handler.removeCallbacks(tick);
        }
        cancelled = false;
        handler = new Handler();
        tick = new Runnable() {
            @Override
            public void run() {
                if (cancelled) {
                    return;
                }
                long now = System.currentTimeMillis();
                // Whole seconds left, truncated: 2500 ms left gives 2, while under 1000 ms gives 0
                // and ends the countdown.
                long total = (endTime - now) / 1000;
                if (total <= 0) {
                    cancel();
                    if (listener != null) {
                        listener.onTick(0);
                        listener.onFinish();
                    }
                }
                else {
                    if (listener != null) {
                        listener.onTick(remainderSeconds(total));
                    }
                }

                long nowInSource = SystemClock.uptimeMillis();
                // Schedules the next tick on the next whole second of uptime, e.g. 12345 ms gives
                // 13000, so ticks stay aligned instead of drifting.
                long next = nowInSource + (1000 - nowInSource % 1000);
                handler.postAtTime(tick, next);
            }
        };
        tick.run();
    }

    public long remainderSeconds(long remainderSecond){
        long day = 24 * 3600;
        long hour = 3600;
        long minute = 60;
        // Keeps only the seconds within the current minute: 3725 seconds gives 5; the day and hour
        // steps do not change the result.
        return remainderSecond % day % hour % minute;
    }

    public void cancel() {
        cancelled = true;
        if (handler != null) {
            handler.removeCallbacks(tick);
        }
    }
}
