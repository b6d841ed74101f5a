// Stand-in for the Basic4Android runtime's ActivityWrapper: the BALayout an activity shows as its content.
package anywheresoftware.b4a.objects;

import android.util.DisplayMetrics;

public class ActivityWrapper extends PanelWrapper {
    /** The whole screen until the first layout pass gives the content its size. */
    @Override
    public int getWidth() {
        int width = getObject().getWidth();
        return width > 0 ? width : metrics().widthPixels;
    }

    @Override
    public int getHeight() {
        int height = getObject().getHeight();
        return height > 0 ? height : metrics().heightPixels;
    }

    private DisplayMetrics metrics() {
        return getObject().getResources().getDisplayMetrics();
    }
}
