// Stand-in for the Basic4Android runtime's Timer: raises <name>_tick every interval while enabled.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

import android.os.Handler;
import android.os.Looper;

public class Timer implements Runnable {
    private BA ba;
    private String eventName;
    private long interval;
    private Handler handler;

    public void Initialize(BA ba, String eventName, long interval) {
        this.ba = ba;
        // The name is kept as given, while the B4A Timer lowercases it before adding _tick.
        this.eventName = eventName;
        this.interval = interval;
        this.handler = new Handler(Looper.getMainLooper());
    }

    public void setEnabled(boolean enabled) {
        handler.removeCallbacks(this);
        if (enabled)
            handler.postDelayed(this, interval);
    }

    public void run() {
        handler.postDelayed(this, interval);
        ba.raiseEvent(this, eventName + "_tick");
    }
}
