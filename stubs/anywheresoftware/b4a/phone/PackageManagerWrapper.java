// Stand-in for the Basic4Android Phone library's PackageManagerWrapper: the PackageManager's launch intents.
package anywheresoftware.b4a.phone;

import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.IntentWrapper;

public class PackageManagerWrapper {
    /** The package's launch intent; the wrapper is left empty when there is none. */
    public IntentWrapper GetApplicationIntent(String packageName) {
        IntentWrapper iw = new IntentWrapper();
        Intent i = BA.applicationContext.getPackageManager().getLaunchIntentForPackage(packageName);
        if (i != null)
            iw.setObject(i);
        return iw;
    }
}
