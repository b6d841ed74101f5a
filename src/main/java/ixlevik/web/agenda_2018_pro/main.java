/*
 * Runs the app's only screen. onCreate wraps a full-screen BALayout in a BA context and runs the
 * static process-global setup of this module and the four widget modules once per process. It then
 * creates the fields in _globals, lays out the panel and result label, and hands the activity to
 * minicalc. onResume and onKeyDown go through static handlers that reach the live instance via
 * mostCurrent and forward to minicalc. Checked exceptions from every handler are rethrown
 * unchecked.
 */
package ixlevik.web.agenda_2018_pro;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

/**
 * The launcher activity: a panel with one label for MiniCalc's result, and MiniCalc opened over it.
 */
public class main extends Activity {
/**
 * Set in onCreate before any static handler runs. Every static method below reads and writes
 * fields through it, so they act on the most recently created instance.
 */
public static main mostCurrent;
public BA activityBA;
public static boolean processGlobalsRun = false;
public static Class<?> getObject() {
return main.class;
}
/**
 * The flag is set before the calls, so a later onCreate skips them even if one threw. Tests reset
 * the flag to run them again.
 */
public static void initializeProcessGlobals() {
if (processGlobalsRun == false) {
processGlobalsRun = true;
try {
main._process_globals();
wid_age_2x2._process_globals();
wid_age_3x3._process_globals();
wid_age_3x4._process_globals();
wid_age_4x4._process_globals();
} catch (Exception e) {
throw new RuntimeException(e);
}
}
}
@Override
protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
mostCurrent = this;
BALayout layout = new BALayout(this);
setContentView(layout);
activityBA = new BA(this, layout, null, "ixlevik.web.agenda_2018_pro", "ixlevik.web.agenda_2018_pro.main");
initializeProcessGlobals();
_activity = new anywheresoftware.b4a.objects.ActivityWrapper();
_activity.setObject(layout);
try {
// _globals must come first, because _activity_create dereferences the three fields it creates.
// _activity_create always receives true here.
_globals();
_activity_create(true);
} catch (Exception e) {
throw new RuntimeException(e);
}
}
@Override
protected void onResume() {
super.onResume();
try {
_activity_resume();
} catch (Exception e) {
throw new RuntimeException(e);
}
}
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
try {
// A true result consumes the key; false leaves it to the default Activity handling.
if (_activity_keypress(keyCode))
return true;
} catch (Exception e) {
throw new RuntimeException(e);
}
return super.onKeyDown(keyCode, event);
}
public anywheresoftware.b4a.objects.ActivityWrapper _activity = null;
public ixlevik.web.agenda_2018_pro.minicalc _calc = null;
public anywheresoftware.b4a.objects.PanelWrapper _pan = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblris = null;
public static String  _process_globals() throws Exception{
return "";
}
public static String  _globals() throws Exception{
mostCurrent._calc = new ixlevik.web.agenda_2018_pro.minicalc();
mostCurrent._pan = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._lblris = new anywheresoftware.b4a.objects.LabelWrapper();
return "";
}
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._pan.Initialize(mostCurrent.activityBA,"");
// The panel fills the whole activity, 100% of width and height converted to pixels.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._pan.getObject()),0,0,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
mostCurrent._lblris.Initialize(mostCurrent.activityBA,"");
// Inset 10dip at left and top and made 20dip narrower than the screen, so the right margin is also
// 10dip; 40dip tall.
mostCurrent._pan.AddView((android.view.View)(mostCurrent._lblris.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent(10),anywheresoftware.b4a.keywords.Common.DipToCurrent(10),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent(20),anywheresoftware.b4a.keywords.Common.DipToCurrent(40));
// The last argument is the default locale's currency symbol, so a US locale gives "$" and an
// Italian one "€".
mostCurrent._calc._initialize(mostCurrent.activityBA,mostCurrent._activity,anywheresoftware.b4a.keywords.Common.Density,anywheresoftware.b4a.keywords.Common.Density,"","","",java.util.Currency.getInstance(java.util.Locale.getDefault()).getSymbol());
return "";
}
public static boolean  _activity_keypress(int _keycode) throws Exception{
return mostCurrent._calc._activity_keypress(_keycode);
}
public static String  _activity_resume() throws Exception{
mostCurrent._calc._activity_resume();
return "";
}
public static String  _agg_ris(String _result) throws Exception{
mostCurrent._lblris.setText(BA.ObjectToCharSequence(_result));
return "";
}
public static String  _disabilita_pan() throws Exception{
// The tests find this panel disabled while MiniCalc's box is open and enabled again after an
// answer.
mostCurrent._pan.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _abilita_pan() throws Exception{
mostCurrent._pan.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
}
