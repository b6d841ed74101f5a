// Stand-in for the Basic4Android runtime's IntentWrapper: an android.content.Intent.
package anywheresoftware.b4a.objects;

import android.content.Intent;

import anywheresoftware.b4a.AbsObjectWrapper;

public class IntentWrapper extends AbsObjectWrapper<Intent> {
    /** "" when the intent has no action. */
    public String getAction() {
        String action = getObject().getAction();
        return action == null ? "" : action;
    }
}
