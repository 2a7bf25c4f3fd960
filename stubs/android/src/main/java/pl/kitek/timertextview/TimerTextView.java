// Stand-in for TimerTextView (pl.kitek:timertextview): the library is not served in a form that
// runs here. This is a TextView usable from XML that counts down, once a second on the main
// looper, to the end time given to setEndTime, showing the time left as HH:mm:ss (hours may pass
// 24) and stopping at 00:00:00. It ticks only while attached to a window.
package pl.kitek.timertextview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

public class TimerTextView extends TextView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            update();
        }
    };
    private long endTime;
    private boolean hasEndTime;

    public TimerTextView(Context context) {
        super(context);
    }

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Starts counting down to this time, in milliseconds since the epoch (System.currentTimeMillis()). */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
        this.hasEndTime = true;
        handler.removeCallbacks(tick);
        update();
    }

    private void update() {
        long left = endTime - System.currentTimeMillis();
        if (left < 0) {
            left = 0;
        }
        // Whole seconds left, rounded up, so a fresh 10-minute timer shows 00:10:00.
        long seconds = (left + 999) / 1000;
        setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60));
        if (left > 0 && isAttachedToWindow()) {
            // Next tick when the shown second changes.
            long delay = left % 1000;
            handler.postDelayed(tick, delay == 0 ? 1000 : delay);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (hasEndTime) {
            handler.removeCallbacks(tick);
            update();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
