// Stand-in for the Basic4Android runtime's RemoteViewsWrapper: a widget's RemoteViews, its clicks and updates.
package anywheresoftware.b4a.objects;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import anywheresoftware.b4a.BA;

public class RemoteViewsWrapper {
    /** Extra of a click intent: the clicked view's name. */
    public static final String CLICK_EXTRA = "b4a_widget_click";
    private RemoteViews views;
    private int layoutId;
    private String layoutName, eventName;

    public static RemoteViewsWrapper createRemoteViews(BA ba, int layoutId, String layoutName, String eventName) {
        RemoteViewsWrapper w = new RemoteViewsWrapper();
        w.layoutId = layoutId;
        w.layoutName = layoutName.toLowerCase();
        w.eventName = eventName.toLowerCase();
        w.build(ba);
        return w;
    }

    /** Fresh RemoteViews of the layout, each view with a _click sub wired to the module's receiver. */
    private void build(BA ba) {
        Context ctx = ba.context;
        views = new RemoteViews(ctx.getPackageName(), layoutId);
        for (String sub : ba.htSubs.keySet()) {
            if (!sub.endsWith("_click"))
                continue;
            String view = sub.substring(0, sub.length() - "_click".length());
            int id = findId(ctx, view);
            if (id == 0)
                continue;
            Intent click = new Intent().setComponent(receiver(ba)).putExtra(CLICK_EXTRA, view);
            views.setOnClickPendingIntent(id,
                    PendingIntent.getBroadcast(ctx, id, click, PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }

    /** The module's receiver: <className>$<simple name>_BR. */
    private static ComponentName receiver(BA ba) {
        String simple = ba.className.substring(ba.className.lastIndexOf('.') + 1);
        return new ComponentName(ba.context.getPackageName(), ba.className + "$" + simple + "_BR");
    }

    private int findId(Context ctx, String viewName) {
        return ctx.getResources().getIdentifier(layoutName + "_" + viewName.toLowerCase(), "id", ctx.getPackageName());
    }

    private int id(BA ba, String viewName) {
        int id = findId(ba.context, viewName);
        if (id == 0)
            throw new RuntimeException("View not found in layout " + layoutName + ": " + viewName);
        return id;
    }

    public void SetText(BA ba, String viewName, CharSequence text) {
        views.setTextViewText(id(ba, viewName), text);
    }

    public void SetTextColor(BA ba, String viewName, int color) {
        views.setTextColor(id(ba, viewName), color);
    }

    public void SetVisible(BA ba, String viewName, boolean visible) {
        views.setViewVisibility(id(ba, viewName), visible ? View.VISIBLE : View.GONE);
    }

    /** Raises the event for a widget update, a widget disabled or a click; false when the intent is none of them. */
    public boolean HandleWidgetEvents(BA ba, Object intent) {
        Intent i = (Intent) intent;
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(i.getAction()))
            ba.raiseEvent(this, eventName + "_requestupdate");
        else if (AppWidgetManager.ACTION_APPWIDGET_DISABLED.equals(i.getAction()))
            ba.raiseEvent(this, eventName + "_disabled");
        else if (i.hasExtra(CLICK_EXTRA))
            ba.raiseEvent(this, i.getStringExtra(CLICK_EXTRA) + "_click");
        else
            return false;
        return true;
    }

    /** Sends the views to every widget of the module, then starts a fresh RemoteViews so actions don't pile up. */
    public void UpdateWidget(BA ba) {
        AppWidgetManager m = AppWidgetManager.getInstance(ba.context);
        m.updateAppWidget(m.getAppWidgetIds(receiver(ba)), views);
        build(ba);
    }
}
