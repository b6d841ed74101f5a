// Stand-in for the Basic4Android Phone library's Phone: system settings, SDK version, stream volumes, wake lock.
package anywheresoftware.b4a.phone;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import anywheresoftware.b4a.BA;

public class Phone {
    /** A Settings.System value, "" when missing. */
    public String GetSettings(String name) {
        String v = Settings.System.getString(BA.applicationContext.getContentResolver(), name);
        return v == null ? "" : v;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public int GetVolume(int stream) {
        return audio().getStreamVolume(stream);
    }

    public void SetVolume(int stream, int volume, boolean showUI) {
        audio().setStreamVolume(stream, volume, showUI ? AudioManager.FLAG_SHOW_UI : 0);
    }

    private static AudioManager audio() {
        return (AudioManager) BA.applicationContext.getSystemService(Context.AUDIO_SERVICE);
    }

    public static class PhoneWakeState {
        private PowerManager.WakeLock partial;

        /** Holds a partial wake lock; not reference counted, so one release frees it. */
        public void PartialLock(BA ba) {
            if (partial == null) {
                PowerManager pm = (PowerManager) ba.context.getSystemService(Context.POWER_SERVICE);
                partial = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "B4A:partial");
                partial.setReferenceCounted(false);
            }
            partial.acquire();
        }

        public void ReleasePartialLock() {
            if (partial != null && partial.isHeld())
                partial.release();
        }
    }
}
