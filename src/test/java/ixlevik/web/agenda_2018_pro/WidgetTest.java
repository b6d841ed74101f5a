/*
 * Before each test it rebuilds agenda.db in the files directory and writes a 14-line silent.txt.
 * The agenda table holds 366 rows of fifteen ora_k/nota_k pairs. It also clears the static process
 * state of main and the four widget modules. A test binds a widget id to a module's receiver,
 * hands that receiver a broadcast and builds the service it started. The test then sets that
 * module's static settings by reflection and runs onStartCommand. Results are read from the views
 * Robolectric renders for the bound widget and from the shadows of the alarm, notification, power
 * and application services.
 */
package ixlevik.web.agenda_2018_pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.Calendar;

/** The four widgets, each driven as the launcher drives it: broadcast to the receiver, which starts the service. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    /** Each widget's names for the hidden values that a test gives: clock format, database folder, file, table, launch package. */
    static final Object[][] WIDGETS = {
        { wid_age_2x2.class, R.layout.wid_age_2x2_layout, "_formato_ore", "_dbdirectory", "_dbname", "_tablename", "_launchpackage" },
        { wid_age_3x3.class, R.layout.wid_age_3x3_layout, "_formato_ore", "_databasedir", "_databasename", "_tablename", "_app_id" },
        { wid_age_3x4.class, R.layout.wid_age_3x4_layout, "_formato_ore", "_dbdir", "_dbfile", "_table", "_apppackagename" },
        { wid_age_4x4.class, R.layout.wid_age_4x4_layout, "_formato_ore", "_dbdir", "_dbname", "_tablename", "_launchpackage" },
    };
    /**
     * BROWN marks the current hour's note, RED marks the Sunday weekday and the year shown outside
     * 2018, and ALARM_RED marks a note timed for the current minute.
     */
    static final int BROWN = Color.rgb(150, 50, 0), RED = Color.rgb(240, 0, 0), ALARM_RED = Color.rgb(250, 0, 0);

    Application app;
    AppWidgetManager widgets;
    /**
     * Each bind takes the next id, and view() reads the widget bound last.
     */
    int widgetId = 0;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        widgets = AppWidgetManager.getInstance(app);
        // Clearing these static fields makes the next service start as if in a new process.
        // refreshShowsTodayInEverySize calls setUp itself for each module.
        main.processGlobalsRun = false;
        for (Object[] w : WIDGETS)
            ((Class<?>) w[0]).getField("processBA").set(null, null);
        // The user's agenda: one row a day, note k of row r reads "r<r>n<k>"; silent.txt with icon flag 0, no calendar.
        new File(app.getFilesDir(), "agenda.db").delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(app.getFilesDir(), "agenda.db"), null);
        StringBuilder cols = new StringBuilder();
        // Builds "ora_1 TEXT, nota_1 TEXT, ..., ora_15 TEXT, nota_15 TEXT".
        for (int k = 1; k <= 15; k++)
            cols.append(k > 1 ? ", " : "").append("ora_").append(k).append(" TEXT, nota_").append(k).append(" TEXT");
        db.execSQL("CREATE TABLE agenda (" + cols + ")");
        // One transaction commits all 366 inserts together.
        db.beginTransaction();
        // 366 rows give rowids 1 to 366. Day d of the year is rowid d, which setRow reaches as
        // index d - 1.
        for (int r = 0; r < 366; r++) {
            ContentValues row = new ContentValues();
            for (int k = 1; k <= 15; k++) {
                row.put("ora_" + k, "");
                row.put("nota_" + k, "r" + r + "n" + k);
            }
            db.insert("agenda", null, row);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        // Defaults: icon flag 0 and calendar id 0.
        writeSilent("0", "0");
    }

    void writeSilent(String iconFlag, String calendarId) throws Exception {
        // Fourteen "0" lines; index 9 carries the icon flag and index 13 the calendar id, and
        // every line ends in a newline.
        String[] lines = new String[14];
        java.util.Arrays.fill(lines, "0");
        lines[9] = iconFlag;
        lines[13] = calendarId;
        try (FileWriter out = new FileWriter(new File(app.getFilesDir(), "silent.txt"))) {
            out.write(String.join("\n", lines) + "\n");
        }
    }

    void setRow(int row, String column, String value) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(app.getFilesDir(), "agenda.db").getPath(), null, 0);
        // rowid is 1-based, so setRow(69, ...) changes rowid 70, the row of day 70.
        db.execSQL("UPDATE agenda SET " + column + " = ? WHERE rowid = ?", new Object[] { value, row + 1 });
        db.close();
    }

    static long at(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        // The month is given 1-based and shifted for Calendar. clear() zeroes seconds and
        // milliseconds, and the default time zone applies.
        c.set(year, month - 1, day, hour, minute, 0);
        return c.getTimeInMillis();
    }

    /** Binds a widget of the module's receiver. */
    void bind(Object[] w) {
        shadowOf(widgets).bindAppWidgetId(++widgetId, receiver(w));
    }

    /** At the given time, binds a widget of the module and sends it an update. */
    ServiceController<? extends Service> showAt(Object[] w, long now) throws Exception {
        // The clock is set before the broadcast so the service reads this time.
        SystemClock.setCurrentTimeMillis(now);
        bind(w);
        return update(w);
    }

    static ComponentName receiver(Object[] w) {
        Class<?> cls = (Class<?>) w[0];
        // The receiver is a nested class, e.g.
        // ixlevik.web.agenda_2018_pro.wid_age_2x2$wid_age_2x2_BR.
        return new ComponentName(RuntimeEnvironment.getApplication(), cls.getName() + "$" + cls.getSimpleName() + "_BR");
    }

    /**
     * Hands the broadcast to the widget's receiver, as the system does with the explicit intents of a widget, and
     * returns the service it started, created, with the test's hidden values set.
     */
    ServiceController<? extends Service> deliver(Object[] w, Intent broadcast, String launchPackage) throws Exception {
        // Cleared so that getNextStartedService returns only the start caused by this broadcast.
        shadowOf(app).clearStartedServices();
        ComponentName receiver = receiver(w);
        ((BroadcastReceiver) Class.forName(receiver.getClassName()).getConstructor().newInstance())
                .onReceive(app, broadcast.setComponent(receiver));
        Intent started = shadowOf(app).getNextStartedService();
        // Every broadcast used here must make the receiver start a service.
        assertNotNull(started);
        @SuppressWarnings("unchecked")
        ServiceController<? extends Service> service = Robolectric.buildService((Class<? extends Service>) w[0], started).create();
        Class<?> cls = (Class<?>) w[0];
        // These statics are set after create, so they are the values the next startCommand reads:
        // a 24-hour clock format, the test database and table, and the package to launch.
        cls.getField((String) w[2]).set(null, "HH:mm");
        cls.getField((String) w[3]).set(null, app.getFilesDir().getPath());
        cls.getField((String) w[4]).set(null, "agenda.db");
        cls.getField((String) w[5]).set(null, "agenda");
        cls.getField((String) w[6]).set(null, launchPackage);
        return service;
    }

    ServiceController<? extends Service> update(Object[] w) throws Exception {
        ServiceController<? extends Service> service = deliver(w, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE), "");
        service.startCommand(0, 1);
        return service;
    }

    View view(int id) {
        // The view tree Robolectric builds from the widget's latest RemoteViews.
        return shadowOf(widgets).getViewFor(widgetId).findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    int color(int id) {
        return ((TextView) view(id)).getCurrentTextColor();
    }

    int id(Object[] w, String name) {
        // Ids are named <module>_<name>, e.g. wid_age_2x2_label3.
        return app.getResources().getIdentifier(((Class<?>) w[0]).getSimpleName() + "_" + name, "id", app.getPackageName());
    }

    ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void refreshShowsTodayInEverySize() throws Exception {
        for (Object[] w : WIDGETS) {
            setUp();
            // Sunday 11 March 2018, 10:30: day 70, row 69; the note at 10:00 is the current hour's.
            setRow(69, "ora_2", "[10:00]");
            showAt(w, at(2018, 3, 11, 10, 30));
            assertEquals("March", text(id(w, "mese")));
            assertEquals("Sunday", text(id(w, "giorno_sett")));
            assertEquals("11", text(id(w, "giorno_mese")));
            assertEquals(RED, color(id(w, "giorno_sett")));
            // lclock follows the HH:mm format set in deliver.
            assertEquals("10:30", text(id(w, "lclock")));
            for (int k = 1; k <= 15; k++)
                assertEquals("r69n" + k, text(id(w, "label" + k)));
            // label2 is brown because its ora_2 holds the current hour, 10:00; label3 has no time
            // and stays black.
            assertEquals(BROWN, color(id(w, "label2")));
            assertEquals(Color.BLACK, color(id(w, "label3")));
            // Keeps the trigger time of the last alarm aimed at this module's service. The next
            // refresh is one minute on, at 10:31.
            long next = 0;
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms())
                if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(((Class<?>) w[0]).getName()))
                    next = alarm.triggerAtTime;
            assertEquals(at(2018, 3, 11, 10, 31), next);
        }
    }

    @Test
    public void alarmRowNotifiesOncePerMinuteThenQuietly() throws Exception {
        Object[] w = WIDGETS[0];
        // Row 70 is day 71, Monday 12 March 2018, and the note is timed for the very minute of the
        // update.
        setRow(70, "ora_3", "[09:15]");
        setRow(70, "nota_3", "Dentist");
        ServiceController<? extends Service> service = showAt(w, at(2018, 3, 12, 9, 15));
        assertEquals(ALARM_RED, color(id(w, "label3")));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The timed note is posted as notification 9, with the insistent flag and a wake lock
        // held.
        Notification posted = shadowOf(nm).getNotification(9);
        assertEquals("Dentist", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue((posted.flags & Notification.FLAG_INSISTENT) != 0);
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());

        // A second command within the same minute posts nothing new, so the alarm fires once per
        // minute.
        nm.cancelAll();
        service.startCommand(0, 2);
        assertEquals(0, shadowOf(nm).size());

        // Eight seconds later the note is posted again without the insistent flag, and the wake
        // lock has been released.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        Notification again = shadowOf(nm).getNotification(9);
        assertEquals("Dentist", again.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(0, again.flags & Notification.FLAG_INSISTENT);
        assertFalse(lock.isHeld());
    }

    @Test
    public void outsideTheYearShowsTheStoredDay() throws Exception {
        Object[] w = WIDGETS[1];
        // before.txt holds the stored day number.
        try (FileWriter out = new FileWriter(new File(app.getFilesDir(), "before.txt"))) {
            out.write("100");
        }
        // A 2019 date, outside 2018.
        showAt(w, at(2019, 5, 2, 8, 0));
        // Day 100 + 2 of 2018 is Thursday 12 April; the notes are those of row 101.
        assertEquals("April", text(id(w, "mese")));
        assertEquals("Thursday", text(id(w, "giorno_sett")));
        assertEquals("12", text(id(w, "giorno_mese")));
        // In this case the clock label shows the year, in red, instead of the time.
        assertEquals(" 2018", text(id(w, "lclock")));
        assertEquals(RED, color(id(w, "lclock")));
        assertEquals("r101n1", text(id(w, "label1")));
        assertEquals("r101n15", text(id(w, "label15")));
    }

    /** The device's calendar, as a provider of the test's own. */
    public static class CalendarProvider extends ContentProvider {
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // SQLiteDatabase.create(null) opens an in-memory database that lives as long as the
            // provider.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, calendar_id INTEGER, title TEXT, description TEXT,"
                    + " dtstart INTEGER, dtend INTEGER, eventLocation TEXT, allDay INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Passes projection, selection, arguments and sort order straight to SQLite, so the
            // widget's query runs as written.
            return db.query("events", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            db.insert("events", null, values);
            return uri;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    void event(CalendarProvider calendar, String title, String description, long start) {
        ContentValues e = new ContentValues();
        // Calendar id 3 matches the id that writeSilent("0", "3") puts in silent.txt.
        e.put("calendar_id", 3);
        e.put("title", title);
        e.put("description", description);
        e.put("dtstart", start);
        // Each event lasts one hour.
        e.put("dtend", start + 3600000L);
        calendar.insert(null, e);
    }

    @Test
    public void calendarEventsFillTheirLabels() throws Exception {
        Object[] w = WIDGETS[2];
        // Registered under the com.android.calendar authority so the widget's calendar queries
        // reach it.
        CalendarProvider calendar = Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
        event(calendar, "Meeting", "Sync by Agenda 2018 label05 x", at(2018, 3, 11, 16, 0));
        event(calendar, "Lunch", "Sync by Agenda 2018", at(2018, 3, 11, 13, 0));
        event(calendar, "Other", "not synced", at(2018, 3, 11, 9, 0));
        writeSilent("0", "3");
        SystemClock.setCurrentTimeMillis(at(2018, 3, 11, 8, 0));
        bind(w);
        ServiceController<? extends Service> service = deliver(w, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE), "");
        // _anno_c is set between create and startCommand, like the other settings.
        wid_age_3x4._anno_c = "2018";
        service.startCommand(0, 1);
        // Meeting lands in label5 and Lunch in label7. The "not synced" event at 9:00 shows
        // nowhere, so label3 keeps the database note of row 69.
        assertEquals("Meeting", text(id(w, "label5")));
        assertEquals("Lunch", text(id(w, "label7")));
        assertEquals("r69n3", text(id(w, "label3")));
    }

    @Test
    public void iconFlagPicksTheVoiceIcon() throws Exception {
        Object[] w = WIDGETS[3];
        showAt(w, at(2018, 6, 1, 12, 0));
        // Icon flag 0 shows ImageView2 and hides ImageView4. Flag 1, after a new update, reverses
        // them.
        assertEquals(View.VISIBLE, view(id(w, "imageview2")).getVisibility());
        assertEquals(View.GONE, view(id(w, "imageview4")).getVisibility());
        writeSilent("1", "0");
        update(w);
        assertEquals(View.GONE, view(id(w, "imageview2")).getVisibility());
        assertEquals(View.VISIBLE, view(id(w, "imageview4")).getVisibility());
    }

    /** Taps the widget's ImageView2 and returns the service its broadcast started, created. */
    ServiceController<? extends Service> tapIcon(Object[] w, String launchPackage) throws Exception {
        // The click fires the widget's pending broadcast. The last recorded broadcast is taken and
        // cleared, then handed to the receiver the way deliver hands over an update.
        view(id(w, "imageview2")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent click = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        shadowOf(app).clearBroadcastIntents();
        return deliver(w, click, launchPackage);
    }

    @Test
    public void iconTapOpensTheAppOrToasts() throws Exception {
        Object[] w = WIDGETS[0];
        showAt(w, at(2018, 6, 1, 12, 0));
        shadowOf(app).clearNextStartedActivities();
        // With its own package as the launch target, the tap starts main. With an unknown package
        // no activity starts and a toast reports the failure.
        tapIcon(w, app.getPackageName()).startCommand(0, 2);
        assertEquals(main.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        tapIcon(w, "no.such.app").startCommand(0, 3);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("Failed to launch app! ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void disabledStopsAndDeletedOnlyReleasesTheLock() throws Exception {
        Object[] w = WIDGETS[1];
        showAt(w, at(2018, 6, 1, 12, 0));
        // The update scheduled one alarm. The disabled broadcast cancels it and stops the service.
        assertEquals(1, alarms().getScheduledAlarms().size());
        deliver(w, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED), "").startCommand(0, 2);
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertEquals(wid_age_3x3.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // Five seconds on, a deleted broadcast schedules nothing and stops nothing. The latest
        // wake lock is still held, then released about five seconds later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        deliver(w, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED), "").startCommand(0, 3);
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertNull(shadowOf(app).getNextStoppedService());
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(lock.isHeld());
    }

    @Test
    public void missingSettingsOrTableFailTheUpdate() throws Exception {
        Object[] w = WIDGETS[3];
        SystemClock.setCurrentTimeMillis(at(2018, 6, 1, 12, 0));
        bind(w);
        // Without silent.txt the update command throws.
        new File(app.getFilesDir(), "silent.txt").delete();
        ServiceController<? extends Service> noSettings = deliver(w, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE), "");
        assertThrows(RuntimeException.class, () -> noSettings.startCommand(0, 1));
        writeSilent("0", "0");
        ServiceController<? extends Service> noTable = deliver(w, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE), "");
        // A table name that does not exist, set after create, also makes the command throw.
        wid_age_4x4._tablename = "missing";
        assertThrows(RuntimeException.class, () -> noTable.startCommand(0, 1));
    }
}
