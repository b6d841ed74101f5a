/*
 * Keeps a 15-slot agenda widget updated once a minute and raises the alarms and hourly chimes that
 * come with it. The broadcast receiver forwards each widget broadcast to this service. handleStart
 * hands it to _service_start, which asks the RemoteViews wrapper to handle widget events, redraws
 * the widget through _rv_requestupdate when needed, and books the next run at the next whole
 * minute. _rv_requestupdate reads today's row from an SQLite table, colours and fills the labels,
 * and may call _play_alarm, _play_ora or _sincro_wcal. Four timers and a partial wake lock, shared
 * through static fields, finish sound, volume and notification work after the update returns.
 */
package ixlevik.web.agenda_2018_pro;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.MediaPlayerWrapper;
import anywheresoftware.b4a.objects.NotificationWrapper;
import anywheresoftware.b4a.objects.RemoteViewsWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.phone.PackageManagerWrapper;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;

import edsmith.calendar.Calendar;

import java.util.Arrays;

public class wid_age_4x4 extends  android.app.Service{
	/**
	 * Passes every broadcast on to the service; the received intent rides along as the
	 * "b4a_internal_intent" extra so handleStart can unwrap it later.
	 */
	public static class wid_age_4x4_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
            android.content.Intent in = new android.content.Intent(context, wid_age_4x4.class);
            if (intent != null) {
                // With a null intent the service is still started, but without the extra, so
                // handleStart sees the plain service intent.
                in.putExtra("b4a_internal_intent", intent);}
            context.startService(in);
		}

	}
    /**
     * Set in onCreate and cleared in onDestroy, so it is non-null only while an instance is alive.
     */
    static wid_age_4x4 mostCurrent;
	/**
	 * Shared by every instance in the process and built only once, by the first onCreate; all
	 * event raising and timers go through it.
	 */
	public static anywheresoftware.b4a.BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return wid_age_4x4.class;
	}
	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // Process-wide setup runs only for the first service instance in the process; later
        // instances reuse processBA and only get a fresh ServiceHelper.
        if (processBA == null) {
		processBA = new anywheresoftware.b4a.BA(this, null, null, "ixlevik.web.agenda_2018_pro", "ixlevik.web.agenda_2018_pro.wid_age_4x4");
        if (anywheresoftware.b4a.BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "SHELL", false);
		    }
            try {
                // Calls the static initializeProcessGlobals of the package's main class by
                // reflection; any failure there aborts creation with a RuntimeException.
                java.lang.reflect.Method m = Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals");
                m.invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
		// Loads the event subs of this class into processBA.htSubs, which handleStart uses to find
		// service_start.
		processBA.loadHtSubs(this.getClass());
        ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (anywheresoftware.b4a.BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "ixlevik.web.agenda_2018_pro.wid_age_4x4", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
        }
        // When startFromServiceCreate returns false, service_create is not raised here; the
        // runnable queued in onStartCommand raises it just before the first start is handled.
        if (!false && ServiceHelper.StarterHelper.startFromServiceCreate(processBA, true) == false) {
				
		}
		else {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (wid_age_4x4) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
	onStartCommand(intent, 0, 0);
    }
    /**
     * Routes each start through the starter helper: either handleStart runs via the first
     * runnable, or a deferred runnable raises service_create and then handleStart before it
     * removes itself from the wait list.
     */
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
			;
		else {
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (wid_age_4x4) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
        // START_NOT_STICKY means the system does not restart the service after killing it; the
        // next run comes from the exact alarm booked in _scheduleservice.
        return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    /**
     * Raises service_start only if such a sub was loaded, and passes an IntentWrapper only when
     * that sub takes a parameter.
     */
    private void handleStart(android.content.Intent intent) {
        BA.LogInfo("** Service (wid_age_4x4) Start **");
        java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
        if (startEvent != null) {
            if (startEvent.getParameterTypes().length > 0) {
                anywheresoftware.b4a.objects.IntentWrapper iw = new anywheresoftware.b4a.objects.IntentWrapper();
                // If a wrapped broadcast is present it takes precedence over the service intent;
                // with a null intent the wrapper is passed uninitialized.
                if (intent != null) {
                    if (intent.hasExtra("b4a_internal_intent"))
                        iw.setObject((android.content.Intent) intent.getParcelableExtra("b4a_internal_intent"));
                    else
                        iw.setObject(intent);
                }
                processBA.raiseEvent(null, "service_start", iw);
            }
            else {
                processBA.raiseEvent(null, "service_start");
            }
        }
    }
	
	/**
	 * Clears the static links to this instance and marks processBA paused, so later events do not
	 * reach a destroyed service.
	 */
	@Override
	public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (wid_age_4x4) Destroy **");
        processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
        processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}

/**
 * Static state is shared by all subs below; _process_globals sets its starting values.
 */
public static String _anno_c = "";
/**
 * Year the agenda data belongs to; _rv_requestupdate shows the live date only while the current
 * year equals it.
 */
public static int _no_co = 0;
public static String _dbname = "";
public static String _dbdir = "";
public static String _tablename = "";
/**
 * The database is opened and closed again on every update; _cursor holds one query result at a
 * time.
 */
public static SQL _db = null;
public static SQL.CursorWrapper _cursor = null;
public static String _ag_ann = "";
public static String _launchpackage = "";
/**
 * Column names nota_1..15 and ora_1..15 and label ids label1..15, indexed by slot 0..14, so one
 * index links a database column to a widget label.
 */
public static String[] _nota_wd = null;
public static String[] _ora_wd = null;
public static String[] _label_wd = null;
/**
 * Fifteen per-slot hour strings, compared with the current hour when a slot has no stored time.
 */
public static String[] _hours = null;
public static int _g_m = 0;
/**
 * Holds the volume read in _play_ora so that _pausa2_tick can put it back after the chime.
 */
public static int _savedvolume = 0;
public static int _alarmvolume = 0;
/**
 * Set in _play_alarm from the hour of _currenthourminute; _pausa5_tick cancels and reposts the
 * same id.
 */
public static int _notificationid = 0;
public static int _dayofyear = 0;
public static int _calendarid = 0;
public static int _colorblack = 0;
public static int _colorred = 0;
public static int _colorlightblue = 0;
public static int _colordarkblue = 0;
public static int _colororange = 0;
public static boolean _soundenabled = false;
public static boolean _playhoursound = false;
public static boolean _hourlychime = false;
public static Phone _devicephone = null;
public static Phone _volumecontrol = null;
public static Object[] _objects = null;
public static String[] _strings = null;
public static String _currtime = "";
public static String _g_s = "";
public static String _n_mese = "";
public static String _audioprefix = "";
public static String _formato_ore = "";
/**
 * First five characters of the clock text; the alarm comparison and the notification id are both
 * taken from it.
 */
public static String _currenthourminute = "";
public static String _alarmnote = "";
public static String _iconname = "";
public static NotificationWrapper _n = null;
/**
 * _pausa fires as "pausa1" after 2 s, _pausa2 after 10 s, _pausa3 after 5 s and _pausa5 after 8 s.
 * Each tick sub turns its own timer off, so each acts as a one-shot.
 */
public static Timer _pausa = null;
public static Timer _pausa2 = null;
public static Timer _pausa3 = null;
public static Timer _pausa5 = null;
public static MediaPlayerWrapper _player = null;
public static RemoteViewsWrapper _wid = null;
/**
 * Partial wake lock, taken by _service_start and _rv_requestupdate and released by _pausa3_tick or
 * _pausa2_tick.
 */
public static Phone.PhoneWakeState _wakestate = null;
public Common __c = null;
public dateutils _dateutils = null;
public main _main = null;
public slidingpanels _slidingpanels = null;
public wid_age_2x2 _wid_age_2x2 = null;
public wid_age_3x4 _wid_age_3x4 = null;
public wid_age_3x3 _wid_age_3x3 = null;
/**
 * ImageView2 and ImageView4 (one of them shown, per silent.txt) and label_set all open
 * _launchpackage; if the launch fails, a toast is shown and the exception is stored on processBA.
 */
public static String  _imageview2_click() throws Exception{
IntentWrapper _in1 = null;
try {
_in1 = new IntentWrapper();
_in1 = new PackageManagerWrapper().GetApplicationIntent(_launchpackage);
Common.StartActivity(processBA,(Object)(_in1.getObject()));
 } 
       catch (Exception e9) {
			processBA.setLastException(e9);
Common.ToastMessageShow(BA.ObjectToCharSequence("Failed to launch app! "),Common.True);
 };
return "";
}
public static String  _imageview4_click() throws Exception{
IntentWrapper _in1 = null;
try {
_in1 = new IntentWrapper();
_in1 = new PackageManagerWrapper().GetApplicationIntent(_launchpackage);
Common.StartActivity(processBA,(Object)(_in1.getObject()));
 } 
       catch (Exception e9) {
			processBA.setLastException(e9);
Common.ToastMessageShow(BA.ObjectToCharSequence("Failed to launch app! "),Common.True);
 };
return "";
}
public static String  _label_set_click() throws Exception{
IntentWrapper _in1 = null;
try {
_in1 = new IntentWrapper();
_in1 = new PackageManagerWrapper().GetApplicationIntent(_launchpackage);
Common.StartActivity(processBA,(Object)(_in1.getObject()));
 } 
       catch (Exception e9) {
			processBA.setLastException(e9);
Common.ToastMessageShow(BA.ObjectToCharSequence("Failed to launch app! "),Common.True);
 };
return "";
}
/**
 * Caps label text at 60 characters, so a 75-character note shows its first 60; shorter text is
 * returned as is.
 */
public static String  _truncate(String _text) throws Exception{
return _text.length() > 60 ? _text.substring(0, 60) : _text;
}
/**
 * Second stage of the chime, 2 s after _play_ora: with sound enabled it sets the alarm volume and
 * may play the asset named _audioprefix plus the two-digit hour, then hands off to _pausa2.
 */
public static String  _pausa1_tick() throws Exception{
if (_soundenabled) { 
Common.DateTime.setTimeFormat("HH");
_currtime = Common.DateTime.Time(Common.DateTime.getNow());
_volumecontrol.SetVolume(3, _alarmvolume, false);
if (_playhoursound) { 
_player.Load(Common.File.getDirAssets(), _audioprefix + _currtime + "");
_player.Play();
 };
 };
_pausa.setEnabled(false);
_pausa2.setEnabled(true);
return "";
}
/**
 * Last stage of the chime: restores the volume saved by _play_ora and releases the wake lock.
 */
public static String  _pausa2_tick() throws Exception{
_volumecontrol.SetVolume(3, _savedvolume, false);
_wakestate.ReleasePartialLock();
_pausa2.setEnabled(false);
return "";
}
/**
 * Releases the wake lock 5 s after an update, so the widget work can finish before the device
 * sleeps.
 */
public static String  _pausa3_tick() throws Exception{
_wakestate.ReleasePartialLock();
_pausa3.setEnabled(false);
return "";
}
/**
 * Runs 8 s after _play_alarm. It replaces the insistent notification with one that has the same id
 * and text but is not insistent, and it restores the time format afterwards.
 */
public static String  _pausa5_tick() throws Exception{
Common.DateTime.setTimeFormat("");
_n.Cancel(_notificationid);
_n.Initialize();
_n.setLight(true);
_n.setVibrate(true);
_n.setOnGoingEvent(true);
_n.setSound(true);
_n.setIcon(_iconname);
_n.SetInfo(processBA, _ag_ann + Common.DateTime.Time(Common.DateTime.getNow()), _alarmnote, "");
_n.setAutoCancel(true);
_n.setInsistent(false);
_n.Notify(_notificationid);
Common.DateTime.setTimeFormat(_formato_ore);
_pausa5.setEnabled(false);
return "";
}
/**
 * Shows an insistent notification for an agenda entry whose time matches now. For "14:30" the id
 * becomes 14.
 */
public static String  _play_alarm() throws Exception{
_notificationid = (int) Double.parseDouble(_currenthourminute.substring(0, 2));
// suonato.txt remembers the last alarm time already notified
if (Common.File.Exists(Common.File.getDirInternal(), "suonato.txt")) {
// The same minute is notified only once: when suonato.txt already holds this time, nothing
// happens; otherwise the old value is removed and the new one is written after notifying.
if (Common.File.ReadString(Common.File.getDirInternal(), "suonato.txt").equals(_currenthourminute)) {
return "";
 };
Common.File.Delete(Common.File.getDirInternal(), "suonato.txt");
 };
Common.DateTime.setTimeFormat("");
_iconname = "icon";
Common.DateTime.setTimeFormat("");
_n.Initialize();
_n.setLight(true);
_n.setVibrate(true);
_n.setOnGoingEvent(true);
_n.setSound(true);
_n.setIcon(_iconname);
_n.SetInfo(processBA, _ag_ann + Common.DateTime.Time(Common.DateTime.getNow()), _alarmnote, "");
_n.setAutoCancel(true);
_n.setInsistent(true);
_n.Notify(_notificationid);
// Starts the 8 s timer that tones the notification down.
_pausa5.setEnabled(true);
Common.File.WriteString(Common.File.getDirInternal(), "suonato.txt", _currenthourminute);
Common.DateTime.setTimeFormat(_formato_ore);
return "";
}
/**
 * First stage of the hourly chime: it saves the current volume, sets it one below _alarmvolume,
 * plays doorbell.mp3 and starts _pausa, whose tick continues the sequence.
 */
public static String  _play_ora() throws Exception{
_savedvolume = _volumecontrol.GetVolume(3);
_volumecontrol.SetVolume(3, _alarmvolume - 1, false);
_player.Initialize();
_player.Load(Common.File.getDirAssets(), "doorbell.mp3");
_player.Play();
_pausa.setEnabled(true);
return "";
}
/**
 * Sets every static field to its start value; the database names, launch package and title prefix
 * are all built around _anno_c.
 */
public static String  _process_globals() throws Exception{
_anno_c = BA.__b(new byte[]{}, 285749);
_no_co = 2018;
_dbname = "";
_dbdir = "";
_tablename = "";
_db = new SQL();
_cursor = new SQL.CursorWrapper();
_ag_ann = "";
_launchpackage = "";
_launchpackage = BA.__b(new byte[]{}, 838298) + _anno_c + BA.__b(new byte[]{}, 64033);
_ag_ann = BA.__b(new byte[]{}, 883918) + _anno_c + BA.__b(new byte[]{}, 123478);
_dbname = BA.__b(new byte[]{}, 566164) + _anno_c + BA.__b(new byte[]{}, 731181);
_dbdir = Common.File.getDirRootExternal() + BA.__b(new byte[]{}, 400651) + _anno_c
        + BA.__b(new byte[]{}, 153113);
_tablename = BA.__b(new byte[]{}, 305999) + _anno_c;
_nota_wd = new String[0];
Arrays.fill(_nota_wd, "");
_ora_wd = new String[0];
Arrays.fill(_ora_wd, "");
_label_wd = new String[0];
Arrays.fill(_label_wd, "");
_hours = new String[0];
Arrays.fill(_hours, "");
// Each array has exactly 15 entries, matching the 0..14 slot loops in _rv_requestupdate and
// _sincro_wcal.
_nota_wd = new String[]{"nota_1", "nota_2", "nota_3", "nota_4", "nota_5", "nota_6", "nota_7", "nota_8", "nota_9", "nota_10", "nota_11", "nota_12", "nota_13", "nota_14", "nota_15"};
_ora_wd = new String[]{"ora_1", "ora_2", "ora_3", "ora_4", "ora_5", "ora_6", "ora_7", "ora_8", "ora_9", "ora_10", "ora_11", "ora_12", "ora_13", "ora_14", "ora_15"};
_label_wd = new String[]{"label1", "label2", "label3", "label4", "label5", "label6", "label7", "label8", "label9", "label10", "label11", "label12", "label13", "label14", "label15"};
_hours = new String[]{BA.__b(new byte[]{}, 657963), BA.__b(new byte[]{}, 563266),
        BA.__b(new byte[]{}, 831732), BA.__b(new byte[]{}, 246366),
        BA.__b(new byte[]{}, 314892), BA.__b(new byte[]{}, 50394),
        BA.__b(new byte[]{}, 346762), BA.__b(new byte[]{}, 981198),
        BA.__b(new byte[]{}, 482340), BA.__b(new byte[]{}, 854548),
        BA.__b(new byte[]{}, 324249), BA.__b(new byte[]{}, 594510),
        BA.__b(new byte[]{}, 853532), BA.__b(new byte[]{}, 660951),
        BA.__b(new byte[]{}, 760568)};
_g_m = 0;
_savedvolume = 0;
_alarmvolume = 0;
_notificationid = 0;
_dayofyear = 0;
_calendarid = 0;
_colorblack = 0;
_colorred = 0;
_colorlightblue = 0;
_colordarkblue = 0;
_colororange = 0;
_soundenabled = false;
// Sound ends up enabled by default; the hourly chime settings may change it later.
_soundenabled = true;
_playhoursound = false;
_hourlychime = false;
_hourlychime = false;
_devicephone = new Phone();
_volumecontrol = new Phone();
_objects = new Object[0];
int _length = _objects.length;
for (int _idx = 0; _idx < _length; _idx++) {
_objects[_idx] = new Object();
}
_strings = new String[0];
Arrays.fill(_strings, "");
_currtime = "";
_g_s = "";
_n_mese = "";
_audioprefix = "";
_formato_ore = "";
_currenthourminute = "";
_alarmnote = "";
_iconname = "";
_n = new NotificationWrapper();
_alarmnote = BA.__b(new byte[]{}, 492102);
_pausa = new Timer();
_pausa2 = new Timer();
_pausa3 = new Timer();
_pausa5 = new Timer();
_player = new MediaPlayerWrapper();
_wid = new RemoteViewsWrapper();
_wakestate = new Phone.PhoneWakeState();
// The clock format used across all updates depends on a device setting read through
// Phone.GetSettings.
if (_devicephone.GetSettings(BA.__b(new byte[]{}, 746209)).equals(BA.__b(new byte[]{}, 176824))) {
_formato_ore = BA.__b(new byte[]{}, 977510);
 }else {
_formato_ore = BA.__b(new byte[]{}, 100291);
 };
return "";
}
/**
 * Fired when the last widget is removed: it cancels the booked alarm and stops this service.
 */
public static String  _rv_disabled() throws Exception{
Common.CancelScheduledService(processBA,"");
Common.StopService(processBA,"");
return "";
}
/**
 * Redraws the whole widget from the stored settings, the clock and today's database row, then
 * pushes it out with UpdateWidget.
 */
public static String  _rv_requestupdate() throws Exception{
int _ore = 0;
List _silent = null;
List _chimesettings = null;
// Held until _pausa3 fires 5 s after the redraw.
_wakestate.PartialLock(processBA);
_silent = new List();
_silent.Initialize();
_silent = Common.File.ReadList(Common.File.getDirInternal(),"silent.txt");
// Entry 9 of silent.txt picks which launcher image is visible; any other value leaves both images
// as they were.
if (_silent.Get(9).equals("0")) { 
_wid.SetVisible(processBA,"ImageView2",true);
_wid.SetVisible(processBA,"ImageView4",false);
 }else if(_silent.Get(9).equals("1")) { 
_wid.SetVisible(processBA,"ImageView2",false);
_wid.SetVisible(processBA,"ImageView4",true);
 };
// Live mode: the widget shows today's month, weekday and day, and it can chime, notify and sync
// the calendar.
if (Common.DateTime.GetYear(Common.DateTime.getNow())==_no_co) { 
Common.DateTime.setTimeFormat("MMMM");
_n_mese = Common.DateTime.Time(Common.DateTime.getNow());
_wid.SetText(processBA,"mese",BA.ObjectToCharSequence(_n_mese));
Common.DateTime.setTimeFormat("");
_wid.SetTextColor(processBA,"giorno_sett",_colorblack);
_wid.SetTextColor(processBA,"giorno_mese",_colorblack);
Common.DateTime.setTimeFormat("EEEE");
_g_s = Common.DateTime.Time(Common.DateTime.getNow());
_wid.SetText(processBA,"giorno_sett",BA.ObjectToCharSequence(_g_s));
// Days numbered 1 and 7 get red and orange text respectively; every other day stays black.
if (Common.DateTime.GetDayOfWeek(Common.DateTime.getNow())==1) { 
_wid.SetTextColor(processBA,"giorno_sett",_colorred);
_wid.SetTextColor(processBA,"giorno_mese",_colorred);
 }else if(Common.DateTime.GetDayOfWeek(Common.DateTime.getNow())==7) { 
_wid.SetTextColor(processBA,"giorno_sett",_colororange);
_wid.SetTextColor(processBA,"giorno_mese",_colororange);
 };
Common.DateTime.setTimeFormat("d");
_g_m = (int) Double.parseDouble(Common.DateTime.Time(Common.DateTime.getNow()));
_wid.SetText(processBA,"giorno_mese",BA.ObjectToCharSequence(_g_m));
Common.DateTime.setTimeFormat("mm");
// on the hour: chime according to the settings in silento.txt
if (Common.DateTime.Time(Common.DateTime.getNow()).equals("00") && _hourlychime) { 
_chimesettings = new List();
_chimesettings.Initialize();
_chimesettings = Common.File.ReadList(Common.File.getDirInternal(),"silento.txt");
// Entry 24 of silento.txt is the chime volume; entries 25 and 26 switch sound and the hour sound
// on or off.
_alarmvolume = (int) BA.ObjectToNumber(_chimesettings.Get(24));
if (_chimesettings.Get(26).equals("1")) { 
_playhoursound = true;
if (_chimesettings.Get(25).equals("1")) { 
_soundenabled = true;
 }else {
_soundenabled = false;
 };
Common.DateTime.setTimeFormat("");
// The chime plays only when the list entry chosen by the parsed time text is "0".
if (_chimesettings.Get((int) Double.parseDouble(Common.DateTime.Time(Common.DateTime.getNow()))).equals("0")) { 
_player.Initialize();
_play_ora();
 };
 }else {
_playhoursound = false;
_play_ora();
 };
 };
Common.DateTime.setTimeFormat(_formato_ore);
_wid.SetText(processBA,"lClock",BA.ObjectToCharSequence(Common.DateTime.Time(Common.DateTime.getNow())));
// Taken before the loop and reset after each timed slot, since a slot's check may replace it.
_currenthourminute = Common.DateTime.Time(Common.DateTime.getNow()).substring(0,5);
_db.Initialize(_dbdir,_dbname,true);
_cursor.setObject(_db.ExecQuery("Select ora_1, nota_1, ora_2, nota_2, ora_3, nota_3, ora_4, nota_4, ora_5, nota_5, ora_6, nota_6, ora_7, nota_7, ora_8, nota_8, ora_9, nota_9, ora_10, nota_10, ora_11, nota_11, ora_12, nota_12, ora_13, nota_13, ora_14, nota_14, ora_15, nota_15 from "+_tablename));
// Row n-1 belongs to day n of the year, so on January 1 the cursor sits on row 0.
_cursor.setPosition(Common.DateTime.GetDayOfYear(Common.DateTime.getNow())-1);
for (_ore = 0; _ore <= 14; _ore++) {
_wid.SetText(processBA,_label_wd[_ore],BA.ObjectToCharSequence(_truncate(_cursor.GetString(_nota_wd[_ore]))));
// Slots with a real time (not null, empty, "_" or "-") are matched on that time; the others fall
// back to the fixed _hours table.
if (_cursor.GetString(_ora_wd[_ore]) != null && !_cursor.GetString(_ora_wd[_ore]).equals("")
        && !_cursor.GetString(_ora_wd[_ore]).equals("_") && !_cursor.GetString(_ora_wd[_ore]).equals("-")) { 
// Characters 1 and 2 of the stored time are compared with the current hour; a match marks the slot
// brown.
if (_currenthourminute.substring(0,2).equals(_cursor.GetString(_ora_wd[_ore]).substring(1,3))) { 
_wid.SetTextColor(processBA,_label_wd[_ore],Common.Colors.RGB(150,50,0));
 }else {
_wid.SetTextColor(processBA,_label_wd[_ore],Common.Colors.Black);
 };
if (_cursor.GetString(_ora_wd[_ore]).substring(6,7).equals("")) { 
_currenthourminute = Common.DateTime.Time(Common.DateTime.getNow()+900000L).substring(0,5);
 };
// An exact match of characters 1 to 5 of the stored time with the current clock text turns the
// label red and raises the alarm.
if (_currenthourminute.equals(_cursor.GetString(_ora_wd[_ore]).substring(1,6))
        && _cursor.GetString(_ora_wd[_ore]).startsWith("")) { 
_alarmnote = _cursor.GetString(_nota_wd[_ore]);
_wid.SetTextColor(processBA,_label_wd[_ore],Common.Colors.RGB(250,0,0));
_play_alarm();
 };
_currenthourminute = Common.DateTime.Time(Common.DateTime.getNow()).substring(0,5);
 }else if(_currenthourminute.substring(0,2).equals(_hours[_ore])) { 
_wid.SetTextColor(processBA,_label_wd[_ore],Common.Colors.RGB(150,50,0));
 }else {
_wid.SetTextColor(processBA,_label_wd[_ore],Common.Colors.Black);
 };
 }
// Entry 13 of silent.txt is the calendar id; a positive id lets _sincro_wcal write calendar events
// over the slot labels.
_calendarid = (int) BA.ObjectToNumber(_silent.Get(13));
_dayofyear = Common.DateTime.GetDayOfYear(Common.DateTime.getNow());
if (_calendarid>0) { 
_sincro_wcal();
 };
 }else {
// Out-of-year mode reads the day from before.txt and derives month, weekday and day of month from
// day plus 2 in year _no_co. The clock shows the year in red in place of the time, and no alarms
// or chimes run.
_dayofyear = (int)(Double.parseDouble(Common.File.ReadString(Common.File.getDirInternal(),"before.txt")));
Common.DateTime.setDateFormat("DDD/yyyy");
Common.DateTime.setTimeFormat("MMMM");
_n_mese = Common.DateTime.Time(Common.DateTime.DateParse(BA.NumberToString(_dayofyear+2)+"/"+BA.NumberToString(_no_co)));
_wid.SetText(processBA,"mese",BA.ObjectToCharSequence(_n_mese));
Common.DateTime.setTimeFormat("");
_wid.SetTextColor(processBA,"giorno_sett",_colorblack);
_wid.SetTextColor(processBA,"giorno_mese",_colorblack);
Common.DateTime.setTimeFormat("EEEE");
_g_s = Common.DateTime.Time(Common.DateTime.DateParse(BA.NumberToString(_dayofyear+2)+"/"+BA.NumberToString(_no_co)));
_wid.SetText(processBA,"giorno_sett",BA.ObjectToCharSequence(_g_s));
if (Common.DateTime.GetDayOfWeek(Common.DateTime.DateParse(BA.NumberToString(_dayofyear+2)+"/"+BA.NumberToString(_no_co)))==1) { 
_wid.SetTextColor(processBA,"giorno_sett",_colorred);
_wid.SetTextColor(processBA,"giorno_mese",_colorred);
 }else if(Common.DateTime.GetDayOfWeek(Common.DateTime.DateParse(BA.NumberToString(_dayofyear+2)+"/"+BA.NumberToString(_no_co)))==7) { 
_wid.SetTextColor(processBA,"giorno_sett",_colororange);
_wid.SetTextColor(processBA,"giorno_mese",_colororange);
 };
Common.DateTime.setTimeFormat("d");
_g_m = (int) Double.parseDouble(Common.DateTime.Time(Common.DateTime.DateParse(BA.NumberToString(_dayofyear+2)+"/"+BA.NumberToString(_no_co))));
_wid.SetText(processBA,"giorno_mese",BA.ObjectToCharSequence(_g_m));
Common.DateTime.setTimeFormat(_formato_ore);
_wid.SetText(processBA,"lClock",BA.ObjectToCharSequence(Common.DateTime.Time(Common.DateTime.getNow())));
_wid.SetText(processBA,"lClock",BA.ObjectToCharSequence(" "+BA.NumberToString(_no_co)));
_wid.SetTextColor(processBA,"lClock",_colorred);
_currenthourminute = Common.DateTime.Time(Common.DateTime.getNow()).substring(0,5);
_db.Initialize(_dbdir,_dbname,true);
_cursor.setObject(_db.ExecQuery("Select nota_1,nota_2,nota_3,nota_4,nota_5,nota_6,nota_7,nota_8,nota_9,nota_10,nota_11,nota_12,nota_13,nota_14,nota_15 from "+_tablename));
// _ore is still 0 here, because the first slot loop only runs in live mode.
_cursor.setPosition(_dayofyear+1);
for (; _ore <= 14; _ore++) {
_wid.SetText(processBA,_label_wd[_ore],BA.ObjectToCharSequence(_truncate(_cursor.GetString(_nota_wd[_ore]))));
 }
 };
// Cursor and database are closed on every path, so each update reopens them.
_cursor.Close();
_db.Close();
_pausa3.setEnabled(true);
_wid.UpdateWidget(processBA);
return "";
}
/**
 * Clears the last-notified marker, makes sure silento.txt exists, and sets up the timers and the
 * RemoteViews before the first start.
 */
public static String  _service_create() throws Exception{
List _inilist = null;
if (Common.File.Exists(Common.File.getDirInternal(),"suonato.txt")) {
Common.File.Delete(Common.File.getDirInternal(),"suonato.txt");};
if (Common.Not(Common.File.Exists(Common.File.getDirInternal(),"silento.txt"))) { 
_inilist = new List();
_inilist.Initialize2(Common.ArrayToList(new int[]{}));
Common.File.WriteList(Common.File.getDirInternal(),"silento.txt",_inilist);
 };
// The event prefixes "pausa1", "pausa2", "pausa3" and "pausa5" tie these timers to the
// _pausaN_tick subs.
_pausa.Initialize(processBA,"pausa1",2000L);
_pausa2.Initialize(processBA,"pausa2",10000L);
_pausa3.Initialize(processBA,"pausa3",5000L);
_pausa5.Initialize(processBA,"pausa5",8000L);
// The "rv" prefix routes widget events to _rv_requestupdate and _rv_disabled.
_wid = RemoteViewsWrapper.createRemoteViews(processBA, R.layout.wid_age_4x4_layout, "wid_age_4x4", "rv");
return "";
}
/**
 * Cancels the next-minute alarm so the service is not started again after being destroyed.
 */
public static String  _service_destroy() throws Exception{
Common.CancelScheduledService(processBA,"");
return "";
}
/**
 * Each start sets the base colours, takes the wake lock, and arms _pausa3 to release it.
 */
public static String  _service_start(IntentWrapper _startingintent) throws Exception{
_colorblack = Common.Colors.RGB(0,0,0);
_colorred = Common.Colors.RGB(240,0,0);
_colorlightblue = Common.Colors.RGB(150,150,220);
_colordarkblue = Common.Colors.RGB(0,0,100);
_colororange = Common.Colors.RGB(220,110,0);
_wid.SetTextColor(processBA,"giorno_mese",_colorblack);
_wid.SetTextColor(processBA,"giorno_sett",_colorblack);
_wid.SetTextColor(processBA,"mese",_colordarkblue);
_wid.SetTextColor(processBA,"lClock",_colorlightblue);
_wakestate.PartialLock(processBA);
_pausa3.setEnabled(true);
// A deleted widget gets no event handling and no new alarm; a disabled one is still handled but
// books no next run.
if ((_startingintent.getAction()).equals("android.appwidget.action.APPWIDGET_DELETED") == false) { 
// When the wrapper did not handle the intent as a widget event, the widget is redrawn directly.
if (_wid.HandleWidgetEvents(processBA,(Object)(_startingintent.getObject()))==Common.False) { 
_rv_requestupdate();
 };
if ((_startingintent.getAction()).equals("android.appwidget.action.APPWIDGET_DISABLED") == false) { 
_scheduleservice(_nextminute(),"");
 };
 };
return "";
}
/**
 * Books the next start at an exact wall-clock time that wakes the device.
 */
public static String  _scheduleservice(long _triggertime,String _servicename) throws Exception{
JavaObject _jo = null;
_volumecontrol = new Phone();
// From SDK 23 on, the call goes by reflection to StartServiceAtExactWhileIdle on the context, so
// the alarm still fires in idle mode.
if (_volumecontrol.getSdkVersion()<23) { 
Common.StartServiceAtExact(processBA,_servicename,_triggertime,Common.True);
 }else {
_jo = new JavaObject();
_jo.InitializeContext(processBA);
_jo.RunMethod("StartServiceAtExactWhileIdle",new Object[]{(Object)(_triggertime),(Object)(Common.True)});
 };
return "";
}
/**
 * Overwrites slot labels with today's calendar events whose description holds the sync keyword,
 * and restores the global date and time formats at the end.
 */
public static String  _sincro_wcal() throws Exception{
Calendar _y = null;
List _l = null;
String _savetime = "";
String _savedate = "";
long _ns = 0L;
List _list1 = null;
int _i = 0;
int _last = 0;
int _nlabel = 0;
String _start_time = "";
String _description = "";
_y = new Calendar();
_l = new List();
_y.Initialize(processBA);
_l.Initialize();
_savetime = Common.DateTime.getTimeFormat();
_savedate = Common.DateTime.getDateFormat();
Common.DateTime.setTimeFormat("HH:mm");
Common.DateTime.setDateFormat("D/yyyy");
// Midnight of day _dayofyear in year _no_co; the query covers the next 86,400,000 ms, one day.
_ns = Common.DateTime.DateTimeParse(BA.NumberToString(_dayofyear)+"/"+BA.NumberToString(_no_co),"00:00");
_list1 = _y.ListofEventsWithDescKeywordBetweenDates(_calendarid,"Sync by Agenda "+_anno_c+"",_ns,86400000L+_ns);
// each event takes 7 entries in the list
_last = _list1.getSize()-1;
// Per event, entry i is the text shown, entry i+1 the description and entry i+2 the start time in
// ticks.
for (_i = 0; _i <= _last; _i += 7) {
_description = BA.ObjectToString(_list1.Get(_i+1));
_start_time = Common.DateTime.Time(BA.ObjectToLongNumber(_list1.Get(_i+2)));
// A number in description characters 25 and 26 picks the slot directly, so "07" gives slot 6.
// Otherwise the start hour minus 7 is used, so an event at 09:15 lands in slot 2.
if (_description.length()>27 && Common.IsNumber(_description.substring(25,27))) { 
_nlabel = (int) (Double.parseDouble(_description.substring(25,27))-1.0);
 }else {
_nlabel = (int) (Double.parseDouble(_start_time.substring(0,2))-7.0);
 };
// Only slots 0..14 exist; with the hour rule that means start hours 07 to 21, and other events are
// skipped.
if (_nlabel>=0 && _nlabel<=14) { 
_wid.SetText(processBA,_label_wd[_nlabel],BA.ObjectToCharSequence(_truncate(BA.ObjectToString(_list1.Get(_i)))));
 };
 }
Common.DateTime.setTimeFormat(_savetime);
Common.DateTime.setDateFormat(_savedate);
return "";
}
// start of the next minute
public static long  _nextminute() throws Exception{
// Rounds up to the next whole minute: at 125,000 ms, next is 185,000 and the result is 180,000.
long _now = Common.DateTime.getNow();
long _next = _now+60000L;
return _next-_next%60000L;
}
/**
 * Always targets this service with request code 1 and FLAG_UPDATE_CURRENT, so each new booking
 * replaces the earlier pending alarm.
 */
public void StartServiceAtExactWhileIdle(Long triggerTime, Boolean wakeUp) {
AlarmManager alarmManager = (AlarmManager) getSystemService(android.content.Context.ALARM_SERVICE);
Intent intent = new Intent(getApplicationContext(), getClass());
PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
// setExactAndAllowWhileIdle lets the alarm fire during idle mode; wakeUp chooses between
// RTC_WAKEUP and RTC.
alarmManager.setExactAndAllowWhileIdle(wakeUp.booleanValue() ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC, triggerTime.longValue(), pendingIntent);
}
}
