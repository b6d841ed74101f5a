/*
 * Runs a home-screen agenda widget as an Android service that redraws itself every minute.
 * Broadcasts reach the nested receiver, which starts the service. handleStart passes the original
 * broadcast to _service_start, which lets the RemoteViews wrapper dispatch widget events or
 * redraws directly through _rv_requestupdate, then books the next start at the following whole
 * minute. A redraw reads settings lists from internal files and fills fifteen labels from the
 * day's row of a SQLite table. It highlights the current hour, posts a notification when an
 * entry's time matches the clock, and may merge events from a device calendar. All state sits in
 * static fields shared by the event methods, so the pausa timers finish work a redraw began:
 * restoring the volume, releasing the partial wake lock and quieting the alarm notification.
 */
package ixlevik.web.agenda_2018_pro;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

/**
 * Android service whose lifecycle callbacks forward into the BA runtime, which raises the
 * service_create, service_start and service_destroy methods below by name.
 */
public class wid_age_2x2 extends Service {

	/**
	 * Broadcast receiver that wraps the received intent as the extra "b4a_internal_intent" and
	 * starts the service, so handleStart can recover the broadcast and not just the service
	 * intent.
	 */
	public static class wid_age_2x2_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
            Intent in = new Intent(context, wid_age_2x2.class);
            // With a null broadcast the service starts without the extra, and handleStart then
            // wraps the service intent itself.
            if (intent != null)
			    in.putExtra("b4a_internal_intent", intent);
			context.startService(in);
		}

	}
    /**
     * Points at the running instance between onCreate and onDestroy, and is null otherwise.
     */
    static wid_age_2x2 mostCurrent;
	/**
	 * Created once per process on the first onCreate and kept across service restarts, so the null
	 * check in onCreate skips the one-time setup on later creations.
	 */
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
        return wid_age_2x2.class;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // One-time process setup: build the runtime, run the main module's global initialisation,
        // then register this class's event methods.
        if (processBA == null) {
            processBA = new BA(this, null, null, "ixlevik.web.agenda_2018_pro", "ixlevik.web.agenda_2018_pro.wid_age_2x2");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                // Calls the static initializeProcessGlobals of the package's main class by
                // reflection; any failure is rethrown unchecked and aborts service creation.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Registers this class's methods by name, which is what lets raiseEvent and the htSubs
            // lookup in handleStart find service_start and the timer ticks.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "ixlevik.web.agenda_2018_pro.wid_age_2x2", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // When the starter helper allows it, service_create runs right away; otherwise
        // onStartCommand queues it ahead of the first start.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, true)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (wid_age_2x2) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }
		@Override
	public void onStart(Intent intent, int startId) {
		// Legacy start callback; forwards with zero flags and zero start id so both entry points
		// share one path.
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
    	// If the starter helper accepts the runnable, handleStart runs through it. Otherwise the
    	// queued runnable raises service_create and then handleStart, in that order, so the create
    	// work (timers, RemoteViews) exists before a start uses it.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
			;
		else {
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (wid_age_2x2) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// Not sticky: after the process is killed the system does not recreate the service, so the
		// next run comes from the alarm booked by _scheduleserviceat or from a widget broadcast.
		return Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    /**
     * Raises service_start only if such a method was registered. When it takes a parameter, the
     * intent is wrapped, preferring the broadcast forwarded by the receiver over the service
     * intent. A null intent leaves the wrapper without an object.
     */
    private void handleStart(Intent intent) {
    	BA.LogInfo("** Service (wid_age_2x2) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = new anywheresoftware.b4a.objects.IntentWrapper();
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
	 * Raises service_destroy, which cancels the scheduled start, then drops the service references
	 * and marks the runtime paused before the destroy hook runs.
	 */
	@Override
	public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (wid_age_2x2) Destroy **");
        processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
        mostCurrent = null;
        processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

/**
 * Binding is not supported; the service is only ever started.
 */
@Override
	public IBinder onBind(Intent intent) {
		return null;
	}public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Text set in _process_globals and joined into the launch package, notification title prefix,
 * database name, directory and table name, and the calendar keyword.
 */
public static String _anno_c = "";
/**
 * The agenda's year, set to 2018. _rv_requestupdate compares it with the current year, and date
 * strings such as "12/2018" are parsed against it.
 */
public static int _no_co = 0;
public static String _dbname = "";
public static String _dbdirectory = "";
public static String _tablename = "";
public static anywheresoftware.b4a.sql.SQL _database = null;
public static anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor = null;
public static String _ag_ann = "";
public static String _launchpackage = "";
/**
 * Parallel arrays of fifteen names: index i ties the columns nota_i and ora_i to the widget view
 * labeli.
 */
public static String[] _nota_wd = null;
public static String[] _ora_wd = null;
public static String[] _label_wd = null;
/**
 * Fifteen values matched against the current two-character hour for rows whose time cell is empty,
 * so those labels are still highlighted by position.
 */
public static String[] _hourprefixes = null;
public static int _g_m = 0;
/**
 * Volume of stream 3 read by _play_ora before it changes the volume, and written back by the
 * pausa2 tick.
 */
public static int _savedvolume = 0;
public static int _alarmvolume = 0;
/**
 * Set by _play_alarm from the hour of the alarm, so alarms in the same hour reuse one notification
 * id and pausa5 can replace it.
 */
public static int _notifyid = 0;
public static int _dayofyear = 0;
public static int _calendarid = 0;
public static int _colordefault = 0;
public static int _colorred = 0;
public static int _colorclock = 0;
public static int _colormonth = 0;
public static int _colorsaturday = 0;
/**
 * _soundenabled gates all playback in pausa1, and _ringenabled whether pausa1 plays the hour sound
 * file. _chimeenabled gates the top-of-hour block in _rv_requestupdate; this class assigns it only
 * in _process_globals.
 */
public static boolean _soundenabled = false;
public static boolean _ringenabled = false;
public static boolean _chimeenabled = false;
public static anywheresoftware.b4a.phone.Phone _devicephone = null;
public static anywheresoftware.b4a.phone.Phone _volumecontrol = null;
public static Object[] _synclocks = null;
public static String[] _pendingtexts = null;
public static String _currenttime = "";
public static String _g_s = "";
public static String _n_mese = "";
public static String _soundprefix = "";
public static String _formato_ore = "";
/**
 * The first five characters of the clock text in _formato_ore. The update loop moves it 15 minutes
 * ahead for some rows and resets it after each row.
 */
public static String _currenthourminute = "";
public static String _alarmnote = "";
public static String _notificationicon = "";
public static anywheresoftware.b4a.objects.NotificationWrapper _notification = null;
/**
 * Timers made in _service_create: 2 s (pausa1), 10 s (pausa2), 5 s (pausa3) and 8 s (pausa5). Each
 * tick disables its own timer, so every one fires once per enable.
 */
public static anywheresoftware.b4a.objects.Timer _soundtimer = null;
public static anywheresoftware.b4a.objects.Timer _volumerestoretimer = null;
public static anywheresoftware.b4a.objects.Timer _locktimer = null;
public static anywheresoftware.b4a.objects.Timer _alarmtimer = null;
public static anywheresoftware.b4a.objects.MediaPlayerWrapper _player = null;
/**
 * Replaced in _service_create by RemoteViews built on the widget layout, with event prefix "rv";
 * every SetText and SetTextColor is only sent on UpdateWidget.
 */
public static anywheresoftware.b4a.objects.RemoteViewsWrapper _rv = null;
/**
 * Partial wake lock taken in _service_start and _rv_requestupdate so the CPU stays up while the
 * redraw and sounds run; the pausa2 and pausa3 ticks release it.
 */
public static anywheresoftware.b4a.phone.Phone.PhoneWakeState _ps = null;
public b4a.example.dateutils _dateutils = null;
public ixlevik.web.agenda_2018_pro.main _main = null;
public ixlevik.web.agenda_2018_pro.slidingpanels _slidingpanels = null;
public ixlevik.web.agenda_2018_pro.wid_age_3x4 _wid_age_3x4 = null;
public ixlevik.web.agenda_2018_pro.wid_age_4x4 _wid_age_4x4 = null;
public ixlevik.web.agenda_2018_pro.wid_age_3x3 _wid_age_3x3 = null;
/**
 * Click handler: asks the package manager for the launch intent of _launchpackage and starts it.
 * If the lookup or start throws, it stores the exception and shows a long toast.
 */
public static String  _imageview2_click() throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _intent1 = null;
try {
_intent1 = new anywheresoftware.b4a.objects.IntentWrapper();
_intent1 = new anywheresoftware.b4a.phone.PackageManagerWrapper().GetApplicationIntent(_launchpackage);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,_intent1.getObject());
 } 
       catch (Exception e8) {
			processBA.setLastException(e8);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Failed to launch app! "),anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * Same launch-or-toast behaviour as _imageview2_click, wired to the second image view.
 */
public static String  _imageview4_click() throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _intent1 = null;
try {
_intent1 = new anywheresoftware.b4a.objects.IntentWrapper();
_intent1 = new anywheresoftware.b4a.phone.PackageManagerWrapper().GetApplicationIntent(_launchpackage);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,_intent1.getObject());
 } 
       catch (Exception e8) {
			processBA.setLastException(e8);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Failed to launch app! "),anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * Same launch-or-toast behaviour, wired to the label_set view.
 */
public static String  _label_set_click() throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _intent1 = null;
try {
_intent1 = new anywheresoftware.b4a.objects.IntentWrapper();
_intent1 = new anywheresoftware.b4a.phone.PackageManagerWrapper().GetApplicationIntent(_launchpackage);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,_intent1.getObject());
 } 
       catch (Exception e8) {
			processBA.setLastException(e8);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Failed to launch app! "),anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * Caps a note at 60 characters so it fits a widget label; for example, a 75-character note keeps
 * only characters 0 to 59, and shorter text is returned unchanged.
 */
public static String  _truncatetext(String _original) throws Exception{
if (_original.length()>60) { 
return _original.substring((int) (0),(int) (60));};
return _original;
}
/**
 * Fires 2 s after _play_ora started the doorbell. With sound on it sets the alarm volume, and with
 * ring on it plays the asset named _soundprefix plus the two-digit hour (for example the prefix
 * followed by "14" at 2 pm). The "HH" format set here is what gives that two-digit hour. It then
 * hands over to the 10 s volume-restore timer.
 */
public static String  _pausa1_tick() throws Exception{
if (_soundenabled==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH");
_currenttime = anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
_volumecontrol.SetVolume(3,_alarmvolume,anywheresoftware.b4a.keywords.Common.False);
if (_ringenabled==anywheresoftware.b4a.keywords.Common.True) { 
_player.Load(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_soundprefix+_currenttime+"");
_player.Play();
 };
 };
_soundtimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_volumerestoretimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Ten seconds later this puts stream 3 back to the volume saved before the chime, and releases the
 * wake lock held for the sound.
 */
public static String  _pausa2_tick() throws Exception{
_volumecontrol.SetVolume(3,_savedvolume,anywheresoftware.b4a.keywords.Common.False);
_ps.ReleasePartialLock();
_volumerestoretimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Releases the partial wake lock 5 s after a start or redraw enabled this timer.
 */
public static String  _pausa3_tick() throws Exception{
_ps.ReleasePartialLock();
_locktimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Fires 8 s after _play_alarm. It cancels the insistent notification and reposts it under the same
 * id with insistent off, so the sound stops repeating while the ongoing entry stays in the shade
 * with the same title and note.
 */
public static String  _pausa5_tick() throws Exception{
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("");
_notification.Cancel(_notifyid);
_notification.Initialize();
_notification.setLight(anywheresoftware.b4a.keywords.Common.True);
_notification.setVibrate(anywheresoftware.b4a.keywords.Common.True);
_notification.setOnGoingEvent(anywheresoftware.b4a.keywords.Common.True);
_notification.setSound(anywheresoftware.b4a.keywords.Common.True);
_notification.setIcon(_notificationicon);
_notification.SetInfo(processBA,_ag_ann+anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow()),_alarmnote,"");
_notification.setAutoCancel(anywheresoftware.b4a.keywords.Common.True);
_notification.setInsistent(anywheresoftware.b4a.keywords.Common.False);
_notification.Notify(_notifyid);
// Restores the clock format that other methods expect, because the title above was formatted with
// a different one.
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat(_formato_ore);
_alarmtimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Posts the agenda alarm for _currenthourminute as an insistent, ongoing notification with light,
 * vibration and sound, and starts the 8 s timer that later quiets it. The minute is written to
 * suonato.txt so later redraws within the same minute post nothing; a file holding a different
 * minute is deleted and the alarm proceeds.
 */
public static String  _play_alarm() throws Exception{
// Notification id is the hour part; for example "14:30" gives 14 and "07:05" gives 7.
_notifyid = (int)(Double.parseDouble(_currenthourminute.substring((int) (0),(int) (2))));
// The alarm for this minute has already been played
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"suonato.txt")==anywheresoftware.b4a.keywords.Common.True) { 
if ((anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"suonato.txt")).equals(_currenthourminute)) { 
return "";}
else {
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"suonato.txt");
 };
 };
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("");
_notificationicon = "icon";
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("");
_notification.Initialize();
_notification.setLight(anywheresoftware.b4a.keywords.Common.True);
_notification.setVibrate(anywheresoftware.b4a.keywords.Common.True);
_notification.setOnGoingEvent(anywheresoftware.b4a.keywords.Common.True);
_notification.setSound(anywheresoftware.b4a.keywords.Common.True);
_notification.setIcon(_notificationicon);
_notification.SetInfo(processBA,_ag_ann+anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow()),_alarmnote,"");
_notification.setAutoCancel(anywheresoftware.b4a.keywords.Common.True);
_notification.setInsistent(anywheresoftware.b4a.keywords.Common.True);
_notification.Notify(_notifyid);
_alarmtimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
// Written after the notification is posted, so the guard at the top of this method only blocks a
// minute that was actually signalled.
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"suonato.txt",_currenthourminute);
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat(_formato_ore);
return "";
}
/**
 * Starts an hourly chime. It saves the current volume of stream 3, sets it one step below
 * _alarmvolume and plays the doorbell asset. It then enables the 2 s timer whose tick plays the
 * hour sound and, 10 s later, restores the saved volume.
 */
public static String  _play_ora() throws Exception{
_savedvolume = _volumecontrol.GetVolume(3);
_volumecontrol.SetVolume(3,(int) (_alarmvolume-1),anywheresoftware.b4a.keywords.Common.False);
_player.Initialize();
_player.Load(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"doorbell.mp3");
_player.Play();
_soundtimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Resets every static field to its starting value. It builds the names from _anno_c, fills the
 * fifteen-entry name arrays, creates the SQL, timer, media, notification and wake-state objects,
 * and picks the clock format from a device setting.
 */
public static String  _process_globals() throws Exception{
_anno_c = BA.__b(new byte[]{}, 683312);
_no_co = (int) (2018);
_dbname = "";
_dbdirectory = "";
_tablename = "";
_database = new anywheresoftware.b4a.sql.SQL();
_cursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_ag_ann = "";
_launchpackage = "";
_launchpackage = BA.__b(new byte[]{}, 49279)+_anno_c+BA.__b(new byte[]{}, 537973);
_ag_ann = BA.__b(new byte[]{}, 690259)+_anno_c+BA.__b(new byte[]{}, 73644);
_dbname = BA.__b(new byte[]{}, 401147)+_anno_c+BA.__b(new byte[]{}, 953056);
_dbdirectory = anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+BA.__b(new byte[]{}, 925345)+_anno_c+BA.__b(new byte[]{}, 387143);
_tablename = BA.__b(new byte[]{}, 283324)+_anno_c;
// Each array is first made empty and then replaced by its literal, so only the literals below take
// effect.
_nota_wd = new String[(int) (0)];
java.util.Arrays.fill(_nota_wd,"");
_ora_wd = new String[(int) (0)];
java.util.Arrays.fill(_ora_wd,"");
_label_wd = new String[(int) (0)];
java.util.Arrays.fill(_label_wd,"");
_hourprefixes = new String[(int) (0)];
java.util.Arrays.fill(_hourprefixes,"");
_nota_wd = new String[]{"nota_1", "nota_2", "nota_3", "nota_4", "nota_5", "nota_6", "nota_7", "nota_8", "nota_9", "nota_10", "nota_11", "nota_12", "nota_13", "nota_14", "nota_15"};
_ora_wd = new String[]{"ora_1", "ora_2", "ora_3", "ora_4", "ora_5", "ora_6", "ora_7", "ora_8", "ora_9", "ora_10", "ora_11", "ora_12", "ora_13", "ora_14", "ora_15"};
_label_wd = new String[]{"label1", "label2", "label3", "label4", "label5", "label6", "label7", "label8", "label9", "label10", "label11", "label12", "label13", "label14", "label15"};
_hourprefixes = new String[]{BA.__b(new byte[]{}, 911957),BA.__b(new byte[]{}, 42674),BA.__b(new byte[]{}, 140358),BA.__b(new byte[]{}, 867821),BA.__b(new byte[]{}, 496635),BA.__b(new byte[]{}, 222998),BA.__b(new byte[]{}, 284474),BA.__b(new byte[]{}, 917140),BA.__b(new byte[]{}, 190141),BA.__b(new byte[]{}, 556250),BA.__b(new byte[]{}, 148513),BA.__b(new byte[]{}, 371880),BA.__b(new byte[]{}, 734838),BA.__b(new byte[]{}, 471713),BA.__b(new byte[]{}, 563499)};
_g_m = (int) (0);
_savedvolume = (int) (0);
_alarmvolume = (int) (0);
_notifyid = (int) (0);
_dayofyear = (int) (0);
_calendarid = (int) (0);
_colordefault = 0;
_colorred = 0;
_colorclock = 0;
_colormonth = 0;
_colorsaturday = 0;
_soundenabled = false;
// Sound starts enabled and the chime disabled, so the hourly block in _rv_requestupdate is skipped
// unless _chimeenabled is changed.
_soundenabled = anywheresoftware.b4a.keywords.Common.True;
_ringenabled = false;
_chimeenabled = false;
_chimeenabled = anywheresoftware.b4a.keywords.Common.False;
_devicephone = new anywheresoftware.b4a.phone.Phone();
_volumecontrol = new anywheresoftware.b4a.phone.Phone();
// Created with length zero, so the fill loop below runs no iterations.
_synclocks = new Object[(int) (0)];
{
int d0 = _synclocks.length;
for (int i0 = 0;i0 < d0;i0++) {
_synclocks[i0] = new Object();
}
}
;
_pendingtexts = new String[(int) (0)];
java.util.Arrays.fill(_pendingtexts,"");
_currenttime = "";
_g_s = "";
_n_mese = "";
_soundprefix = "";
_formato_ore = "";
_currenthourminute = "";
_alarmnote = "";
_notificationicon = "";
_notification = new anywheresoftware.b4a.objects.NotificationWrapper();
_alarmnote = BA.__b(new byte[]{}, 16538);
_soundtimer = new anywheresoftware.b4a.objects.Timer();
_volumerestoretimer = new anywheresoftware.b4a.objects.Timer();
_locktimer = new anywheresoftware.b4a.objects.Timer();
_alarmtimer = new anywheresoftware.b4a.objects.Timer();
_player = new anywheresoftware.b4a.objects.MediaPlayerWrapper();
_rv = new anywheresoftware.b4a.objects.RemoteViewsWrapper();
_ps = new anywheresoftware.b4a.phone.Phone.PhoneWakeState();
// Clock format follows the device's 12/24 hour setting
if (_devicephone.GetSettings(BA.__b(new byte[]{}, 434252)).equals(BA.__b(new byte[]{}, 246366))) { 
// The setting matched, so this clock format is used; the else branch sets the other one, and the
// first five characters of either form _currenthourminute.
_formato_ore = BA.__b(new byte[]{}, 407481);
 }else {
_formato_ore = BA.__b(new byte[]{}, 684888);
 };
return "";
}
/**
 * Called with the rv_disabled widget event name; it issues the cancel and stop calls for this
 * service.
 */
public static String  _rv_disabled() throws Exception{
anywheresoftware.b4a.keywords.Common.CancelScheduledService(processBA,"");
anywheresoftware.b4a.keywords.Common.StopService(processBA,"");
return "";
}
/**
 * Redraws the whole widget. In the agenda year it shows the live date, clock and today's fifteen
 * notes with hour highlighting, may chime, raises alarms and merges calendar events. In any other
 * year it shows the day stored in before.txt, with the year in place of the clock. Either way it
 * closes the database and schedules release of the wake lock before pushing the views.
 */
public static String  _rv_requestupdate() throws Exception{
anywheresoftware.b4a.objects.collections.List _silent = null;
anywheresoftware.b4a.objects.collections.List _chimelist = null;
int _nstart = 0;
// Held for the whole redraw; the lock timer enabled at the end releases it 5 s later.
_ps.PartialLock(processBA);
_silent = new anywheresoftware.b4a.objects.collections.List();
_silent.Initialize();
// Entry 9 of silent.txt chooses which of the two image views is visible, and entry 13 holds the
// calendar id; values other than "0" and "1" leave visibility as it was.
_silent = anywheresoftware.b4a.keywords.Common.File.ReadList(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"silent.txt");
if ((_silent.Get((int) (9))).equals("0")) { 
_rv.SetVisible(processBA,"ImageView2",anywheresoftware.b4a.keywords.Common.True);
_rv.SetVisible(processBA,"ImageView4",anywheresoftware.b4a.keywords.Common.False);
 }else if((_silent.Get((int) (9))).equals("1")) { 
_rv.SetVisible(processBA,"ImageView2",anywheresoftware.b4a.keywords.Common.False);
_rv.SetVisible(processBA,"ImageView4",anywheresoftware.b4a.keywords.Common.True);
 };
// Live mode only when the device year equals _no_co; otherwise the fixed-day branch further down
// runs.
if (anywheresoftware.b4a.keywords.Common.DateTime.GetYear(anywheresoftware.b4a.keywords.Common.DateTime.getNow())==_no_co) { 
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("MMMM");
_n_mese = anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
_rv.SetText(processBA,"mese",BA.ObjectToCharSequence(_n_mese));
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("");
_rv.SetTextColor(processBA,"giorno_sett",_colordefault);
_rv.SetTextColor(processBA,"giorno_mese",_colordefault);
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("EEEE");
_g_s = anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
_rv.SetText(processBA,"giorno_sett",BA.ObjectToCharSequence(_g_s));
// Day of week 1 is Sunday, coloured red, and 7 is Saturday, coloured orange; other days keep the
// default black set just above.
if (anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfWeek(anywheresoftware.b4a.keywords.Common.DateTime.getNow())==1) { 
_rv.SetTextColor(processBA,"giorno_sett",_colorred);
_rv.SetTextColor(processBA,"giorno_mese",_colorred);
 }else if(anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfWeek(anywheresoftware.b4a.keywords.Common.DateTime.getNow())==7) { 
_rv.SetTextColor(processBA,"giorno_sett",_colorsaturday);
_rv.SetTextColor(processBA,"giorno_mese",_colorsaturday);
 };
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("d");
// Format "d" gives the day of the month without padding, for example "5", which parses to 5.
_g_m = (int)(Double.parseDouble(anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())));
_rv.SetText(processBA,"giorno_mese",BA.ObjectToCharSequence(_g_m));
// Switching to minutes lets the next check fire only when the minute text is "00".
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("mm");
// Hourly chime at the top of the hour
if ((anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())).equals("00") && _chimeenabled) { 
_chimelist = new anywheresoftware.b4a.objects.collections.List();
_chimelist.Initialize();
// silento.txt holds the chime settings: entry 24 is the volume, 25 whether sound plays, 26 whether
// the hour file rings, and entries read by the current-time number select the muted hours.
_chimelist = anywheresoftware.b4a.keywords.Common.File.ReadList(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"silento.txt");
_alarmvolume = (int) (BA.ObjectToNumber(_chimelist.Get((int) (24))));
// With ring on, the chime plays only when the entry for this time is "0". With ring off, _play_ora
// always runs, so pausa1 plays no hour file.
if ((_chimelist.Get((int) (26))).equals("1")) { 
_ringenabled = anywheresoftware.b4a.keywords.Common.True;
if ((_chimelist.Get((int) (25))).equals("1")) { 
_soundenabled = anywheresoftware.b4a.keywords.Common.True;
 }else {
_soundenabled = anywheresoftware.b4a.keywords.Common.False;
 };
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("");
if ((_chimelist.Get((int)(Double.parseDouble(anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))))).equals("0")) { 
_player.Initialize();
_play_ora();
 };
 }else {
_ringenabled = anywheresoftware.b4a.keywords.Common.False;
_play_ora();
 };
 };
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat(_formato_ore);
_rv.SetText(processBA,"lClock",BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())));
// For example, a clock text of "09:30" keeps "09:30"; the loop compares this with characters 1 to
// 5 of each time cell.
_currenthourminute = anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow()).substring((int) (0),(int) (5));
// The database is opened on every redraw and closed at the end, so nothing stays open between the
// minute starts.
_database.Initialize(_dbdirectory,_dbname,anywheresoftware.b4a.keywords.Common.True);
_cursor.setObject(_database.ExecQuery("Select ora_1, nota_1, ora_2, nota_2, ora_3, nota_3, ora_4, nota_4, ora_5, nota_5, ora_6, nota_6, ora_7, nota_7, ora_8, nota_8, ora_9, nota_9, ora_10, nota_10, ora_11, nota_11, ora_12, nota_12, ora_13, nota_13, ora_14, nota_14, ora_15, nota_15 from "+_tablename));
// One row per day of the year
_cursor.setPosition((int) (anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfYear(anywheresoftware.b4a.keywords.Common.DateTime.getNow())-1));
// Fills all fifteen labels from today's row. For each slot it colours the label for the current
// hour, raises the alarm on an exact minute match, and otherwise falls back to _hourprefixes.
for (_nstart = (int) (0); _nstart <= 14; _nstart++) {
_rv.SetText(processBA,_label_wd[_nstart],BA.ObjectToCharSequence(_truncatetext(_cursor.GetString(_nota_wd[_nstart]))));
// Time cells that are null, empty, "_" or "-" count as no time. Otherwise character 0 is skipped,
// characters 1 to 2 are the hour and 1 to 5 the hour and minute.
if (_cursor.GetString(_ora_wd[_nstart])!= null && _cursor.GetString(_ora_wd[_nstart]).equals("") == false && _cursor.GetString(_ora_wd[_nstart]).equals("_") == false && _cursor.GetString(_ora_wd[_nstart]).equals("-") == false) { 
// Same hour as now gives brown, RGB(150,50,0), otherwise black; for example a cell whose
// characters 1 to 3 are "14" turns brown from 14:00 to 14:59.
if ((_currenthourminute.substring((int) (0),(int) (2))).equals(_cursor.GetString(_ora_wd[_nstart]).substring((int) (1),(int) (3)))) { 
_rv.SetTextColor(processBA,_label_wd[_nstart],anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (150),(int) (50),(int) (0)));
 }else {
_rv.SetTextColor(processBA,_label_wd[_nstart],anywheresoftware.b4a.keywords.Common.Colors.Black);
 };
// Compare against the time 15 minutes ahead
if (_cursor.GetString(_ora_wd[_nstart]).substring((int) (6),(int) (7)).equals("")) { 
_currenthourminute = anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow()+900000L).substring((int) (0),(int) (5));
 };
// An exact minute match turns the label red, copies the note into the notification text and calls
// _play_alarm, whose suonato.txt guard stops repeats within that minute.
if ((_currenthourminute).equals(_cursor.GetString(_ora_wd[_nstart]).substring((int) (1),(int) (6))) && _cursor.GetString(_ora_wd[_nstart]).startsWith("")) { 
_alarmnote = _cursor.GetString(_nota_wd[_nstart]);
_rv.SetTextColor(processBA,_label_wd[_nstart],anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (250),(int) (0),(int) (0)));
_play_alarm();
 };
// Resets the comparison text to the real current minute so a shifted value never carries over to
// the next row.
_currenthourminute = anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow()).substring((int) (0),(int) (5));
 }else {
if ((_currenthourminute.substring((int) (0),(int) (2))).equals(_hourprefixes[_nstart])) { 
_rv.SetTextColor(processBA,_label_wd[_nstart],anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (150),(int) (50),(int) (0)));
 }else {
_rv.SetTextColor(processBA,_label_wd[_nstart],anywheresoftware.b4a.keywords.Common.Colors.Black);
 };
 };
 };
// A positive calendar id from entry 13 runs the calendar merge after the labels are filled, so
// matching events overwrite the database notes in their slots.
_calendarid = (int) (BA.ObjectToNumber(_silent.Get((int) (13))));
_dayofyear = anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfYear(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
if (_calendarid>0) { 
_sincro_wcal();};
 }else {
// Outside the agenda year: show the day stored in before.txt
_dayofyear = (int)(Double.parseDouble(anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"before.txt")));
// Pattern "DDD/yyyy" parses a day-of-year date. The stored value plus 2 is used; for example 10
// becomes "12/2018", which is 12 January 2018.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("DDD/yyyy");
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("MMMM");
_n_mese = anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.DateParse(BA.NumberToString(_dayofyear+2)+"/"+BA.NumberToString(_no_co)));
_rv.SetText(processBA,"mese",BA.ObjectToCharSequence(_n_mese));
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("");
_rv.SetTextColor(processBA,"giorno_sett",_colordefault);
_rv.SetTextColor(processBA,"giorno_mese",_colordefault);
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("EEEE");
_g_s = anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.DateParse(BA.NumberToString(_dayofyear+2)+"/"+BA.NumberToString(_no_co)));
_rv.SetText(processBA,"giorno_sett",BA.ObjectToCharSequence(_g_s));
if (anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfWeek(anywheresoftware.b4a.keywords.Common.DateTime.DateParse(BA.NumberToString(_dayofyear+2)+"/"+BA.NumberToString(_no_co)))==1) { 
_rv.SetTextColor(processBA,"giorno_sett",_colorred);
_rv.SetTextColor(processBA,"giorno_mese",_colorred);
 }else if(anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfWeek(anywheresoftware.b4a.keywords.Common.DateTime.DateParse(BA.NumberToString(_dayofyear+2)+"/"+BA.NumberToString(_no_co)))==7) { 
_rv.SetTextColor(processBA,"giorno_sett",_colorsaturday);
_rv.SetTextColor(processBA,"giorno_mese",_colorsaturday);
 };
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("d");
_g_m = (int)(Double.parseDouble(anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.DateParse(BA.NumberToString(_dayofyear+2)+"/"+BA.NumberToString(_no_co)))));
_rv.SetText(processBA,"giorno_mese",BA.ObjectToCharSequence(_g_m));
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat(_formato_ore);
_rv.SetText(processBA,"lClock",BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())));
// Overwrites the clock just set with a space and the agenda year, shown in red, so outside the
// agenda year the widget shows the year in place of the time.
_rv.SetText(processBA,"lClock",BA.ObjectToCharSequence(" "+BA.NumberToString(_no_co)));
_rv.SetTextColor(processBA,"lClock",_colorred);
_currenthourminute = anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow()).substring((int) (0),(int) (5));
_database.Initialize(_dbdirectory,_dbname,anywheresoftware.b4a.keywords.Common.True);
// Only the notes are read here, so the fixed-day view has no highlighting, alarms or calendar
// merge.
_cursor.setObject(_database.ExecQuery("Select nota_1,nota_2,nota_3,nota_4,nota_5,nota_6,nota_7,nota_8,nota_9,nota_10,nota_11,nota_12,nota_13,nota_14,nota_15 from "+_tablename));
// Cursor positions are zero-based, so row _dayofyear+1 is day _dayofyear+2, the same day shown in
// the date fields above.
_cursor.setPosition((int) (_dayofyear+1));
for (_nstart = (int) (0); _nstart <= 14; _nstart++) {
_rv.SetText(processBA,_label_wd[_nstart],BA.ObjectToCharSequence(_truncatetext(_cursor.GetString(_nota_wd[_nstart]))));
 };
 };
// Reached from both branches, so the cursor and database opened in either are closed before the
// widget is pushed.
_cursor.Close();
_database.Close();
// The 5 s lock timer releases the wake lock taken at the top; UpdateWidget then sends every
// pending text, colour and visibility change in one push.
_locktimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_rv.UpdateWidget(processBA);
return "";
}
/**
 * Service setup: deletes suonato.txt so the alarm guard starts fresh, creates silento.txt from an
 * empty list if missing, builds the four timers, and builds the RemoteViews whose events arrive
 * with prefix "rv".
 */
public static String  _service_create() throws Exception{
anywheresoftware.b4a.objects.collections.List _silento = null;
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"suonato.txt")==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"suonato.txt");
 };
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"silento.txt"))) { 
_silento = new anywheresoftware.b4a.objects.collections.List();
_silento.Initialize2(anywheresoftware.b4a.keywords.Common.ArrayToList(new int[]{}));
anywheresoftware.b4a.keywords.Common.File.WriteList(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"silento.txt",_silento);
 };
// The event names given here are the prefixes of the pausa tick methods, and the intervals are in
// milliseconds.
_soundtimer.Initialize(processBA,"pausa1",(long) (2000));
_volumerestoretimer.Initialize(processBA,"pausa2",(long) (10000));
_locktimer.Initialize(processBA,"pausa3",(long) (5000));
_alarmtimer.Initialize(processBA,"pausa5",(long) (8000));
_rv = anywheresoftware.b4a.objects.RemoteViewsWrapper.createRemoteViews(processBA,R.layout.wid_age_2x2_layout,"wid_age_2x2","rv");
return "";
}
/**
 * Cancels the pending scheduled start when the service is destroyed.
 */
public static String  _service_destroy() throws Exception{
anywheresoftware.b4a.keywords.Common.CancelScheduledService(processBA,"");
return "";
}
/**
 * Handles every start, whether from the alarm or a widget broadcast. It sets the colour constants
 * and base colours, takes the wake lock and starts its 5 s release, then handles or redraws the
 * widget and books the next minute.
 */
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _intent) throws Exception{
_colordefault = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (0),(int) (0),(int) (0));
_colorred = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (240),(int) (0),(int) (0));
_colorclock = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (150),(int) (150),(int) (220));
_colormonth = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (0),(int) (0),(int) (100));
_colorsaturday = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (220),(int) (110),(int) (0));
_rv.SetTextColor(processBA,"giorno_mese",_colordefault);
_rv.SetTextColor(processBA,"giorno_sett",_colordefault);
_rv.SetTextColor(processBA,"mese",_colormonth);
_rv.SetTextColor(processBA,"lClock",_colorclock);
_ps.PartialLock(processBA);
_locktimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
// A deleted widget gets no redraw and no new alarm. A disabled one may still be processed but is
// not rescheduled, so the minute chain stops.
if ((_intent.getAction()).equals("android.appwidget.action.APPWIDGET_DELETED")==false) { 
// When the wrapper recognises the intent as a widget event it raises the matching rv_ method
// itself; anything else, such as the minute alarm, triggers a direct redraw.
if (anywheresoftware.b4a.keywords.Common.Not(_rv.HandleWidgetEvents(processBA,_intent.getObject()))) { 
_rv_requestupdate();
 };
if ((_intent.getAction()).equals("android.appwidget.action.APPWIDGET_DISABLED")==false) { 
_scheduleserviceat(_nextminutemillis(),"");
 };
 };
return "";
}
/**
 * Books the next exact start. Below API 23 it uses the runtime's exact start; from 23 on it calls
 * this class's StartServiceAtExactWhileIdle by name through the context. _volumecontrol is
 * recreated here only to read the SDK version.
 */
public static String  _scheduleserviceat(long _starttime,String _serviceName) throws Exception{
anywheresoftware.b4j.object.JavaObject _inte = null;
_volumecontrol = new anywheresoftware.b4a.phone.Phone();
if (_volumecontrol.getSdkVersion()<23) { 
anywheresoftware.b4a.keywords.Common.StartServiceAtExact(processBA,_serviceName,_starttime,anywheresoftware.b4a.keywords.Common.True);
 }else {
// From API 23 the alarm is set through StartServiceAtExactWhileIdle on this service
_inte = new anywheresoftware.b4j.object.JavaObject();
_inte.InitializeContext(processBA);
// Arguments are boxed as Long and Boolean to match that method's parameter types, since the method
// is looked up by name.
_inte.RunMethod("StartServiceAtExactWhileIdle",new Object[]{(Object)(_starttime),(Object)(anywheresoftware.b4a.keywords.Common.True)});
 };
return "";
}
/**
 * Copies today's calendar events into the widget labels. It saves the global formats, lists events
 * carrying the keyword "Sync by Agenda " plus _anno_c within 24 hours (86,400,000 ms) of midnight,
 * writes each event's first entry into its label slot, then restores the formats.
 */
public static String  _sincro_wcal() throws Exception{
edsmith.calendar.Calendar _mycalendar = null;
anywheresoftware.b4a.objects.collections.List _mylist = null;
int _ccount = 0;
int _lastindex = 0;
long _dstart = 0L;
String _description = "";
String _prevtimeformat = "";
String _prevdateformat = "";
_mycalendar = new edsmith.calendar.Calendar();
_mylist = new anywheresoftware.b4a.objects.collections.List();
_mycalendar.Initialize(processBA);
_mylist.Initialize();
_prevtimeformat = anywheresoftware.b4a.keywords.Common.DateTime.getTimeFormat();
_prevdateformat = anywheresoftware.b4a.keywords.Common.DateTime.getDateFormat();
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm");
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("D/yyyy");
// Pattern "D/yyyy" makes, for example, _dayofyear 32 with year 2018 parse as 1 February 2018 at
// 00:00.
_dstart = anywheresoftware.b4a.keywords.Common.DateTime.DateTimeParse(BA.NumberToString(_dayofyear)+"/"+BA.NumberToString(_no_co),"00:00");
_mylist = _mycalendar.ListofEventsWithDescKeywordBetweenDates(_calendarid,"Sync by Agenda "+_anno_c+"",_dstart,86400000L+_dstart);
// Each event takes seven entries; the label index comes from the text at offset 1 or from the start hour at offset 2
_lastindex = _mylist.getSize()-1;
// Steps through the flat list one event at a time; offset 0 supplies the label text.
for (_ccount = (int) (0); _ccount <= _lastindex; _ccount += 7) {
_description = BA.ObjectToString(_mylist.Get((int) (_ccount+1)));
String _starttime = anywheresoftware.b4a.keywords.Common.DateTime.Time(BA.ObjectToLongNumber(_mylist.Get((int) (_ccount+2))));
int _nlabel = 0;
// Characters 25 to 26 of the text, when numeric, give the slot; for example "07" gives index 6.
// Otherwise the start hour minus 7 is used, so 09:15 gives index 2 and hours 7 to 21 map to labels
// 1 to 15.
if (_description.length()>27 && anywheresoftware.b4a.keywords.Common.IsNumber(_description.substring((int) (25),(int) (27)))) { 
_nlabel = (int) ((Double.parseDouble(_description.substring((int) (25),(int) (27)))-1));
 }else {
_nlabel = (int) ((Double.parseDouble(_starttime.substring((int) (0),(int) (2)))-7));
 };
// Indexes outside 0 to 14 are skipped, which covers events before 07:00 or after 21:59 and numbers
// outside 1 to 15.
if (_nlabel>=0 && _nlabel<=14) { 
_rv.SetText(processBA,_label_wd[_nlabel],BA.ObjectToCharSequence(_truncatetext(BA.ObjectToString(_mylist.Get((int) (_ccount))))));};
 }
// Restores the caller's formats, because DateTime formats are global and _rv_requestupdate formats
// the clock after this returns.
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat(_prevtimeformat);
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat(_prevdateformat);
return "";
}
/**
 * Rounds up to the next whole minute. For example, 12:00:45.300 plus 60 s is 12:01:45.300, and
 * removing the 45,300 ms remainder gives 12:01:00.000; the result is always later than now.
 */
public static long  _nextminutemillis() throws Exception{
long _now = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
long _next = _now+60000L;
// Start of the next minute
return _next-_next%60000L;
}
/**
 * Books an exact alarm that starts this service and is allowed to fire while the device is idle.
 * The pending intent uses request code 1 and FLAG_UPDATE_CURRENT, so each booking reuses the same
 * pending intent and AlarmManager replaces the earlier alarm for it. wakeUp chooses RTC_WAKEUP,
 * which wakes the device, over RTC, which waits until it is awake.
 */
public void StartServiceAtExactWhileIdle(Long StartTime, Boolean wakeUp) { 
     AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);

	 Intent i = new Intent(getApplicationContext(), this.getClass());
	 PendingIntent servicePendingIntent= PendingIntent.getService(getApplicationContext(), 1, i, PendingIntent.FLAG_UPDATE_CURRENT); 
     if(wakeUp) {
		 am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP , StartTime, servicePendingIntent);
	 } else {
		 am.setExactAndAllowWhileIdle(AlarmManager.RTC, StartTime, servicePendingIntent);
	 }
}
}
