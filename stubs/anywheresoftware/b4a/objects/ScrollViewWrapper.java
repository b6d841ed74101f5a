// Stand-in for the Basic4Android runtime's ScrollViewWrapper: a vertical ScrollView holding one BALayout.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.BA;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class ScrollViewWrapper extends ViewWrapper<ScrollView> {

    /** Scrolls again after the next layout pass, once the inner panel has its new height. */
    static class PanelScrollView extends ScrollView {
        int pendingScroll = -1;

        PanelScrollView(Context context) {
            super(context);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            if (pendingScroll >= 0) {
                scrollTo(0, pendingScroll);
                pendingScroll = -1;
            }
        }
    }

    @Override
    protected ScrollView createView(Context context) {
        return new PanelScrollView(context);
    }

    public void Initialize(BA ba, int innerHeight) {
        Initialize2(ba, innerHeight, "");
    }

    /**
     * Unlike the Basic4Android ScrollView, this stub sets no scroll listener, so no ScrollChanged
     * event is raised; only the click and touch subs get wired.
     */
    public void Initialize2(BA ba, int innerHeight, String eventName) {
        Initialize(ba, eventName);
        getObject().addView(new BALayout(ba.context),
                new BALayout.LayoutParams(0, 0, ViewGroup.LayoutParams.MATCH_PARENT, innerHeight));
    }

    public PanelWrapper getPanel() {
        PanelWrapper panel = new PanelWrapper();
        panel.setObject((ViewGroup) getObject().getChildAt(0));
        return panel;
    }

    public void setScrollPosition(int position) {
        PanelScrollView view = (PanelScrollView) getObject();
        view.pendingScroll = position;
        view.scrollTo(0, position);
    }
}
