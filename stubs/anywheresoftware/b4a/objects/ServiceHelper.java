// Stand-in for the Basic4Android runtime's ServiceHelper: no starter service, so every start runs at once.
package anywheresoftware.b4a.objects;

import android.app.Service;

import anywheresoftware.b4a.BA;

public class ServiceHelper {
    public ServiceHelper(Service service) {
    }

    public static void init() {
    }

    public static class StarterHelper {
        public static boolean startFromServiceCreate(BA ba, boolean waitForLayout) {
            return true;
        }

        /** Runs the start now; true means nothing had to wait. */
        public static boolean onStartCommand(BA ba, Runnable handleStart) {
            handleStart.run();
            return true;
        }

        public static void addWaitForLayout(Runnable r) {
            r.run();
        }

        public static void removeWaitForLayout() {
        }
    }
}
