/*
 * Runs a home-screen agenda widget as an Android service that redraws its RemoteViews from the
 * current date, a SQLite table with one row per day of the year, and optional calendar events.
 * Widget broadcasts reach the service through the nested receiver; onStartCommand and handleStart
 * raise _service_start, which sets colours, takes a partial wake lock, refreshes the views and
 * schedules the next start at the following full minute. The refresh can start an hourly chime
 * (_play_ora, then the pausa1 and pausa2 timers) or an agenda alarm notification (_play_alarm,
 * then pausa5). The timers, media player, notification, colours and time format are static fields
 * shared by all these paths. pausa3 releases the wake lock a few seconds after a refresh.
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
 * Lifecycle callbacks are turned into named events that the runtime dispatches to the static
 * underscore subs through processBA, so all widget state lives in static fields.
 */
public class wid_age_3x4 extends Service {
	/**
	 * Broadcasts from the widget host arrive here and are turned into a service start. The
	 * broadcast itself travels as the "b4a_internal_intent" extra, which handleStart unwraps so
	 * _service_start sees the original action.
	 */
	public static class wid_age_3x4_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			android.content.Intent in = new android.content.Intent(context, wid_age_3x4.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			context.startService(in);
		}

	}
    /**
     * Set in onCreate and cleared in onDestroy.
     */
    static wid_age_3x4 mostCurrent;
	/**
	 * Created once per process in onCreate. Every static sub passes it to runtime calls, so it
	 * must exist before any event is raised.
	 */
	public static BA processBA;

    private ServiceHelper _service;

    public static Class<?> getObject() {
		return wid_age_3x4.class;
	}
    
/**
 * Year text built in _process_globals. It is part of the package name, database file, directory
 * and table names, and of the keyword _sincro_wcal searches for.
 */
public static String _anno_c = "";
/**
 * The year the stored agenda covers. _rv_requestupdate shows the live date only while the current
 * year equals this value.
 */
public static int _no_co = 0;
public static String _dbfile = "";
public static String _dbdir = "";
public static String _table = "";
/**
 * The database is opened and closed again on every refresh.
 */
public static anywheresoftware.b4a.sql.SQL _sql1 = null;
/**
 * Positioned on one row per refresh, where each row holds one day of the year.
 */
public static anywheresoftware.b4a.sql.SQL.CursorWrapper _cur1 = null;
public static String _ag_ann = "";
public static String _apppackagename = "";
/**
 * _nota_wd, _ora_wd and _label_wd are parallel: index i names column nota_(i+1), column ora_(i+1)
 * and view label(i+1), for 15 slots.
 */
public static String[] _nota_wd = null;
public static String[] _ora_wd = null;
public static String[] _label_wd = null;
/**
 * One prefix per slot. Slots without a stored time are compared against the first two characters
 * of the current time using these values.
 */
public static String[] _hourprefixes = null;
public static int _g_m = 0;
/**
 * Volume of stream 3 saved by _play_ora before the chime and put back by _pausa2_tick.
 */
public static int _oldvolume = 0;
/**
 * Chime volume read from entry 24 of silento.txt. _play_ora plays at one step below it and
 * _pausa1_tick raises it to this value.
 */
public static int _vl = 0;
/**
 * Used as the notification id. It is taken from the hour digits of _hour, so "07:30" gives 7.
 * _pausa5_tick cancels and reposts under the same id.
 */
public static int _valarm = 0;
public static int _numday = 0;
/**
 * Calendar id from entry 13 of silent.txt. Calendar sync runs only when it is above 0.
 */
public static int _idcal = 0;
public static int _cnormal = 0;
public static int _csunday = 0;
public static int _cclock = 0;
public static int _cmonth = 0;
public static int _csab = 0;
/**
 * _playm and _playal are read by _pausa1_tick. They decide whether the volume is raised and
 * whether the hour sound file plays after the doorbell.
 */
public static boolean _playm = false;
public static boolean _playal = false;
/**
 * The hourly chime in _rv_requestupdate runs only while this is true.
 */
public static boolean _ascon = false;
public static anywheresoftware.b4a.phone.Phone _settingsphone = null;
public static anywheresoftware.b4a.phone.Phone _volumephone = null;
public static Object[] _lock = null;
public static String[] _pending = null;
/**
 * Two-digit hour that becomes part of the asset name loaded by _pausa1_tick.
 */
public static String _time1 = "";
public static String _g_s = "";
public static String _n_mese = "";
public static String _snd = "";
/**
 * Time format picked from a system setting in _process_globals. Each method that switches DateTime
 * to a temporary format sets this one back afterwards.
 */
public static String _formato_ore = "";
/**
 * First five characters of the current time in _formato_ore. This text is compared against the
 * stored slot times and against suonato.txt.
 */
public static String _hour = "";
public static String _alarmnote = "";
public static String _icona = "";
public static anywheresoftware.b4a.objects.NotificationWrapper _notification1 = null;
/**
 * The four timers are given intervals in _service_create: pausa1 2 s, pausa2 10 s, pausa3 5 s and
 * pausa5 8 s. Each tick handler disables its own timer, so each run fires once.
 */
public static anywheresoftware.b4a.objects.Timer _pausa1 = null;
public static anywheresoftware.b4a.objects.Timer _pausa2 = null;
public static anywheresoftware.b4a.objects.Timer _pausa3 = null;
public static anywheresoftware.b4a.objects.Timer _pausa5 = null;
public static anywheresoftware.b4a.objects.MediaPlayerWrapper _mp1 = null;
/**
 * Replaced in _service_create by views built from the widget layout, with the event prefix "rv".
 */
public static anywheresoftware.b4a.objects.RemoteViewsWrapper _remoteviews = null;
public static anywheresoftware.b4a.phone.Phone.PhoneWakeState _pws = null;
public anywheresoftware.b4a.keywords.Common __c = null;
public b4a.example.dateutils _dateutils = null;
public ixlevik.web.agenda_2018_pro.main _main = null;
public ixlevik.web.agenda_2018_pro.slidingpanels _slidingpanels = null;
public ixlevik.web.agenda_2018_pro.wid_age_2x2 _wid_age_2x2 = null;
public ixlevik.web.agenda_2018_pro.wid_age_4x4 _wid_age_4x4 = null;
public ixlevik.web.agenda_2018_pro.wid_age_3x3 _wid_age_3x3 = null;
/**
 * Runs for taps on ImageView2 and opens the app whose package name is _apppackagename.
 */
public static String  _imageview2_click() throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _i = null;
try {
_i = new anywheresoftware.b4a.objects.IntentWrapper();
_i = new anywheresoftware.b4a.phone.PackageManagerWrapper().GetApplicationIntent(_apppackagename);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(_i.getObject()));
 } 
       catch (Exception e) {
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Failed to launch app! "),anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * Same launch behaviour for taps on ImageView4. Which of the two image views is visible is chosen
 * from silent.txt during a refresh.
 */
public static String  _imageview4_click() throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _i = null;
try {
_i = new anywheresoftware.b4a.objects.IntentWrapper();
_i = new anywheresoftware.b4a.phone.PackageManagerWrapper().GetApplicationIntent(_apppackagename);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(_i.getObject()));
 } 
       catch (Exception e) {
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Failed to launch app! "),anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * Same launch behaviour for taps on label_set.
 */
public static String  _label_set_click() throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _i = null;
try {
_i = new anywheresoftware.b4a.objects.IntentWrapper();
_i = new anywheresoftware.b4a.phone.PackageManagerWrapper().GetApplicationIntent(_apppackagename);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(_i.getObject()));
 } 
       catch (Exception e) {
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Failed to launch app! "),anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
// Cuts the text to at most 60 characters.
public static String  _limita(String _text) throws Exception{
// Texts of 60 characters or fewer come back unchanged. A 75-character note keeps only its first 60
// characters.
if (_text.length()>60) { 
_text = _text.substring((int) (0),(int) (60));
 };
return _text;
}
/**
 * Fires 2 s after _play_ora started the doorbell sound.
 */
public static String  _pausa1_tick() throws Exception{
// When _playm is set, stream 3 is raised to _vl. When _playal is also set, an asset named _snd
// plus the two-digit hour, such as "09", is then played. The "HH" format stays set until the next
// method sets its own format.
if (_playm==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH");
_time1 = anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
_volumephone.SetVolume((int) (3),_vl,anywheresoftware.b4a.keywords.Common.False);
if (_playal==anywheresoftware.b4a.keywords.Common.True) { 
_mp1.Load(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_snd+_time1+"");
_mp1.Play();
 };
 };
_pausa1.setEnabled(anywheresoftware.b4a.keywords.Common.False);
// pausa2 follows 10 s later to restore the volume and release the wake lock.
_pausa2.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Ends a chime: puts back the volume saved by _play_ora and releases the partial wake lock taken
 * at the start of the refresh.
 */
public static String  _pausa2_tick() throws Exception{
_volumephone.SetVolume((int) (3),_oldvolume,anywheresoftware.b4a.keywords.Common.False);
_pws.ReleasePartialLock();
_pausa2.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Releases the partial wake lock 5 s after _service_start or the end of _rv_requestupdate enables
 * this timer.
 */
public static String  _pausa3_tick() throws Exception{
_pws.ReleasePartialLock();
_pausa3.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Fires 8 s after _play_alarm. It replaces the insistent alarm notification with one that has the
 * same id and text but is not insistent, so the sound stops repeating while the entry stays
 * visible.
 */
public static String  _pausa5_tick() throws Exception{
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("");
_notification1.Cancel(_valarm);
_notification1.Initialize();
_notification1.setLight(anywheresoftware.b4a.keywords.Common.True);
_notification1.setVibrate(anywheresoftware.b4a.keywords.Common.True);
_notification1.setOnGoingEvent(anywheresoftware.b4a.keywords.Common.True);
_notification1.setSound(anywheresoftware.b4a.keywords.Common.True);
_notification1.setIcon(_icona);
_notification1.SetInfo(processBA,_ag_ann+anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow()),_alarmnote,(Object)(""));
_notification1.setAutoCancel(anywheresoftware.b4a.keywords.Common.True);
_notification1.setInsistent(anywheresoftware.b4a.keywords.Common.False);
_notification1.Notify(_valarm);
// Restores the user's time format after the notification title was built.
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat(_formato_ore);
_pausa5.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Shows the alarm notification for the agenda entry whose time matched _hour during the refresh.
 */
public static String  _play_alarm() throws Exception{
// Requires the first two characters of _hour to be digits; "14:30" gives id 14.
_valarm = (int)(Double.parseDouble(_hour.substring((int) (0),(int) (2))));
// The alarm for this time has already been shown
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"suonato.txt")) { 
// suonato.txt holds the _hour of the last alarm shown. Any later refresh within that same minute
// returns here. A different time clears the file and the new alarm proceeds.
if ((anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"suonato.txt")).equals(_hour)) { 
return "";
 }else {
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"suonato.txt");
 };
 };
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("");
_icona = "icon";
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("");
_notification1.Initialize();
_notification1.setLight(anywheresoftware.b4a.keywords.Common.True);
_notification1.setVibrate(anywheresoftware.b4a.keywords.Common.True);
_notification1.setOnGoingEvent(anywheresoftware.b4a.keywords.Common.True);
_notification1.setSound(anywheresoftware.b4a.keywords.Common.True);
_notification1.setIcon(_icona);
_notification1.SetInfo(processBA,_ag_ann+anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow()),_alarmnote,(Object)(""));
_notification1.setAutoCancel(anywheresoftware.b4a.keywords.Common.True);
// Insistent, so the sound repeats until _pausa5_tick reposts the notification.
_notification1.setInsistent(anywheresoftware.b4a.keywords.Common.True);
_notification1.Notify(_valarm);
_pausa5.setEnabled(anywheresoftware.b4a.keywords.Common.True);
// Recorded after Notify, so a second refresh in the same minute does not post the alarm again.
// _service_create deletes this file, which allows the alarm again after the service is recreated.
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"suonato.txt",_hour);
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat(_formato_ore);
return "";
}
/**
 * Starts the hourly chime. It saves the current volume of stream 3, the Android music stream, then
 * plays doorbell.mp3 from the assets.
 */
public static String  _play_ora() throws Exception{
_oldvolume = _volumephone.GetVolume((int) (3));
// With _vl equal to 8, the doorbell plays at 7 and _pausa1_tick raises the stream to 8 for the
// hour sound.
_volumephone.SetVolume((int) (3),_vl-1,anywheresoftware.b4a.keywords.Common.False);
_mp1.Initialize();
_mp1.Load(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"doorbell.mp3");
_mp1.Play();
_pausa1.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Resets every static field to its starting value and derives the names and formats that the
 * refresh depends on.
 */
public static String  _process_globals() throws Exception{
_anno_c = BA.__b(new byte[]{}, 470776);
_no_co = (int) (2018);
_dbfile = "";
_dbdir = "";
_table = "";
_sql1 = new anywheresoftware.b4a.sql.SQL();
_cur1 = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_ag_ann = "";
_apppackagename = "";
_apppackagename = BA.__b(new byte[]{}, 924004)+_anno_c+BA.__b(new byte[]{}, 381914);
_ag_ann = BA.__b(new byte[]{}, 195257)+_anno_c+BA.__b(new byte[]{}, 536600);
_dbfile = BA.__b(new byte[]{}, 458574)+_anno_c+BA.__b(new byte[]{}, 53048);
_dbdir = anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+BA.__b(new byte[]{}, 179071)+_anno_c+BA.__b(new byte[]{}, 944839);
_table = BA.__b(new byte[]{}, 969477)+_anno_c;
_nota_wd = new String[(int) (0)];
java.util.Arrays.fill(_nota_wd,"");
_ora_wd = new String[(int) (0)];
java.util.Arrays.fill(_ora_wd,"");
_label_wd = new String[(int) (0)];
java.util.Arrays.fill(_label_wd,"");
_hourprefixes = new String[(int) (0)];
java.util.Arrays.fill(_hourprefixes,"");
// Fifteen column and view names each, matching the fifteen slots the refresh loops over with
// indexes 0 to 14.
_nota_wd = new String[]{"nota_1", "nota_2", "nota_3", "nota_4", "nota_5", "nota_6", "nota_7", "nota_8", "nota_9", "nota_10", "nota_11", "nota_12", "nota_13", "nota_14", "nota_15"};
_ora_wd = new String[]{"ora_1", "ora_2", "ora_3", "ora_4", "ora_5", "ora_6", "ora_7", "ora_8", "ora_9", "ora_10", "ora_11", "ora_12", "ora_13", "ora_14", "ora_15"};
_label_wd = new String[]{"label1", "label2", "label3", "label4", "label5", "label6", "label7", "label8", "label9", "label10", "label11", "label12", "label13", "label14", "label15"};
_hourprefixes = new String[]{BA.__b(new byte[]{}, 737199),BA.__b(new byte[]{}, 132171),BA.__b(new byte[]{}, 995829),BA.__b(new byte[]{}, 960362),BA.__b(new byte[]{}, 340258),BA.__b(new byte[]{}, 813275),BA.__b(new byte[]{}, 800407),BA.__b(new byte[]{}, 424677),BA.__b(new byte[]{}, 625220),BA.__b(new byte[]{}, 528296),BA.__b(new byte[]{}, 62805),BA.__b(new byte[]{}, 617668),BA.__b(new byte[]{}, 556473),BA.__b(new byte[]{}, 35199),BA.__b(new byte[]{}, 963439)};
_g_m = 0;
_oldvolume = 0;
_vl = 0;
_valarm = 0;
_numday = 0;
_idcal = 0;
_cnormal = 0;
_csunday = 0;
_cclock = 0;
_cmonth = 0;
_csab = 0;
_playm = false;
// By the end of this method _playm is true and _ascon is false.
_playm = true;
_playal = false;
_ascon = false;
_ascon = false;
_settingsphone = new anywheresoftware.b4a.phone.Phone();
_volumephone = new anywheresoftware.b4a.phone.Phone();
_lock = new Object[(int) (0)];
for (int _n = 0; _n < _lock.length; _n++) {
_lock[_n] = new Object();
}
_pending = new String[(int) (0)];
java.util.Arrays.fill(_pending,"");
_time1 = "";
_g_s = "";
_n_mese = "";
_snd = "";
_formato_ore = "";
_hour = "";
_alarmnote = "";
_icona = "";
_notification1 = new anywheresoftware.b4a.objects.NotificationWrapper();
_alarmnote = BA.__b(new byte[]{}, 681806);
_pausa1 = new anywheresoftware.b4a.objects.Timer();
_pausa2 = new anywheresoftware.b4a.objects.Timer();
_pausa3 = new anywheresoftware.b4a.objects.Timer();
_pausa5 = new anywheresoftware.b4a.objects.Timer();
_mp1 = new anywheresoftware.b4a.objects.MediaPlayerWrapper();
_remoteviews = new anywheresoftware.b4a.objects.RemoteViewsWrapper();
_pws = new anywheresoftware.b4a.phone.Phone.PhoneWakeState();
// Chooses between two time formats based on a system setting, and stores the choice in
// _formato_ore.
if ((_settingsphone.GetSettings(BA.__b(new byte[]{}, 29211))).equals(BA.__b(new byte[]{}, 343680))) { 
_formato_ore = BA.__b(new byte[]{}, 891323);
 }else {
_formato_ore = BA.__b(new byte[]{}, 635393);
 };
return "";
}
/**
 * Handles the disabled event for the "rv" views by cancelling the scheduled start and stopping the
 * service. _service_start also skips rescheduling when the action is APPWIDGET_DISABLED.
 */
public static String  _rv_disabled() throws Exception{
anywheresoftware.b4a.keywords.Common.CancelScheduledService(processBA,"");
anywheresoftware.b4a.keywords.Common.StopService(processBA,"");
return "";
}
/**
 * Rebuilds the whole widget. It runs either as the "rv" update event or directly from
 * _service_start.
 */
public static String  _rv_requestupdate() throws Exception{
anywheresoftware.b4a.objects.collections.List _silent = null;
anywheresoftware.b4a.objects.collections.List _silento = null;
int _i = 0;
// Held until pausa3 fires, which is enabled at the end of this method.
_pws.PartialLock(processBA);
_silent = new anywheresoftware.b4a.objects.collections.List();
_silent.Initialize();
// silent.txt must hold at least 14 entries, because entries 9 and 13 are read.
_silent = anywheresoftware.b4a.keywords.Common.File.ReadList(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"silent.txt");
// Entry 9 chooses between the two image views: "0" shows ImageView2, "1" shows ImageView4, and any
// other value leaves the visibility as it was.
if ((_silent.Get((int) (9))).equals(BA.NumberToString(0))) { 
_remoteviews.SetVisible(processBA,"ImageView2",anywheresoftware.b4a.keywords.Common.True);
_remoteviews.SetVisible(processBA,"ImageView4",anywheresoftware.b4a.keywords.Common.False);
 }else if((_silent.Get((int) (9))).equals(BA.NumberToString(1))) { 
_remoteviews.SetVisible(processBA,"ImageView2",anywheresoftware.b4a.keywords.Common.False);
_remoteviews.SetVisible(processBA,"ImageView4",anywheresoftware.b4a.keywords.Common.True);
 };
// In the agenda's own year the widget shows today's date and row. In any other year it shows a day
// taken from before.txt instead.
if (anywheresoftware.b4a.keywords.Common.DateTime.GetYear(anywheresoftware.b4a.keywords.Common.DateTime.getNow())==_no_co) { 
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("MMMM");
_n_mese = anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
_remoteviews.SetText(processBA,"mese",BA.ObjectToCharSequence(_n_mese));
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("");
// Colours are reset to normal first, so a Sunday or Saturday colour from the previous refresh does
// not carry over.
_remoteviews.SetTextColor(processBA,"giorno_sett",_cnormal);
_remoteviews.SetTextColor(processBA,"giorno_mese",_cnormal);
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("EEEE");
_g_s = anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
_remoteviews.SetText(processBA,"giorno_sett",BA.ObjectToCharSequence(_g_s));
// GetDayOfWeek returns 1 for Sunday and 7 for Saturday.
if (anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfWeek(anywheresoftware.b4a.keywords.Common.DateTime.getNow())==1) { 
_remoteviews.SetTextColor(processBA,"giorno_sett",_csunday);
_remoteviews.SetTextColor(processBA,"giorno_mese",_csunday);
 }else if(anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfWeek(anywheresoftware.b4a.keywords.Common.DateTime.getNow())==7) { 
_remoteviews.SetTextColor(processBA,"giorno_sett",_csab);
_remoteviews.SetTextColor(processBA,"giorno_mese",_csab);
 };
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("d");
// The "d" format gives the day of the month without padding, such as "5", which is parsed to 5.
_g_m = (int)(Double.parseDouble(anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())));
_remoteviews.SetText(processBA,"giorno_mese",BA.ObjectToCharSequence(_g_m));
// With the "mm" format the next check sees "00" only during the first minute of each hour.
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("mm");
// Hourly chime at the full hour
if ((anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())).equals("00") && _ascon==anywheresoftware.b4a.keywords.Common.True) { 
_silento = new anywheresoftware.b4a.objects.collections.List();
_silento.Initialize();
// Entries 24, 25 and 26 of silento.txt hold the chime volume, the _playm flag and the switch
// between the two chime modes.
_silento = anywheresoftware.b4a.keywords.Common.File.ReadList(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"silento.txt");
_vl = (int)(BA.ObjectToNumber(_silento.Get((int) (24))));
// When entry 26 is "1", the hour sound file is enabled. The chime then plays only if the
// silento.txt entry indexed by the parsed current time reads "0". Otherwise only the doorbell
// plays, because _playal is false.
if ((_silento.Get((int) (26))).equals(BA.NumberToString(1))) { 
_playal = anywheresoftware.b4a.keywords.Common.True;
if ((_silento.Get((int) (25))).equals(BA.NumberToString(1))) { 
_playm = anywheresoftware.b4a.keywords.Common.True;
 }else {
_playm = anywheresoftware.b4a.keywords.Common.False;
 };
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("");
if ((_silento.Get((int)(Double.parseDouble(anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))))).equals(BA.NumberToString(0))) { 
_mp1.Initialize();
_play_ora();
 };
 }else {
_playal = anywheresoftware.b4a.keywords.Common.False;
_play_ora();
 };
 };
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat(_formato_ore);
_remoteviews.SetText(processBA,"lClock",BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())));
// _hour is used below for matching slot times and for the alarm check.
_hour = anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow()).substring((int) (0),(int) (5));
// The database in _dbdir named _dbfile is opened with the create flag set.
_sql1.Initialize(_dbdir,_dbfile,anywheresoftware.b4a.keywords.Common.True);
_cur1.setObject(_sql1.ExecQuery("Select ora_1, nota_1, ora_2, nota_2, ora_3, nota_3, ora_4, nota_4, ora_5, nota_5, ora_6, nota_6, ora_7, nota_7, ora_8, nota_8, ora_9, nota_9, ora_10, nota_10, ora_11, nota_11, ora_12, nota_12, ora_13, nota_13, ora_14, nota_14, ora_15, nota_15 from "+_table));
// Rows are zero-based by day of the year: 1 January reads row 0 and day 365 reads row 364.
_cur1.setPosition(anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfYear(anywheresoftware.b4a.keywords.Common.DateTime.getNow())-1);
for (_i = (int) (0) ;_i <= 14 ;_i = _i + 1 ) {
_remoteviews.SetText(processBA,_label_wd[_i],BA.ObjectToCharSequence(_limita(_cur1.GetString(_nota_wd[_i]))));
// Slots whose stored time is null, empty, "_" or "-" are treated as having no time and use the
// fixed prefixes below.
if (_cur1.GetString(_ora_wd[_i])!= null && (_cur1.GetString(_ora_wd[_i])).equals("") == false && (_cur1.GetString(_ora_wd[_i])).equals("_") == false && (_cur1.GetString(_ora_wd[_i])).equals("-") == false) { 
// Characters 1 and 2 of the stored time are its hour, so the stored value has one character before
// the hour. The slot is coloured brown during that hour and black otherwise.
if (_hour.substring((int) (0),(int) (2)).equals(_cur1.GetString(_ora_wd[_i]).substring((int) (1),(int) (3)))) { 
_remoteviews.SetTextColor(processBA,_label_wd[_i],anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (150),(int) (50),(int) (0)));
 }else {
_remoteviews.SetTextColor(processBA,_label_wd[_i],anywheresoftware.b4a.keywords.Common.Colors.Black);
 };
if ((_cur1.GetString(_ora_wd[_i]).substring((int) (6),(int) (7))).equals("")) { 
_hour = anywheresoftware.b4a.keywords.Common.DateTime.Time((long) (anywheresoftware.b4a.keywords.Common.DateTime.getNow()+900000L)).substring((int) (0),(int) (5));
 };
// Characters 1 to 5 of the stored time must equal _hour exactly, such as "09:30". The note then
// becomes the alarm text, the label turns red and _play_alarm runs.
if ((_hour).equals(_cur1.GetString(_ora_wd[_i]).substring((int) (1),(int) (6))) && _cur1.GetString(_ora_wd[_i]).startsWith("")) { 
_alarmnote = _cur1.GetString(_nota_wd[_i]);
_remoteviews.SetTextColor(processBA,_label_wd[_i],anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (250),(int) (0),(int) (0)));
_play_alarm();
 };
// Resets _hour to the current time before the next slot, after any changes in this iteration.
_hour = anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow()).substring((int) (0),(int) (5));
 }else {
if (_hour.substring((int) (0),(int) (2)).equals(_hourprefixes[_i])) { 
_remoteviews.SetTextColor(processBA,_label_wd[_i],anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (150),(int) (50),(int) (0)));
 }else {
_remoteviews.SetTextColor(processBA,_label_wd[_i],anywheresoftware.b4a.keywords.Common.Colors.Black);
 };
 };
 }
// The day number is kept for _sincro_wcal, which may overwrite slot labels with calendar events.
_idcal = (int)(BA.ObjectToNumber(_silent.Get((int) (13))));
_numday = anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfYear(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
if (_idcal>0) { 
_sincro_wcal();
 };
 }else {
// before.txt holds a day number. The displayed date is day number + 2 of the year _no_co, read
// with "DDD" as the day of the year. A stored 10 gives "12/2018", which is 12 January.
_numday = (int)(Double.parseDouble(anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"before.txt")));
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("DDD/yyyy");
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("MMMM");
_n_mese = anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.DateParse(BA.NumberToString(_numday+2)+"/"+BA.NumberToString(_no_co)));
_remoteviews.SetText(processBA,"mese",BA.ObjectToCharSequence(_n_mese));
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("");
_remoteviews.SetTextColor(processBA,"giorno_sett",_cnormal);
_remoteviews.SetTextColor(processBA,"giorno_mese",_cnormal);
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("EEEE");
_g_s = anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.DateParse(BA.NumberToString(_numday+2)+"/"+BA.NumberToString(_no_co)));
_remoteviews.SetText(processBA,"giorno_sett",BA.ObjectToCharSequence(_g_s));
if (anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfWeek(anywheresoftware.b4a.keywords.Common.DateTime.DateParse(BA.NumberToString(_numday+2)+"/"+BA.NumberToString(_no_co)))==1) { 
_remoteviews.SetTextColor(processBA,"giorno_sett",_csunday);
_remoteviews.SetTextColor(processBA,"giorno_mese",_csunday);
 }else if(anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfWeek(anywheresoftware.b4a.keywords.Common.DateTime.DateParse(BA.NumberToString(_numday+2)+"/"+BA.NumberToString(_no_co)))==7) { 
_remoteviews.SetTextColor(processBA,"giorno_sett",_csab);
_remoteviews.SetTextColor(processBA,"giorno_mese",_csab);
 };
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("d");
_g_m = (int)(Double.parseDouble(anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.DateParse(BA.NumberToString(_numday+2)+"/"+BA.NumberToString(_no_co)))));
_remoteviews.SetText(processBA,"giorno_mese",BA.ObjectToCharSequence(_g_m));
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat(_formato_ore);
_remoteviews.SetText(processBA,"lClock",BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())));
// The clock label is overwritten right away with the year and drawn in the Sunday colour.
_remoteviews.SetText(processBA,"lClock",BA.ObjectToCharSequence(" "+BA.NumberToString(_no_co)));
_remoteviews.SetTextColor(processBA,"lClock",_csunday);
_hour = anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow()).substring((int) (0),(int) (5));
_sql1.Initialize(_dbdir,_dbfile,anywheresoftware.b4a.keywords.Common.True);
_cur1.setObject(_sql1.ExecQuery("Select nota_1,nota_2,nota_3,nota_4,nota_5,nota_6,nota_7,nota_8,nota_9,nota_10,nota_11,nota_12,nota_13,nota_14,nota_15 from "+_table));
// Zero-based row numday + 1 is day numday + 2, the same date shown in the header.
_cur1.setPosition(_numday+1);
for (_i = (int) (0) ;_i <= 14 ;_i = _i + 1 ) {
_remoteviews.SetText(processBA,_label_wd[_i],BA.ObjectToCharSequence(_limita(_cur1.GetString(_nota_wd[_i]))));
 }
 };
// The cursor and database are closed at the end of every refresh; the next refresh opens them
// again.
_cur1.Close();
_sql1.Close();
_pausa3.setEnabled(anywheresoftware.b4a.keywords.Common.True);
// Pushes all SetText, SetTextColor and SetVisible changes made above to the widget.
_remoteviews.UpdateWidget(processBA);
return "";
}
/**
 * Runs once for each service instance, before the first start is handled.
 */
public static String  _service_create() throws Exception{
anywheresoftware.b4a.objects.collections.List _ly = null;
// Clearing the record of the last alarm allows an alarm for the current minute to fire again after
// a restart.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"suonato.txt")) { 
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"suonato.txt");
 };
// If silento.txt is missing, it is created from an empty list.
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"silento.txt"))) { 
_ly = new anywheresoftware.b4a.objects.collections.List();
_ly.Initialize2(anywheresoftware.b4a.keywords.Common.ArrayToList(new int[]{}));
anywheresoftware.b4a.keywords.Common.File.WriteList(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"silento.txt",_ly);
 };
// The event names route the ticks to _pausa1_tick, _pausa2_tick, _pausa3_tick and _pausa5_tick.
_pausa1.Initialize(processBA,"pausa1",(long) (2000));
_pausa2.Initialize(processBA,"pausa2",(long) (10000));
_pausa3.Initialize(processBA,"pausa3",(long) (5000));
_pausa5.Initialize(processBA,"pausa5",(long) (8000));
// The "rv" prefix routes widget events to _rv_requestupdate and _rv_disabled.
_remoteviews = anywheresoftware.b4a.objects.RemoteViewsWrapper.createRemoteViews(processBA,R.layout.wid_age_3x4_layout,"wid_age_3x4","rv");
return "";
}
public static String  _service_destroy() throws Exception{
anywheresoftware.b4a.keywords.Common.CancelScheduledService(processBA,"");
return "";
}
/**
 * Runs for each start: widget broadcasts forwarded by the receiver, and the exact alarm scheduled
 * on every start.
 */
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
_cnormal = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (0),(int) (0),(int) (0));
_csunday = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (240),(int) (0),(int) (0));
_cclock = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (150),(int) (150),(int) (220));
_cmonth = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (0),(int) (0),(int) (100));
_csab = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (220),(int) (110),(int) (0));
_remoteviews.SetTextColor(processBA,"giorno_mese",_cnormal);
_remoteviews.SetTextColor(processBA,"giorno_sett",_cnormal);
_remoteviews.SetTextColor(processBA,"mese",_cmonth);
_remoteviews.SetTextColor(processBA,"lClock",_cclock);
// The wake lock taken here is released 5 s later by pausa3.
_pws.PartialLock(processBA);
_pausa3.setEnabled(anywheresoftware.b4a.keywords.Common.True);
// A deleted widget gets no refresh and no next start.
if ((_startingintent.getAction()).equals("android.appwidget.action.APPWIDGET_DELETED") == false) { 
// HandleWidgetEvents returns false when the intent is not a widget event it raised as an "rv"
// event. That includes the per-minute alarm starts, and in that case the widget is refreshed
// directly.
if (_remoteviews.HandleWidgetEvents(processBA,(_startingintent.getObject()))==anywheresoftware.b4a.keywords.Common.False) { 
_rv_requestupdate();
 };
if ((_startingintent.getAction()).equals("android.appwidget.action.APPWIDGET_DISABLED") == false) { 
// Schedules the next start at the next full minute, which keeps the clock and agenda updating
// minute by minute.
_startserviceatexact(_nextminutemillis(),"");
 };
 };
return "";
}
/**
 * Below API 23 the exact start goes through the runtime helper. From API 23 on,
 * StartServiceAtExactWhileIdle on this service is called through JavaObject, so the start can also
 * fire while the device idles.
 */
public static String  _startserviceatexact(long _timemillis,String _servicename) throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
_volumephone = new anywheresoftware.b4a.phone.Phone();
if (_volumephone.getSdkVersion()<23) { 
anywheresoftware.b4a.keywords.Common.StartServiceAtExact(processBA,_servicename,_timemillis,anywheresoftware.b4a.keywords.Common.True);}
else {
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo.InitializeContext(processBA);
// The time is passed boxed as Long and the flag as Boolean, which match the parameter types of the
// method called by name.
_jo.RunMethod("StartServiceAtExactWhileIdle",new Object[]{(Object)(_timemillis),(Object)(anywheresoftware.b4a.keywords.Common.True)});
 };
return "";
}
/**
 * Copies calendar events for day _numday of _no_co into the slot labels. The time and date formats
 * are saved first and restored at the end, because other methods depend on them.
 */
public static String  _sincro_wcal() throws Exception{
edsmith.calendar.Calendar _agenda = null;
anywheresoftware.b4a.objects.collections.List _eventi = null;
String _timeformat = "";
String _dateformat = "";
long _firstmillis = 0L;
int _end = 0;
int _i = 0;
int _nlabel = 0;
String _description = "";
String _starttime = "";
_agenda = new edsmith.calendar.Calendar();
_eventi = new anywheresoftware.b4a.objects.collections.List();
_agenda.Initialize(processBA);
_eventi.Initialize();
_timeformat = anywheresoftware.b4a.keywords.Common.DateTime.getTimeFormat();
_dateformat = anywheresoftware.b4a.keywords.Common.DateTime.getDateFormat();
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm");
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("D/yyyy");
// With "D/yyyy" the day of the year selects the date. Day 45 gives "45/2018" at "00:00", which is
// midnight on 14 February.
_firstmillis = anywheresoftware.b4a.keywords.Common.DateTime.DateTimeParse(BA.NumberToString(_numday)+"/"+BA.NumberToString(_no_co),"00:00");
// Only events whose description contains the sync keyword, and which fall within the 86,400,000 ms
// (one day) after midnight, are returned.
_eventi = _agenda.ListofEventsWithDescKeywordBetweenDates(_idcal,"Sync by Agenda "+_anno_c+"",_firstmillis,(long) (86400000L+_firstmillis));
_end = (int) (_eventi.getSize()-1);
// Each event takes 7 entries in the list
for (_i = (int) (0) ; _i <= _end; _i = _i + 7 ) {
// Within each 7-entry block, offset 0 is the title shown on the label, offset 1 the description
// and offset 2 the start time in milliseconds.
_description = BA.ObjectToString(_eventi.Get((int) (_i+1)));
_starttime = anywheresoftware.b4a.keywords.Common.DateTime.Time(BA.ObjectToLongNumber(_eventi.Get((int) (_i+2))));
// Characters 25 and 26 of a long enough description give a one-based slot, so "07" selects index
// 6. Otherwise the start hour minus 7 selects the slot, so 09:15 selects index 2 and slots 0 to 14
// cover hours 07 to 21.
if (_description.length()>27 && anywheresoftware.b4a.keywords.Common.IsNumber(_description.substring((int) (25),(int) (27)))) { 
_nlabel = (int) (Double.parseDouble(_description.substring((int) (25),(int) (27)))-1);
 }else {
_nlabel = (int) (Double.parseDouble(_starttime.substring((int) (0),(int) (2)))-7);
 };
// Events that map outside slots 0 to 14 are skipped.
if (_nlabel>=0 && _nlabel<=14) { 
_remoteviews.SetText(processBA,_label_wd[_nlabel],BA.ObjectToCharSequence(_limita(BA.ObjectToString(_eventi.Get(_i)))));
 };
 }
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat(_timeformat);
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat(_dateformat);
return "";
}
// Start of the next full minute.
public static long  _nextminutemillis() throws Exception{
// Rounds down after adding a minute. At 125,000 ms, next is 185,000, and subtracting 185,000 %
// 60,000 = 5,000 gives 180,000. At exactly 120,000 the result is 180,000, a full minute later.
long _next = anywheresoftware.b4a.keywords.Common.DateTime.getNow()+60000L;
return _next-_next%60000L;
}
    /**
     * Creates processBA once per process, runs the process globals through the main module by
     * reflection, and loads the event subs. A failure in that step is rethrown as a
     * RuntimeException.
     */
    @Override
	public void onCreate() {
        super.onCreate();
		mostCurrent = this;
        if (processBA == null) {
            processBA = new BA(this, null, null, "ixlevik.web.agenda_2018_pro", "ixlevik.web.agenda_2018_pro.wid_age_3x4");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);		    
            }
            try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[])null);
            } catch (Exception e) {
		throw new RuntimeException(e);
            }
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
		
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "ixlevik.web.agenda_2018_pro.wid_age_3x4", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // When the starter helper returns false, service_create is not raised here. The waiting
        // runnable in onStartCommand raises it before the first start is handled.
        if (!ServiceHelper.StarterHelper.startFromServiceCreate(processBA, true)) {
            
		} else {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (wid_age_3x4) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }

		@Override
	public void onStart(Intent intent, int startId) {
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
    	// Either the start is handled right away, or it is queued together with the deferred
    	// service_create until the starter helper is ready.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }
        }))
			;
		else {
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (wid_age_3x4) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// Not sticky: a killed service is not recreated by the system and comes back only through
		// the next scheduled alarm or broadcast.
		return Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    /**
     * Looks up _service_start and, when it takes a parameter, passes the unwrapped broadcast or
     * the plain intent. A null intent gives an empty wrapper.
     */
    private void handleStart(Intent intent) {
    	BA.LogInfo("** Service (wid_age_3x4) Start **");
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
	@Override
	public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (wid_age_3x4) Destroy **");
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

@Override
	public IBinder onBind(Intent intent) {
		return null;
	}


 /**
  * Called by name from _startserviceatexact. Request code 1 with FLAG_UPDATE_CURRENT reuses one
  * PendingIntent, so each call replaces the previous alarm instead of adding another.
  */
 public void StartServiceAtExactWhileIdle(Long TimeMillis,Boolean wakeUp) {
	     AlarmManager alarmManager=(AlarmManager) getSystemService(Context.ALARM_SERVICE);
	     Intent intent = new Intent(getApplicationContext(), this.getClass());
	     PendingIntent alarmIntent = PendingIntent.getService(getApplicationContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	     // With wakeUp true, RTC_WAKEUP wakes the device at the given wall-clock time, even while
	     // it idles.
	     alarmManager.setExactAndAllowWhileIdle(wakeUp?AlarmManager.RTC_WAKEUP:AlarmManager.RTC,TimeMillis, alarmIntent);
	   }}
