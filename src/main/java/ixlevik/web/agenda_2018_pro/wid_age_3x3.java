/*
 * Drives a home-screen agenda widget that refreshes once a minute, showing the date, a clock and
 * fifteen daily note slots read from a SQLite table, with hourly chimes and notification alarms.
 * Each start runs _service_start, which takes a partial wake lock, redraws the widget through
 * _rv_requestupdate and then schedules the next start at the following minute boundary with an
 * exact alarm. All state lives in static fields that _process_globals fills before the first
 * create and that every later start reuses. Timers release the wake lock, restore the saved volume
 * and soften alarm notifications a few seconds after each action.
 */
package ixlevik.web.agenda_2018_pro;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.MediaPlayerWrapper;
import anywheresoftware.b4a.objects.NotificationWrapper;
import anywheresoftware.b4a.objects.RemoteViewsWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.PackageManagerWrapper;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;

import edsmith.calendar.Calendar;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Android service that owns the widget's RemoteViews and reruns on every scheduled minute alarm;
 * its lifecycle callbacks route into the underscore-named static handlers through processBA.
 */
public class wid_age_3x3 extends Service {
    /**
     * Set in onCreate and cleared in onDestroy, so it is non-null only while an instance is alive.
     */
    static wid_age_3x3 mostCurrent;
    /**
     * Created once per process on the first onCreate and kept afterwards; the static handlers
     * below all reach the runtime through it.
     */
    public static BA processBA;
    private ServiceHelper _serviceHelper;

    public static Class<?> getObject() {
        return wid_age_3x3.class;
    }

    /**
     * Wraps any broadcast it receives under the "b4a_internal_intent" extra and starts the
     * service, where handleStart unwraps it again.
     */
    public static class wid_age_3x3_BR extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent in = new Intent(context, wid_age_3x3.class);
            if (intent != null) {
                in.putExtra("b4a_internal_intent", intent);
            }
            context.startService(in);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // Process-wide setup runs only on the first create; later service instances reuse the
        // existing processBA and its loaded handler table.
        if (processBA == null) {
            processBA = new BA(this, null, null, "ixlevik.web.agenda_2018_pro", "ixlevik.web.agenda_2018_pro.wid_age_3x3");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                // Process globals must be initialized through main by reflection before any
                // handler runs; a failure here is rethrown unchecked, so the service cannot start
                // half-initialized.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals", new Class[0]).invoke(null, new Object[0]);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            processBA.loadHtSubs(getClass());
            ServiceHelper.init();
        }
        this._serviceHelper = new ServiceHelper(this);
        // Registered before service_create is raised, so create handlers already see this instance
        // as the current service.
        processBA.service = this;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "ixlevik.web.agenda_2018_pro.wid_age_3x3", processBA, this._serviceHelper, Common.Density);
        }
        // When the starter helper allows it, service_create runs now; otherwise onStartCommand
        // queues it behind the layout wait.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, true)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (wid_age_3x3) Create ***");
            processBA.raiseEvent(null, "service_create", new Object[0]);
        }
        processBA.runHook("oncreate", this, null);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // The legacy start callback is routed through onStartCommand so both entry points share
        // one path.
        onStartCommand(intent, 0, 0);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // If the starter helper cannot run the start immediately, a deferred runnable raises
        // service_create first and then handleStart, keeping create-before-start ordering.
        if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            @Override
            public void run() {
                wid_age_3x3.this.handleStart(intent);
            }
        })) {
            ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
                @Override
                public void run() {
                    wid_age_3x3.processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (wid_age_3x3) Create **");
                    wid_age_3x3.processBA.raiseEvent(null, "service_create", new Object[0]);
                    wid_age_3x3.this.handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
                }
            });
        }
        processBA.runHook("onstartcommand", this, new Object[]{intent, Integer.valueOf(flags), Integer.valueOf(startId)});
        // Not sticky: the system does not restart the service by itself, so the minute cycle
        // depends on the alarm set in _startserviceatexact.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    /**
     * Looks up the service_start handler; if it takes a parameter, it passes the original
     * broadcast intent when one was wrapped by the receiver, else the start intent itself. A null
     * intent yields an empty wrapper, and a missing handler means nothing is raised.
     */
    private void handleStart(Intent intent) {
        BA.LogInfo("** Service (wid_age_3x3) Start **");
        Method startEvent = processBA.htSubs.get("service_start");
        if (startEvent != null) {
            if (startEvent.getParameterTypes().length > 0) {
                IntentWrapper iw = new IntentWrapper();
                if (intent != null) {
                    if (intent.hasExtra("b4a_internal_intent")) {
                        iw.setObject((Intent) intent.getParcelableExtra("b4a_internal_intent"));
                    } else {
                        iw.setObject(intent);
                    }
                }
                processBA.raiseEvent(null, "service_start", iw);
                return;
            }
            processBA.raiseEvent(null, "service_start", new Object[0]);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (wid_age_3x3) Destroy **");
        // The destroy event is raised before the service reference is cleared, so the handler can
        // still use it.
        processBA.raiseEvent(null, "service_destroy", new Object[0]);
        processBA.service = null;
        mostCurrent = null;
        processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public Common __c = null;
    public static String _anno_c = "";
    public static int _no_co = 0;
    public static String _databasename = "";
    public static String _databasedir = "";
    public static String _tablename = "";
    public static SQL _db = null;
    public static SQL.CursorWrapper _cursor = null;
    public static String _ag_ann = "";
    public static String _app_id = "";
    /**
     * _nota_wd, _ora_wd and _label_wd are parallel arrays: entry i names the note column, the time
     * column and the widget label for slot i+1, for indexes 0 to 14.
     */
    public static String[] _nota_wd = null;
    public static String[] _ora_wd = null;
    public static String[] _label_wd = null;
    public static String[] _ora_simulata = null;
    public static int _g_m = 0;
    public static int _volumesalvato = 0;
    public static int _volume = 0;
    public static int _eventoid = 0;
    public static int _giorn = 0;
    public static int _id_cal = 0;
    public static int _coldef = 0;
    public static int _colred = 0;
    public static int _colora = 0;
    public static int _colmese = 0;
    public static int _colsab = 0;
    /**
     * _suono and _sveglie gate the hourly chime in _pausa1_tick and are reset from silento.txt at
     * the top of each hour when _notturna is set.
     */
    public static boolean _suono = false;
    public static boolean _sveglie = false;
    public static boolean _notturna = false;
    public static Phone _ph = null;
    public static Phone _ph1 = null;
    public static Object[] _lock = null;
    public static String[] _appuntamenti = null;
    public static String _ora = "";
    public static String _g_s = "";
    public static String _n_mese = "";
    public static String _beep = "";
    public static String _formato_ore = "";
    public static String _orominuti = "";
    public static String _titolo1 = "";
    public static String _icona = "";
    public static NotificationWrapper _notif = null;
    public static Timer _pausa = null;
    public static Timer _pausa2 = null;
    public static Timer _pausa3 = null;
    public static Timer _pausa5 = null;
    public static MediaPlayerWrapper _mp = null;
    public static RemoteViewsWrapper _rv = null;
    public static Phone.PhoneWakeState _psresult = null;
    public dateutils _dateutils = null;
    public main _main = null;
    public slidingpanels _slidingpanels = null;
    public wid_age_2x2 _wid_age_2x2 = null;
    public wid_age_3x4 _wid_age_3x4 = null;
    public wid_age_4x4 _wid_age_4x4 = null;

    /**
     * Opens the app whose package id is _app_id; any failure is recorded on processBA and shown as
     * a toast instead of propagating.
     */
    public static String _imageview2_click() throws Exception {
        try {
            Common.StartActivity(processBA, (Object) (new PackageManagerWrapper().GetApplicationIntent(_app_id).getObject()));
        } catch (Exception e6) {
            processBA.setLastException(e6);
            Common.ToastMessageShow(BA.ObjectToCharSequence("Failed to launch app! "), Common.True);
        }
        return "";
    }

    /**
     * Same launch behaviour as the other image tap, so either visible image opens the app.
     */
    public static String _imageview4_click() throws Exception {
        try {
            Common.StartActivity(processBA, (Object) (new PackageManagerWrapper().GetApplicationIntent(_app_id).getObject()));
        } catch (Exception e6) {
            processBA.setLastException(e6);
            Common.ToastMessageShow(BA.ObjectToCharSequence("Failed to launch app! "), Common.True);
        }
        return "";
    }

    /**
     * Same app launch as the image taps, bound to the settings label.
     */
    public static String _label_set_click() throws Exception {
        try {
            Common.StartActivity(processBA, (Object) (new PackageManagerWrapper().GetApplicationIntent(_app_id).getObject()));
        } catch (Exception e6) {
            processBA.setLastException(e6);
            Common.ToastMessageShow(BA.ObjectToCharSequence("Failed to launch app! "), Common.True);
        }
        return "";
    }

    // Truncates the text to at most 60 characters.
    public static String _limitatesto(String _testo) throws Exception {
        // For example, a 75-character note is cut to its first 60 characters, while a note of 60
        // or fewer characters is returned unchanged; a null note would throw here.
        if (_testo.length() > 60) {
            return _testo.substring(0, 60);
        }
        return _testo;
    }

    /**
     * Fires 2 seconds after _play_ora started the doorbell; it raises the music stream to _volume
     * and, if alarms are on, plays an asset whose name is _beep followed by the current hour. It
     * then stops itself and starts _pausa2.
     */
    public static String _pausa1_tick() throws Exception {
        if (_suono) {
            DateTime.setTimeFormat("HH");
            _ora = DateTime.Time(DateTime.getNow());
            // stream 3: music
            _ph1.SetVolume(3, _volume, Common.False);
            if (_sveglie) {
                _mp.Load(File.getDirAssets(), _beep + _ora + "");
                _mp.Play();
            }
        }
        // One-shot: the timer disables itself and hands off to _pausa2, which restores the volume
        // 10 seconds later.
        _pausa.setEnabled(Common.False);
        _pausa2.setEnabled(Common.True);
        return "";
    }

    /**
     * Final step of the chime sequence: the volume saved in _play_ora is restored and the wake
     * lock taken by the update is released.
     */
    public static String _pausa2_tick() throws Exception {
        _ph1.SetVolume(3, _volumesalvato, Common.False);
        _psresult.ReleasePartialLock();
        _pausa2.setEnabled(Common.False);
        return "";
    }

    /**
     * Releases the partial wake lock 5 seconds after an update or start, giving sound and the
     * widget push time to finish.
     */
    public static String _pausa3_tick() throws Exception {
        _psresult.ReleasePartialLock();
        _pausa3.setEnabled(Common.False);
        return "";
    }

    /**
     * Eight seconds after _play_alarm, replaces that insistent notification with the same id by a
     * non-insistent one with the same text, so the sound stops repeating while the entry stays
     * visible.
     */
    public static String _pausa5_tick() throws Exception {
        DateTime.setTimeFormat("");
        _notif.Cancel(_eventoid);
        _notif.Initialize();
        _notif.setLight(Common.True);
        _notif.setVibrate(Common.True);
        _notif.setOnGoingEvent(Common.True);
        _notif.setSound(Common.True);
        _notif.setIcon(_icona);
        _notif.SetInfo(processBA, _ag_ann + DateTime.Time(DateTime.getNow()), _titolo1, (Object) (""));
        _notif.setAutoCancel(Common.True);
        _notif.setInsistent(Common.False);
        _notif.Notify(_eventoid);
        // Restores the app-wide clock format, because DateTime formats are global and other code
        // reads the time with _formato_ore.
        DateTime.setTimeFormat(_formato_ore);
        _pausa5.setEnabled(Common.False);
        return "";
    }

    /**
     * The notification id is the hour taken from the first two characters of _orominuti, so a time
     * beginning 14:05 gives id 14 and alarms in the same hour share one notification.
     */
    public static String _play_alarm() throws Exception {
        _eventoid = (int) (Double.parseDouble(_orominuti.substring((int) (0), (int) (2))));
        // suonato.txt remembers the minute already alarmed; because the service reruns every
        // minute, a second match within the same minute returns early, while a different stored
        // minute is deleted and the alarm proceeds.
        if (File.Exists(File.getDirInternal(), "suonato.txt")) {
            if ((File.ReadString(File.getDirInternal(), "suonato.txt")).equals(_orominuti) == false) {
                File.Delete(File.getDirInternal(), "suonato.txt");
            } else {
                // this alarm has already been played
                return "";
            }
        }
        DateTime.setTimeFormat("");
        _icona = "icon";
        DateTime.setTimeFormat("");
        _notif.Initialize();
        _notif.setLight(Common.True);
        _notif.setVibrate(Common.True);
        _notif.setOnGoingEvent(Common.True);
        _notif.setSound(Common.True);
        _notif.setIcon(_icona);
        _notif.SetInfo(processBA, _ag_ann + DateTime.Time(DateTime.getNow()), _titolo1, (Object) (""));
        _notif.setAutoCancel(Common.True);
        // Insistent makes the sound repeat until _pausa5 reposts the notification as
        // non-insistent.
        _notif.setInsistent(Common.True);
        _notif.Notify(_eventoid);
        _pausa5.setEnabled(Common.True);
        // Stored after posting so that the duplicate check above suppresses a repeat for this
        // minute.
        File.WriteString(File.getDirInternal(), "suonato.txt", _orominuti);
        DateTime.setTimeFormat(_formato_ore);
        return "";
    }

    /**
     * Saves the current music volume for _pausa2 to restore, plays the doorbell asset one step
     * below _volume, then starts _pausa for the follow-up sound.
     */
    public static String _play_ora() throws Exception {
        _volumesalvato = (int) (_ph1.GetVolume(3));
        _ph1.SetVolume(3, _volume - 1, Common.False);
        _mp.Initialize();
        _mp.Load(File.getDirAssets(), "doorbell.mp3");
        _mp.Play();
        _pausa.setEnabled(Common.True);
        return "";
    }

    /**
     * Fills every static field with its starting value, including the database location and table
     * name built around _anno_c, the column and label names, and the timers and wrappers used by
     * the handlers.
     */
    public static String _process_globals() throws Exception {
        _anno_c = BA.__b(new byte[]{}, 561891);
        _no_co = 2018;
        _databasename = "";
        _databasedir = "";
        _tablename = "";
        _db = new SQL();
        _cursor = new SQL.CursorWrapper();
        _ag_ann = "";
        _app_id = "";
        _app_id = BA.__b(new byte[]{}, 223873) + _anno_c + BA.__b(new byte[]{}, 366228);
        _ag_ann = BA.__b(new byte[]{}, 42884) + _anno_c + BA.__b(new byte[]{}, 400133);
        _databasename = BA.__b(new byte[]{}, 51054) + _anno_c + BA.__b(new byte[]{}, 970965);
        _databasedir = File.getDirRootExternal() + BA.__b(new byte[]{}, 984406) + _anno_c + BA.__b(new byte[]{}, 958896);
        _tablename = BA.__b(new byte[]{}, 72391) + _anno_c;
        _nota_wd = new String[0];
        Arrays.fill(_nota_wd, "");
        _ora_wd = new String[0];
        Arrays.fill(_ora_wd, "");
        _label_wd = new String[0];
        Arrays.fill(_label_wd, "");
        _ora_simulata = new String[0];
        Arrays.fill(_ora_simulata, "");
        _nota_wd = new String[]{"nota_1", "nota_2", "nota_3", "nota_4", "nota_5", "nota_6", "nota_7", "nota_8", "nota_9", "nota_10", "nota_11", "nota_12", "nota_13", "nota_14", "nota_15"};
        _ora_wd = new String[]{"ora_1", "ora_2", "ora_3", "ora_4", "ora_5", "ora_6", "ora_7", "ora_8", "ora_9", "ora_10", "ora_11", "ora_12", "ora_13", "ora_14", "ora_15"};
        _label_wd = new String[]{"label1", "label2", "label3", "label4", "label5", "label6", "label7", "label8", "label9", "label10", "label11", "label12", "label13", "label14", "label15"};
        _ora_simulata = new String[]{BA.__b(new byte[]{}, 881142), BA.__b(new byte[]{}, 65933), BA.__b(new byte[]{}, 506947), BA.__b(new byte[]{}, 219436), BA.__b(new byte[]{}, 538067), BA.__b(new byte[]{}, 236692), BA.__b(new byte[]{}, 574318), BA.__b(new byte[]{}, 737775), BA.__b(new byte[]{}, 998247), BA.__b(new byte[]{}, 976318), BA.__b(new byte[]{}, 394275), BA.__b(new byte[]{}, 237337), BA.__b(new byte[]{}, 755811), BA.__b(new byte[]{}, 568709), BA.__b(new byte[]{}, 739208)};
        _g_m = 0;
        _volumesalvato = 0;
        _volume = 0;
        _eventoid = 0;
        _giorn = 0;
        _id_cal = 0;
        _coldef = 0;
        _colred = 0;
        _colora = 0;
        _colmese = 0;
        _colsab = 0;
        _suono = false;
        _suono = true;
        _sveglie = false;
        _notturna = false;
        _notturna = false;
        _ph = new Phone();
        _ph1 = new Phone();
        // With a length of zero the loop body never runs, so _lock stays empty.
        _lock = new Object[0];
        {
            int d0 = _lock.length;
            for (int i0 = 0; i0 < d0; i0++) {
                _lock[i0] = new Object();
            }
        }
        _appuntamenti = new String[0];
        Arrays.fill(_appuntamenti, "");
        _ora = "";
        _g_s = "";
        _n_mese = "";
        _beep = "";
        _formato_ore = "";
        _orominuti = "";
        _titolo1 = "";
        _icona = "";
        _notif = new NotificationWrapper();
        _titolo1 = BA.__b(new byte[]{}, 368761);
        _pausa = new Timer();
        _pausa2 = new Timer();
        _pausa3 = new Timer();
        _pausa5 = new Timer();
        _mp = new MediaPlayerWrapper();
        _rv = new RemoteViewsWrapper();
        _psresult = new Phone.PhoneWakeState();
        // Picks one of two clock formats from a system setting read through _ph; every handler
        // that changes the global time format switches back to _formato_ore afterwards.
        if ((_ph.GetSettings(BA.__b(new byte[]{}, 476419))).equals(BA.__b(new byte[]{}, 991066))) {
            _formato_ore = BA.__b(new byte[]{}, 403778);
        } else {
            _formato_ore = BA.__b(new byte[]{}, 699640);
        }
        return "";
    }

    /**
     * Cancels the scheduled restart and stops the service, so the minute cycle ends.
     */
    public static String _rv_disabled() throws Exception {
        Common.CancelScheduledService(processBA, "");
        Common.StopService(processBA, "");
        return "";
    }

    /**
     * Redraws the whole widget. When the current year equals _no_co, it shows today's date and
     * clock, handles the hourly chime, colours and alarms each note slot from today's row, and
     * optionally overlays calendar events. Otherwise it shows the day stored in before.txt. Both
     * paths close the database, arm _pausa3 and push the views.
     */
    public static String _rv_requestupdate() throws Exception {
        int _i = 0;
        List _silent = null;
        List _silento = null;
        _psresult.PartialLock(processBA);
        _silent = new List();
        _silent.Initialize();
        // silent.txt must already hold at least 14 entries: index 9 chooses which of the two
        // images is visible, and index 13 is read later as the calendar id.
        _silent = File.ReadList(File.getDirInternal(), "silent.txt");
        if ((_silent.Get((int) (9))).equals((Object) ("0"))) {
            _rv.SetVisible(processBA, "ImageView2", Common.True);
            _rv.SetVisible(processBA, "ImageView4", Common.False);
        }
        if ((_silent.Get((int) (9))).equals((Object) ("1"))) {
            _rv.SetVisible(processBA, "ImageView2", Common.False);
            _rv.SetVisible(processBA, "ImageView4", Common.True);
        }
        // The live view is used only within the agenda year _no_co; any other year falls to the
        // saved-day branch below.
        if (DateTime.GetYear(DateTime.getNow()) == _no_co) {
            DateTime.setTimeFormat("MMMM");
            _n_mese = DateTime.Time(DateTime.getNow());
            _rv.SetText(processBA, "mese", BA.ObjectToCharSequence(_n_mese));
            DateTime.setTimeFormat("");
            _rv.SetTextColor(processBA, "giorno_sett", _coldef);
            _rv.SetTextColor(processBA, "giorno_mese", _coldef);
            DateTime.setTimeFormat("EEEE");
            _g_s = DateTime.Time(DateTime.getNow());
            _rv.SetText(processBA, "giorno_sett", BA.ObjectToCharSequence(_g_s));
            // Sunday (1) and Saturday (7) recolour both day labels; other days keep the default
            // colour set just above.
            if (DateTime.GetDayOfWeek(DateTime.getNow()) == 1) {
                _rv.SetTextColor(processBA, "giorno_sett", _colred);
                _rv.SetTextColor(processBA, "giorno_mese", _colred);
            } else if (DateTime.GetDayOfWeek(DateTime.getNow()) == 7) {
                _rv.SetTextColor(processBA, "giorno_sett", _colsab);
                _rv.SetTextColor(processBA, "giorno_mese", _colsab);
            }
            DateTime.setTimeFormat("d");
            _g_m = (int) (Double.parseDouble(DateTime.Time(DateTime.getNow())));
            _rv.SetText(processBA, "giorno_mese", BA.ObjectToCharSequence(_g_m));
            DateTime.setTimeFormat("mm");
            // The chime logic runs only when the minute reads 00, which happens once an hour
            // because the service restarts on each minute boundary.
            if ((DateTime.Time(DateTime.getNow())).equals("00")) {
                if (_notturna) {
                    _silento = new List();
                    _silento.Initialize();
                    // silento.txt supplies the chime settings: index 24 the volume, index 26
                    // whether alarm sounds are enabled, index 25 whether the extra sound plays.
                    _silento = File.ReadList(File.getDirInternal(), "silento.txt");
                    _volume = (int) (BA.ObjectToNumber(_silento.Get((int) (24))));
                    if ((_silento.Get((int) (26))).equals((Object) ("1"))) {
                        _sveglie = Common.True;
                        if ((_silento.Get((int) (25))).equals((Object) ("1"))) {
                            _suono = Common.True;
                        } else {
                            _suono = Common.False;
                        }
                        DateTime.setTimeFormat("");
                        if ((_silento.Get((int) (Double.parseDouble(DateTime.Time(DateTime.getNow()))))).equals((Object) ("0"))) {
                            _mp.Initialize();
                            _play_ora();
                        }
                    } else {
                        _sveglie = Common.False;
                        // With alarm sounds off, the doorbell still plays every hour, but
                        // _pausa1_tick skips the hour beep.
                        _play_ora();
                    }
                }
            }
            DateTime.setTimeFormat(_formato_ore);
            _rv.SetText(processBA, "lClock", BA.ObjectToCharSequence(DateTime.Time(DateTime.getNow())));
            // The first five characters of the formatted time are used to match the note slots and
            // to key suonato.txt.
            _orominuti = DateTime.Time(DateTime.getNow()).substring((int) (0), (int) (5));
            _db.Initialize(_databasedir, _databasename, Common.True);
            _cursor.setObject((android.database.Cursor) (_db.ExecQuery("Select ora_1, nota_1, ora_2, nota_2, ora_3, nota_3, ora_4, nota_4, ora_5, nota_5, ora_6, nota_6, ora_7, nota_7, ora_8, nota_8, ora_9, nota_9, ora_10, nota_10, ora_11, nota_11, ora_12, nota_12, ora_13, nota_13, ora_14, nota_14, ora_15, nota_15 from " + _tablename)));
            // The table holds one row per day, so the row index is the day of the year minus one,
            // for example row 0 for the first of January.
            _cursor.setPosition(DateTime.GetDayOfYear(DateTime.getNow()) - 1);
            for (_i = 0; _i <= 14; _i++) {
                _rv.SetText(processBA, _label_wd[_i], BA.ObjectToCharSequence(_limitatesto(_cursor.GetString(_nota_wd[_i]))));
                // Slots whose time is null, empty, "_" or "-" have no set time and fall to the
                // fixed hour highlighting in the else branch.
                if ((_cursor.GetString(_ora_wd[_i])) != null && (_cursor.GetString(_ora_wd[_i])).equals("") == false && (_cursor.GetString(_ora_wd[_i])).equals("_") == false && (_cursor.GetString(_ora_wd[_i])).equals("-") == false) {
                    // Characters 1 and 2 of the stored time hold its hour; a slot whose hour
                    // matches the current hour is drawn in brown, and all others are drawn in
                    // black.
                    if ((_orominuti.substring((int) (0), (int) (2))).equals(_cursor.GetString(_ora_wd[_i]).substring((int) (1), (int) (3)))) {
                        _rv.SetTextColor(processBA, _label_wd[_i], Colors.RGB((int) (150), (int) (50), (int) (0)));
                    } else {
                        _rv.SetTextColor(processBA, _label_wd[_i], Colors.Black);
                    }
                    if ((_cursor.GetString(_ora_wd[_i]).substring((int) (6), (int) (7))).equals("")) {
                        // alarm set 15 minutes ahead
                        _orominuti = DateTime.Time((long) (DateTime.getNow() + 900000L)).substring((int) (0), (int) (5));
                    }
                    // A stored time whose characters 1 to 5 equal _orominuti turns the label red
                    // and fires _play_alarm with that note as the title.
                    if ((_orominuti).equals(_cursor.GetString(_ora_wd[_i]).substring((int) (1), (int) (6))) && _cursor.GetString(_ora_wd[_i]).startsWith("")) {
                        _titolo1 = _cursor.GetString(_nota_wd[_i]);
                        _rv.SetTextColor(processBA, _label_wd[_i], Colors.RGB((int) (250), (int) (0), (int) (0)));
                        _play_alarm();
                    }
                    // Resets _orominuti to the real minute so that the 15-minute shift above
                    // cannot leak into the next slot.
                    _orominuti = DateTime.Time(DateTime.getNow()).substring((int) (0), (int) (5));
                } else {
                    // Without a set time, the slot is highlighted when the current hour equals
                    // that slot's entry in _ora_simulata.
                    if ((_orominuti.substring((int) (0), (int) (2))).equals(_ora_simulata[_i])) {
                        _rv.SetTextColor(processBA, _label_wd[_i], Colors.RGB((int) (150), (int) (50), (int) (0)));
                    } else {
                        _rv.SetTextColor(processBA, _label_wd[_i], Colors.Black);
                    }
                }
            }
            _id_cal = (int) (BA.ObjectToNumber(_silent.Get((int) (13))));
            _giorn = DateTime.GetDayOfYear(DateTime.getNow());
            // A positive calendar id from silent.txt overlays matching calendar events onto the
            // labels after the table text has been written.
            if (_id_cal > 0) {
                _sincro_wcal();
            }
        } else {
            // Outside the agenda year the widget shows a saved day-of-year read from before.txt
            // instead of today.
            _giorn = (int) (Double.parseDouble(File.ReadString(File.getDirInternal(), "before.txt")));
            DateTime.setDateFormat("DDD/yyyy");
            DateTime.setTimeFormat("MMMM");
            // Builds a date string from the day number and _no_co parsed as day-of-year; for
            // example, _giorn 30 gives "32/" plus the year, which is the first of February.
            _n_mese = DateTime.Time(DateTime.DateParse(BA.NumberToString(_giorn + 2) + "/" + BA.NumberToString(_no_co)));
            _rv.SetText(processBA, "mese", BA.ObjectToCharSequence(_n_mese));
            DateTime.setTimeFormat("");
            _rv.SetTextColor(processBA, "giorno_sett", _coldef);
            _rv.SetTextColor(processBA, "giorno_mese", _coldef);
            DateTime.setTimeFormat("EEEE");
            _g_s = DateTime.Time(DateTime.DateParse(BA.NumberToString(_giorn + 2) + "/" + BA.NumberToString(_no_co)));
            _rv.SetText(processBA, "giorno_sett", BA.ObjectToCharSequence(_g_s));
            if (DateTime.GetDayOfWeek(DateTime.DateParse(BA.NumberToString(_giorn + 2) + "/" + BA.NumberToString(_no_co))) == 1) {
                _rv.SetTextColor(processBA, "giorno_sett", _colred);
                _rv.SetTextColor(processBA, "giorno_mese", _colred);
            } else if (DateTime.GetDayOfWeek(DateTime.DateParse(BA.NumberToString(_giorn + 2) + "/" + BA.NumberToString(_no_co))) == 7) {
                _rv.SetTextColor(processBA, "giorno_sett", _colsab);
                _rv.SetTextColor(processBA, "giorno_mese", _colsab);
            }
            DateTime.setTimeFormat("d");
            _g_m = (int) (Double.parseDouble(DateTime.Time(DateTime.DateParse(BA.NumberToString(_giorn + 2) + "/" + BA.NumberToString(_no_co)))));
            _rv.SetText(processBA, "giorno_mese", BA.ObjectToCharSequence(_g_m));
            DateTime.setTimeFormat(_formato_ore);
            _rv.SetText(processBA, "lClock", BA.ObjectToCharSequence(DateTime.Time(DateTime.getNow())));
            // Replaces the clock text just set, so the clock label ends up showing the agenda
            // year, in red.
            _rv.SetText(processBA, "lClock", BA.ObjectToCharSequence(" " + BA.NumberToString(_no_co)));
            _rv.SetTextColor(processBA, "lClock", _colred);
            _orominuti = DateTime.Time(DateTime.getNow()).substring((int) (0), (int) (5));
            _db.Initialize(_databasedir, _databasename, Common.True);
            _cursor.setObject((android.database.Cursor) (_db.ExecQuery("Select nota_1,nota_2,nota_3,nota_4,nota_5,nota_6,nota_7,nota_8,nota_9,nota_10,nota_11,nota_12,nota_13,nota_14,nota_15 from " + _tablename)));
            // In this branch the cursor row is the saved day plus one.
            _cursor.setPosition(_giorn + 1);
            for (_i = 0; _i <= 14; _i++) {
                _rv.SetText(processBA, _label_wd[_i], BA.ObjectToCharSequence(_limitatesto(_cursor.GetString(_nota_wd[_i]))));
            }
        }
        // The cursor and database are closed after every refresh and reopened on the next call.
        _cursor.Close();
        _db.Close();
        // The wake lock taken at the start of this update is released by _pausa3 five seconds
        // later.
        _pausa3.setEnabled(Common.True);
        _rv.UpdateWidget(processBA);
        return "";
    }

    /**
     * Clearing suonato.txt on create lets an alarm for the current minute fire again after a
     * restart; silento.txt is created as an empty list if it is absent.
     */
    public static String _service_create() throws Exception {
        List _l = null;
        if (File.Exists(File.getDirInternal(), "suonato.txt")) {
            File.Delete(File.getDirInternal(), "suonato.txt");
        }
        if (Common.Not(File.Exists(File.getDirInternal(), "silento.txt"))) {
            _l = new List();
            _l.Initialize2(Common.ArrayToList(new int[]{}));
            File.WriteList(File.getDirInternal(), "silento.txt", _l);
        }
        // Intervals of the one-shot timers: 2 s until the hour sound, 10 s until the volume is
        // restored, 5 s until the wake lock is released, and 8 s until the alarm notification is
        // softened.
        _pausa.Initialize(processBA, "pausa1", (long) (2000));
        _pausa2.Initialize(processBA, "pausa2", (long) (10000));
        _pausa3.Initialize(processBA, "pausa3", (long) (5000));
        _pausa5.Initialize(processBA, "pausa5", (long) (8000));
        // Binds the widget layout with the event prefix "rv", which matches the names
        // _rv_requestupdate and _rv_disabled.
        _rv = anywheresoftware.b4a.objects.RemoteViewsWrapper.createRemoteViews(processBA, R.layout.wid_age_3x3_layout, "wid_age_3x3", "rv");
        return "";
    }

    /**
     * Cancels the pending minute alarm so the service is not restarted after it is destroyed.
     */
    public static String _service_destroy() throws Exception {
        Common.CancelScheduledService(processBA, "");
        return "";
    }

    /**
     * Sets the label colours, takes a partial wake lock that _pausa3 releases, and unless the
     * widget was deleted, lets the widget helper handle the intent, falling back to a full redraw.
     * It reschedules itself for the next minute unless the widget was disabled.
     */
    public static String _service_start(IntentWrapper _startingintent) throws Exception {
        _coldef = Colors.RGB((int) (0), (int) (0), (int) (0));
        _colred = Colors.RGB((int) (240), (int) (0), (int) (0));
        _colora = Colors.RGB((int) (150), (int) (150), (int) (220));
        _colmese = Colors.RGB((int) (0), (int) (0), (int) (100));
        _colsab = Colors.RGB((int) (220), (int) (110), (int) (0));
        _rv.SetTextColor(processBA, "giorno_mese", _coldef);
        _rv.SetTextColor(processBA, "giorno_sett", _coldef);
        _rv.SetTextColor(processBA, "mese", _colmese);
        _rv.SetTextColor(processBA, "lClock", _colora);
        _psresult.PartialLock(processBA);
        _pausa3.setEnabled(Common.True);
        // A deleted-widget intent skips both the redraw and the reschedule; a disabled one still
        // redraws but is not rescheduled.
        if ((_startingintent.getAction()).equals("android.appwidget.action.APPWIDGET_DELETED") == false) {
            if (_rv.HandleWidgetEvents(processBA, (Object) (_startingintent.getObject())) == Common.False) {
                _rv_requestupdate();
            }
            if ((_startingintent.getAction()).equals("android.appwidget.action.APPWIDGET_DISABLED") == false) {
                _startserviceatexact(_nextminute(), "");
            }
        }
        return "";
    }

    /**
     * Reads one day of events from calendar _id_cal whose description contains the agenda keyword,
     * and writes each event's title into a note label. The global time and date formats are saved
     * and restored around the parsing.
     */
    public static String _sincro_wcal() throws Exception {
        Calendar _calendar1 = null;
        List _eventi = null;
        int _nlabel = 0;
        String _description = "";
        String _ora_evento = "";
        int _s = 0;
        long _dstart = 0L;
        String _savedtimeformat = "";
        String _saveddateformat = "";
        _calendar1 = new Calendar();
        _eventi = new List();
        _calendar1.Initialize(processBA);
        _eventi.Initialize();
        _savedtimeformat = DateTime.getTimeFormat();
        _saveddateformat = DateTime.getDateFormat();
        DateTime.setTimeFormat("HH:mm");
        DateTime.setDateFormat("D/yyyy");
        // Midnight of day _giorn in year _no_co; the query window runs from there for 86,400,000
        // ms, which is 24 hours.
        _dstart = DateTime.DateTimeParse(BA.NumberToString(_giorn) + "/" + BA.NumberToString(_no_co), "00:00");
        _eventi = _calendar1.ListofEventsWithDescKeywordBetweenDates(_id_cal, "Sync by Agenda " + _anno_c + "", _dstart, _dstart + 86400000L);
        // each event takes 7 consecutive entries in the list
        for (_s = 0; _s <= _eventi.getSize() - 1; _s += 7) {
            _description = BA.ObjectToString(_eventi.Get((int) (_s + 1)));
            _ora_evento = DateTime.Time(BA.ObjectToLongNumber(_eventi.Get((int) (_s + 2))));
            // The slot comes from description characters 25 and 26 when they form a number, for
            // example "07" gives index 6; otherwise it comes from the event hour minus 7, so 09:30
            // gives index 2.
            if (_description.length() > 27 && Common.IsNumber(_description.substring((int) (25), (int) (27)))) {
                _nlabel = (int) (Double.parseDouble(_description.substring((int) (25), (int) (27))) - 1);
            } else {
                _nlabel = (int) (Double.parseDouble(_ora_evento.substring((int) (0), (int) (2))) - 7);
            }
            // Slots outside 0 to 14, such as events before 07:00, are skipped rather than written.
            if (_nlabel >= 0 && _nlabel <= 14) {
                _rv.SetText(processBA, _label_wd[_nlabel], BA.ObjectToCharSequence(_limitatesto(BA.ObjectToString(_eventi.Get((int) (_s))))));
            }
        }
        DateTime.setTimeFormat(_savedtimeformat);
        DateTime.setDateFormat(_saveddateformat);
        return "";
    }

    // Start of the next minute.
    public static long _nextminute() throws Exception {
        // For example, now = 125,000 ms gives next = 185,000; subtracting 185,000 mod 60,000 =
        // 5,000 yields 180,000, the start of the following minute, and an exact boundary is still
        // pushed forward a full minute.
        long _now = DateTime.getNow();
        long _next = _now + 60000L;
        return _next - _next % 60000L;
    }

    public static String _startserviceatexact(long _millis, String _service) throws Exception {
        _ph1 = new Phone();
        // Below API 23 the runtime's exact start is used; from 23 on, the instance method below is
        // called by name so the alarm can also fire in idle mode.
        if (Phone.getSdkVersion() < 23) {
            Common.StartServiceAtExact(processBA, _service, _millis, Common.True);
        } else {
            JavaObject _jo = new JavaObject();
            _jo.InitializeContext(processBA);
            _jo.RunMethod("StartServiceAtExactWhileIdle", new Object[]{(Object) (_millis), (Object) (Common.True)});
        }
        return "";
    }

    /**
     * Reached through JavaObject.RunMethod from _startserviceatexact. Request code 1 with
     * FLAG_UPDATE_CURRENT reuses the same PendingIntent, so each new schedule replaces the
     * previous alarm rather than adding another.
     */
    public void StartServiceAtExactWhileIdle(Long millis, Boolean wakeUp) {
        AlarmManager alm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent startIntent = new Intent(getApplicationContext(), getClass());
        PendingIntent pi = PendingIntent.getService(getApplicationContext(), 1, startIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC_WAKEUP wakes the device for the start; plain RTC waits until the device is awake.
        if (wakeUp) {
            alm.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, millis, pi);
        } else {
            alm.setExactAndAllowWhileIdle(AlarmManager.RTC, millis, pi);
        }
    }
}
