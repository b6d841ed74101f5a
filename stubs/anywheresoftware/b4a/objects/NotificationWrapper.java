// Stand-in for the Basic4Android runtime's NotificationWrapper: a Notification posted through NotificationManager.
package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import anywheresoftware.b4a.BA;

public class NotificationWrapper {
    private boolean light, vibrate, sound, onGoing, autoCancel, insistent;
    private int icon;
    private CharSequence title, body;

    public void Initialize() {
        light = vibrate = sound = onGoing = autoCancel = insistent = false;
        icon = 0;
        title = body = "";
    }

    public void setLight(boolean v) {
        light = v;
    }

    public void setVibrate(boolean v) {
        vibrate = v;
    }

    public void setSound(boolean v) {
        sound = v;
    }

    public void setOnGoingEvent(boolean v) {
        onGoing = v;
    }

    public void setAutoCancel(boolean v) {
        autoCancel = v;
    }

    public void setInsistent(boolean v) {
        insistent = v;
    }

    /** The icon by drawable name. */
    public void setIcon(String drawableName) {
        Context ctx = BA.applicationContext;
        icon = ctx.getResources().getIdentifier(drawableName, "drawable", ctx.getPackageName());
    }

    /** activity: the activity a tap opens; the widgets give "", none. */
    public void SetInfo(BA ba, CharSequence title, CharSequence body, Object activity) {
        // The stub keeps only the texts: ba and activity are ignored and no content intent is set,
        // so a tap opens nothing, unlike Basic4Android, where it opens the activity.
        this.title = title;
        this.body = body;
    }

    public void Notify(int id) {
        Context ctx = BA.applicationContext;
        Notification.Builder b;
        if (Build.VERSION.SDK_INT >= 26) {
            String channel = sound ? "b4a_sound" : "b4a_silent";
            NotificationChannel c = new NotificationChannel(channel, channel,
                    sound ? NotificationManager.IMPORTANCE_DEFAULT : NotificationManager.IMPORTANCE_LOW);
            c.enableLights(light);
            c.enableVibration(vibrate);
            manager().createNotificationChannel(c);
            b = new Notification.Builder(ctx, channel);
        } else {
            b = new Notification.Builder(ctx);
        }
        b.setSmallIcon(icon).setContentTitle(title).setContentText(body).setOngoing(onGoing).setAutoCancel(autoCancel)
                .setDefaults((light ? Notification.DEFAULT_LIGHTS : 0) | (vibrate ? Notification.DEFAULT_VIBRATE : 0)
                        | (sound ? Notification.DEFAULT_SOUND : 0));
        Notification n = b.build();
        if (insistent)
            n.flags |= Notification.FLAG_INSISTENT;
        manager().notify(id, n);
    }

    public void Cancel(int id) {
        manager().cancel(id);
    }

    private static NotificationManager manager() {
        return (NotificationManager) BA.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
