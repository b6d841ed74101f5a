/*
 * Builds and shows a dialog box for a B4A activity. The box is a full-screen transparent panel
 * holding a centred dialog with an optional icon, a title, a scrollable message area and up to
 * three buttons tagged "yes", "no" and "cancel". _initialize must run first: it runs main's
 * disabilita_pan, lays out every view, then starts the slide-in through _apre_box. The other
 * public subs only resize or fill views that _initialize created. Releasing a button stores its
 * tag in _pressedbuttontag and queues the caller's prefix_risp sub; after _chiude_box slides the
 * box out, its animation end clears the views and queues main's abilita_pan.
 */
package ixlevik.web.agenda_2018_pro;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class miomsgbox extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static HashMap<String, Method> htSubs;
    /**
     * Creates the BA once per instance, and reflects the sub table once per class into the static
     * htSubs for later instances. Every call then reruns class_globals, which resets all fields,
     * so calling _initialize again on the same instance starts from fresh, uninitialized views.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ixlevik.web.agenda_2018_pro.miomsgbox");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode class_globals is invoked by reflection; otherwise it is raised as an event
        // through the BA.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", ixlevik.web.agenda_2018_pro.miomsgbox.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public ixlevik.web.agenda_2018_pro.rectdrawable _rectbackground = null;
public anywheresoftware.b4a.objects.ScrollViewWrapper _scrollview = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _iconview = null;
/**
 * Module that receives the answer; together with _eventprefix it names the sub prefix_risp, which
 * is looked up on each button release.
 */
public Object _eventmodule = null;
public anywheresoftware.b4a.objects.PanelWrapper _boxpanel = null;
public anywheresoftware.b4a.objects.PanelWrapper _shadowpanel = null;
public String _eventprefix = "";
public String _orientation = "";
public String _iconfilename = "";
/**
 * Number of buttons meant to be shown; it divides the dialog width in horizontal layout and picks
 * the separator lines in _setviewseparator.
 */
public int _buttoncount = 0;
/**
 * Left edge the box slides to and rests at; it is 0 after class_globals and is public, so a caller
 * may change it before the box opens.
 */
public int _pos_box = 0;
/**
 * Colour a button returns to on touch up; _initialize sets it to the dialog colour.
 */
public int _buttoncolor = 0;
public int _bt_textsize = 0;
public anywheresoftware.b4a.objects.PanelWrapper _dialogpanel = null;
public anywheresoftware.b4a.objects.PanelWrapper _yesbutton = null;
public anywheresoftware.b4a.objects.PanelWrapper _nobutton = null;
public anywheresoftware.b4a.objects.PanelWrapper _cancelbutton = null;
public anywheresoftware.b4a.objects.LabelWrapper _titlelabel = null;
public anywheresoftware.b4a.objects.LabelWrapper _messagelabel = null;
public anywheresoftware.b4a.objects.LabelWrapper _yeslabel = null;
public anywheresoftware.b4a.objects.LabelWrapper _nolabel = null;
public anywheresoftware.b4a.objects.LabelWrapper _cancellabel = null;
/**
 * Tag of the last released button, "yes", "no" or "cancel"; empty until the first release.
 */
public String _pressedbuttontag = "";
public anywheresoftware.b4a.objects.AnimationWrapper _slideanimation = null;
/**
 * After class_globals this refers to the same object as _slideanimation, so setting its duration
 * sets the slide duration.
 */
public anywheresoftware.b4a.objects.AnimationWrapper _hideanimation = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _iconbitmap = null;
public b4a.example.dateutils _dateutils = null;
public ixlevik.web.agenda_2018_pro.main _main = null;
public ixlevik.web.agenda_2018_pro.slidingpanels _slidingpanels = null;
public ixlevik.web.agenda_2018_pro.wid_age_2x2 _wid_age_2x2 = null;
public ixlevik.web.agenda_2018_pro.wid_age_3x4 _wid_age_3x4 = null;
public ixlevik.web.agenda_2018_pro.wid_age_4x4 _wid_age_4x4 = null;
public ixlevik.web.agenda_2018_pro.wid_age_3x3 _wid_age_3x3 = null;
/**
 * The translate values are offsets from the panel's current left, which is 100%x right after
 * _initialize. The end offset -(100%x - _pos_box) brings it to _pos_box, and the event name
 * apre_box raises _apre_box_animationend.
 */
public String  _apre_box() throws Exception{
_boxpanel.setVisible(__c.True);
_boxpanel.BringToFront();
// slide the box in from the right edge to pos_box
_slideanimation.InitializeTranslate(ba,"apre_box",__c.PerXToCurrent((float) (100),ba),__c.DipToCurrent(0),-(__c.PerXToCurrent((float) (100),ba)-_pos_box),__c.DipToCurrent(0));
// Times the slide through the _hideanimation alias, and comes after InitializeTranslate, which
// creates the animation being timed.
_hideanimation.setDuration((long) (500));
_slideanimation.Start((android.view.View)(_boxpanel.getObject()));
return "";
}
/**
 * The translate animation moves only the drawing, so the view's real Left is set to the end point
 * here; without this line the box would jump back to 100%x when the animation ends.
 */
public String  _apre_box_animationend() throws Exception{
_boxpanel.setLeft(_pos_box);
return "";
}
public String  _backpanel_touch(int _action,float _x,float _y) throws Exception{
// Takes every touch on the box background so it does not reach the views below. Only a button
// answers the caller.
if (__c.SubExists(ba,_eventmodule,_eventprefix+"_risp")) { 
 };
return "";
}
/**
 * Called by _pressedbutton_touch so an answer cannot be given twice; _but_enable is the only sub
 * here that turns the buttons back on.
 */
public String  _but_disable() throws Exception{
_yesbutton.setEnabled(__c.False);
_nobutton.setEnabled(__c.False);
_cancelbutton.setEnabled(__c.False);
return "";
}
public String  _but_enable() throws Exception{
_yesbutton.setEnabled(__c.True);
_nobutton.setEnabled(__c.True);
_cancelbutton.setEnabled(__c.True);
return "";
}
/**
 * Moves from offset 0 to 100%x - _pos_box, taking the box from _pos_box to the right edge. The 300
 * ms duration is set through the _hideanimation alias, and the chiude_box event name runs the sub
 * below.
 */
public String  _chiude_box() throws Exception{
// slide the box out towards the right edge
_slideanimation.InitializeTranslate(ba,"chiude_box",__c.DipToCurrent(0),__c.DipToCurrent(0),__c.PerXToCurrent((float) (100),ba)-_pos_box,__c.DipToCurrent(0));
_hideanimation.setDuration((long) (300));
_slideanimation.Start((android.view.View)(_boxpanel.getObject()));
return "";
}
/**
 * Parks the box at 100%x and empties it, so showing it again needs a new _initialize to rebuild
 * the views. The delayed call to main's abilita_pan pairs with the disabilita_pan call made at the
 * start of _initialize.
 */
public String  _chiude_box_animationend() throws Exception{
_boxpanel.setLeft(__c.PerXToCurrent((float) (100),ba));
_boxpanel.SendToBack();
_boxpanel.RemoveAllViews();
__c.CallSubDelayed(ba,main.getObject(),"abilita_pan");
return "";
}
/**
 * Run by innerInitialize on every initialization; it gives every view wrapper a fresh object
 * before _initialize fills it.
 */
public String  _class_globals() throws Exception{
_rectbackground = new ixlevik.web.agenda_2018_pro.rectdrawable();
_scrollview = new anywheresoftware.b4a.objects.ScrollViewWrapper();
_iconview = new anywheresoftware.b4a.objects.ImageViewWrapper();
_eventmodule = new Object();
_boxpanel = new anywheresoftware.b4a.objects.PanelWrapper();
_shadowpanel = new anywheresoftware.b4a.objects.PanelWrapper();
_eventprefix = "";
_orientation = "";
_iconfilename = "";
_buttoncount = (int) (0);
_pos_box = (int) (0);
_buttoncolor = (int) (0);
_bt_textsize = 0;
_dialogpanel = new anywheresoftware.b4a.objects.PanelWrapper();
_yesbutton = new anywheresoftware.b4a.objects.PanelWrapper();
_nobutton = new anywheresoftware.b4a.objects.PanelWrapper();
_cancelbutton = new anywheresoftware.b4a.objects.PanelWrapper();
_titlelabel = new anywheresoftware.b4a.objects.LabelWrapper();
_messagelabel = new anywheresoftware.b4a.objects.LabelWrapper();
_yeslabel = new anywheresoftware.b4a.objects.LabelWrapper();
_nolabel = new anywheresoftware.b4a.objects.LabelWrapper();
_cancellabel = new anywheresoftware.b4a.objects.LabelWrapper();
_pressedbuttontag = "";
_slideanimation = new anywheresoftware.b4a.objects.AnimationWrapper();
_hideanimation = new anywheresoftware.b4a.objects.AnimationWrapper();
// Makes both names refer to one animation; the object created on the previous line is dropped.
_hideanimation = _slideanimation;
_pos_box = (int) (0);
_iconbitmap = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
return "";
}
/**
 * Takes the activity that hosts the box, the callback module and prefix, and the button texts (an
 * empty text gives Yes, No or Cancel). It also takes "V" for stacked buttons, the visible button
 * count, the dialog width and height in pixels, the colours, the button height in dip and an asset
 * icon file name.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.ActivityWrapper _parentpage,Object _eventmodule1,String _eventprefix1,String _yestext,String _notext,String _canceltext,String _orientation1,int _numbuttonshow,double _width_txb,double _height_txb,int _titletextcolor,int _titlecolor,int _contentcolor,int _boxcolor,int _buttontextcolor,int _buttheight,String _iconfile) throws Exception{
innerInitialize(_ba);
// CallSubNew runs main's disabilita_pan at once, before any view is built.
__c.CallSubNew(ba,main.getObject(),"disabilita_pan");
_iconfilename = _iconfile;
// A null or empty name leaves _iconbitmap uninitialized, which later moves the title to the left
// edge in place of the icon.
if (_iconfilename!= null && _iconfilename.equals("") == false) { 
_iconbitmap = __c.LoadBitmap(__c.File.getDirAssets(),_iconfilename);
 };
_eventmodule = _eventmodule1;
_orientation = _orientation1;
_buttoncount = _numbuttonshow;
// scale factor relative to a 320x480 dip reference screen
String _scale = BA.NumberToString(((__c.PerXToCurrent((float) (100),ba)+__c.PerYToCurrent((float) (100),ba))/(double)(__c.DipToCurrent(320)+__c.DipToCurrent(480))-1));
// Example: a 640x960 px screen at density 1.5 gives (640+960)/(480+720)-1 = 0.333, so _newscale =
// 1+0.3*0.333 = 1.1; a screen of exactly 320x480 dip gives 1.0. Both strings are parsed back with
// Double.parseDouble wherever they are used.
String _newscale = BA.NumberToString((1+0.3*Double.parseDouble(_scale)));
_eventprefix = _eventprefix1;
_buttoncolor = _boxcolor;
// The event name BackPanel routes the box's touches to _backpanel_touch. The three buttons share
// PressedButton, so one handler serves them all and tells them apart by Sender and tag.
_boxpanel.Initialize(ba,"BackPanel");
_dialogpanel.Initialize(ba,"");
_shadowpanel.Initialize(ba,"");
_iconview.Initialize(ba,"");
_iconview.setGravity(__c.Gravity.FILL);
_titlelabel.Initialize(ba,"");
_scrollview.Initialize(ba,__c.DipToCurrent(0));
_messagelabel.Initialize(ba,"");
_yesbutton.Initialize(ba,"PressedButton");
_nobutton.Initialize(ba,"PressedButton");
_cancelbutton.Initialize(ba,"PressedButton");
_yeslabel.Initialize(ba,"");
_nolabel.Initialize(ba,"");
_cancellabel.Initialize(ba,"");
// the box starts off screen on the right and slides in
_parentpage.AddView((android.view.View)(_boxpanel.getObject()),__c.PerXToCurrent((float) (100),ba),__c.DipToCurrent(0),__c.PerXToCurrent((float) (100),ba),__c.PerYToCurrent((float) (100),ba));
_boxpanel.setColor(__c.Colors.Transparent);
// The dialog is added full-screen first, then cut to the requested size and centred. Example: a
// 100%x of 720 and a width of 600 give a left of 60.
_boxpanel.AddView((android.view.View)(_dialogpanel.getObject()),__c.DipToCurrent(0),__c.DipToCurrent(0),__c.PerXToCurrent((float) (100),ba),__c.PerYToCurrent((float) (100),ba));
_dialogpanel.setWidth((int) (_width_txb));
_dialogpanel.setHeight((int) (_height_txb));
_dialogpanel.setColor(_boxcolor);
_dialogpanel.setLeft((int) ((__c.PerXToCurrent((float) (100),ba)-_dialogpanel.getWidth())/(double)2));
_dialogpanel.setTop((int) ((__c.PerYToCurrent((float) (100),ba)-_dialogpanel.getHeight())/(double)2));
_boxpanel.AddView((android.view.View)(_shadowpanel.getObject()),(int) (_dialogpanel.getLeft()-__c.DipToCurrent(6)*Double.parseDouble(_newscale)),(int) (_dialogpanel.getTop()-__c.DipToCurrent(4)*Double.parseDouble(_newscale)),(int) (_dialogpanel.getWidth()+__c.DipToCurrent(15)*Double.parseDouble(_newscale)),(int) (_dialogpanel.getHeight()+__c.DipToCurrent(15)*Double.parseDouble(_newscale)));
_shadowpanel.SendToBack();
// button height
int _bt_size = __c.DipToCurrent(_buttheight);
_dialogpanel.AddView((android.view.View)(_iconview.getObject()),__c.DipToCurrent(5),__c.DipToCurrent(5),__c.DipToCurrent(50),__c.DipToCurrent(50));
_dialogpanel.AddView((android.view.View)(_titlelabel.getObject()),__c.DipToCurrent(60),__c.DipToCurrent(0),_dialogpanel.getWidth(),__c.DipToCurrent(60));
_dialogpanel.AddView((android.view.View)(_scrollview.getObject()),__c.DipToCurrent(5),__c.DipToCurrent(70),_dialogpanel.getWidth(),__c.DipToCurrent(60));
// All three buttons start stacked at the bottom edge, each 1 dip shorter than _bt_size. Their
// widths and lefts are set further down, and their tops too in vertical layout.
_dialogpanel.AddView((android.view.View)(_yesbutton.getObject()),__c.DipToCurrent(0),(int) (_dialogpanel.getHeight()-_bt_size),_bt_size,(int) (_bt_size-__c.DipToCurrent(1)));
_dialogpanel.AddView((android.view.View)(_nobutton.getObject()),__c.DipToCurrent(0),(int) (_dialogpanel.getHeight()-_bt_size),_bt_size,(int) (_bt_size-__c.DipToCurrent(1)));
_dialogpanel.AddView((android.view.View)(_cancelbutton.getObject()),__c.DipToCurrent(0),(int) (_dialogpanel.getHeight()-_bt_size),_bt_size,(int) (_bt_size-__c.DipToCurrent(1)));
_scrollview.getPanel().AddView((android.view.View)(_messagelabel.getObject()),__c.DipToCurrent(0),__c.DipToCurrent(0),_scrollview.getWidth(),_scrollview.getHeight());
// The message label's top inside the scroll panel is 0, so its height becomes the yes button top
// minus 10 dip.
_messagelabel.setHeight((int) (_yesbutton.getTop()-_messagelabel.getTop()-__c.DipToCurrent(10)));
// The scroll view is then made 1.5 times the dialog height, with its inner panel matched; the
// content subs below recompute both.
_scrollview.setHeight((int) (_dialogpanel.getHeight()*1.5));
_scrollview.getPanel().setHeight(_scrollview.getHeight());
// vertical orientation: buttons stacked one below the other
if (_orientation1.toUpperCase().equals("V")) { 
// Example: height 300, _bt_size 40 and 3 buttons put yes at 180 and no at 222. Outside vertical
// layout all three stay at height-_bt_size.
_yesbutton.setTop((int) (_dialogpanel.getHeight()-_bt_size*_numbuttonshow));
_nobutton.setTop((int) (_yesbutton.getTop()+_bt_size+__c.DipToCurrent(2)));
_cancelbutton.setTop((int) (_nobutton.getTop()+_bt_size+__c.DipToCurrent(2)));
 };
// With no icon the title is trimmed and moved to 5 dip. The width line below uses that new left,
// so the title spans the whole dialog.
if (_iconbitmap.IsInitialized()) { 
_iconview.SetBackgroundImage((_iconbitmap.getObject()));
 }else {
_titlelabel.setText(BA.ObjectToCharSequence(_titlelabel.getText().trim()));
_titlelabel.setLeft(__c.DipToCurrent(5));
 };
_titlelabel.setWidth((int) (_dialogpanel.getWidth()-_titlelabel.getLeft()-__c.DipToCurrent(10)));
_titlelabel.setGravity(__c.Gravity.CENTER_VERTICAL);
_titlelabel.setTextColor(_titletextcolor);
// Text sizes scale by _newscale, plus 4 for the title and 1 for the message; example: 16 at a
// scale of 1.1 gives a title of 21.6.
_titlelabel.setTextSize((float) (_titlelabel.getTextSize()*Double.parseDouble(_newscale)+4));
_titlelabel.setColor(_titlecolor);
_messagelabel.setWidth((int) (_dialogpanel.getWidth()-_messagelabel.getLeft()-__c.DipToCurrent(10)));
_messagelabel.setGravity(__c.Gravity.CENTER);
_messagelabel.setTextColor(_contentcolor);
_messagelabel.setTextSize((float) (_messagelabel.getTextSize()*Double.parseDouble(_newscale)+1));
// Truncated to int before the comparison below.
_bt_textsize = (int) (_messagelabel.getTextSize());
// Button text takes the message size, reduced by a factor of 1.5 when it exceeds a third of the
// button height. Example: _bt_size 45 gives a limit of 15, so a size of 18 becomes 12.
if (_bt_size/(double)3.0<_bt_textsize) { 
_bt_textsize = (int) (_messagelabel.getTextSize()/(double)1.5);
 };
_yeslabel.setTextSize(_bt_textsize);
_nolabel.setTextSize(_bt_textsize);
_cancellabel.setTextSize(_bt_textsize);
String _sz = "";
// Horizontal example: a width of 600 and 3 buttons give 600/3-2 = 198 each, with yes at 1, no at
// 198+3 = 201 and cancel at 198+198+6 = 402. In vertical layout each button takes the full width,
// yes at 1 dip and the others at 0.
if (_orientation.toUpperCase().equals("V")) { 
_sz = BA.NumberToString(_dialogpanel.getWidth());
 }else {
_sz = BA.NumberToString((_dialogpanel.getWidth()/(double)_buttoncount-2));
 };
_yesbutton.setWidth((int) (Double.parseDouble(_sz)));
_yesbutton.setLeft(__c.DipToCurrent(1));
// _pressedbutton_touch copies this tag to _pressedbuttontag.
_yesbutton.setTag((Object)("yes"));
// The label is sized to the button as it stands at this point.
_yesbutton.AddView((android.view.View)(_yeslabel.getObject()),__c.DipToCurrent(0),__c.DipToCurrent(0),_yesbutton.getWidth(),_yesbutton.getHeight());
_yeslabel.setGravity(__c.Gravity.CENTER);
_yeslabel.setTextColor(_buttontextcolor);
if ((_yestext).equals("")) { 
_yeslabel.setText(BA.ObjectToCharSequence("Yes"));
 }else {
_yeslabel.setText(BA.ObjectToCharSequence(_yestext));
 };
_nobutton.setWidth((int) (Double.parseDouble(_sz)));
if (_orientation.toUpperCase().equals("V")) { 
_nobutton.setLeft(__c.DipToCurrent(0));
 }else {
_nobutton.setLeft((int) (_yesbutton.getWidth()+__c.DipToCurrent(3)));
 };
_nobutton.setTag((Object)("no"));
_nobutton.AddView((android.view.View)(_nolabel.getObject()),__c.DipToCurrent(0),__c.DipToCurrent(0),_nobutton.getWidth(),_nobutton.getHeight());
_nolabel.setGravity(__c.Gravity.CENTER);
_nolabel.setTextColor(_buttontextcolor);
if ((_notext).equals("")) { 
_nolabel.setText(BA.ObjectToCharSequence("No"));
 }else {
_nolabel.setText(BA.ObjectToCharSequence(_notext));
 };
_cancelbutton.setWidth((int) (Double.parseDouble(_sz)));
if (_orientation.toUpperCase().equals("V")) { 
_cancelbutton.setLeft(__c.DipToCurrent(0));
 }else {
_cancelbutton.setLeft((int) (_yesbutton.getWidth()+_nobutton.getWidth()+__c.DipToCurrent(6)));
 };
_cancelbutton.setTag((Object)("cancel"));
_cancelbutton.AddView((android.view.View)(_cancellabel.getObject()),__c.DipToCurrent(0),__c.DipToCurrent(0),_cancelbutton.getWidth(),_cancelbutton.getHeight());
_cancellabel.setGravity(__c.Gravity.CENTER);
_cancellabel.setTextColor(_buttontextcolor);
if ((_canceltext).equals("")) { 
_cancellabel.setText(BA.ObjectToCharSequence("Cancel"));
 }else {
_cancellabel.setText(BA.ObjectToCharSequence(_canceltext));
 };
// Starts the slide-in only after every view is placed.
_apre_box();
return "";
}
/**
 * In a dialog taller than wide, the icon moves above the message. Example at density 1: a title
 * height of 60 puts the icon at 90, and a 50 dip icon becomes 25 high and 50 wide, centred at 125
 * in a dialog 300 wide. A wider dialog hides the icon and lets the message fill the space from the
 * title to the buttons.
 */
public String  _mbicon_top() throws Exception{
if (_dialogpanel.getHeight()>_dialogpanel.getWidth()) { 
_iconview.setTop((int) (_titlelabel.getHeight()*1.5));
_iconview.setHeight((int) (_iconview.getHeight()*0.5));
_iconview.setWidth(_iconview.getHeight()*2);
_iconview.setLeft((int) (_dialogpanel.getWidth()*0.5-_iconview.getWidth()*0.5));
_scrollview.setTop((int) (_iconview.getTop()+_iconview.getHeight()+_scrollview.getHeight()*0.45-_messagelabel.getHeight()*0.5));
_scrollview.setHeight(_messagelabel.getHeight());
 }else {
_iconview.setHeight((int) (0));
_scrollview.setTop(_titlelabel.getHeight());
_scrollview.setHeight((int) (_yesbutton.getTop()-_scrollview.getTop()));
 };
return "";
}
/**
 * Multiplies the current size, so calls compound: two calls with 1.2 give 1.44 times the size.
 */
public String  _message_text_size(double _number) throws Exception{
_messagelabel.setTextSize((float) (_messagelabel.getTextSize()*_number));
return "";
}
public String  _pressedbutton_touch(int _action,float _x,float _y) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _p = null;
_p = new anywheresoftware.b4a.objects.PanelWrapper();
// Sender is the panel that raised the touch, so this one handler serves all three buttons.
_p.setObject((android.view.ViewGroup)(__c.Sender(ba)));
// Down paints the panel teal. Up restores _buttoncolor, the dialog colour, records the tag
// set in _initialize, and disables all three buttons so a second press is ignored until
// _but_enable.
if (_action==_p.TOUCH_ACTION_DOWN) { 
_p.setColor(__c.Colors.ARGB((int) (255),(int) (0),(int) (140),(int) (140)));};
if (_action==_p.TOUCH_ACTION_UP) { 
_p.setColor(_buttoncolor);
_pressedbuttontag = BA.ObjectToString(_p.getTag());
_but_disable();
// The callback runs only if prefix_risp exists in the module. Because it is delayed, it starts
// after this touch event returns, when _pressedbuttontag is already set.
if (__c.SubExists(ba,_eventmodule,_eventprefix+"_risp")) { 
__c.CallSubDelayed(ba,_eventmodule,_eventprefix+"_risp");};
};
return "";
}
/**
 * Unlike _initialize, the icon subs do not check _iconfilename for null or empty before loading it
 * from assets.
 */
public String  _set_icon() throws Exception{
_iconbitmap = __c.LoadBitmap(__c.File.getDirAssets(),_iconfilename);
_iconview.SetBackgroundImage((_iconbitmap.getObject()));
return "";
}
/**
 * Example: icon_on.png has 11 characters; keeping the first 5 gives icon_, and so icon_of.png. A
 * name shorter than 6 characters makes substring throw.
 */
public String  _set_icon_of() throws Exception{
// replaces the last 6 characters of the icon file name with "of.png"
_iconbitmap = __c.LoadBitmap(__c.File.getDirAssets(),_iconfilename.substring((int) (0),(int) (_iconfilename.length()-6))+"of.png");
_iconview.SetBackgroundImage((_iconbitmap.getObject()));
return "";
}
/**
 * Example: icon_of.png becomes icon_ plus on.png, giving icon_on.png.
 */
public String  _set_icon_on() throws Exception{
// replaces the last 6 characters of the icon file name with "on.png"
_iconbitmap = __c.LoadBitmap(__c.File.getDirAssets(),_iconfilename.substring((int) (0),(int) (_iconfilename.length()-6))+"on.png");
_iconview.SetBackgroundImage((_iconbitmap.getObject()));
return "";
}
/**
 * Loads the same name with the prefix 2_, so bell.png becomes 2_bell.png.
 */
public String  _set_icon2() throws Exception{
_iconbitmap = __c.LoadBitmap(__c.File.getDirAssets(),"2_"+_iconfilename);
_iconview.SetBackgroundImage((_iconbitmap.getObject()));
return "";
}
/**
 * Alignment is matched case-insensitively on L, C or R; any other value matches none and keeps the
 * LEFT default set before the switch.
 */
public String  _setmessagetext(String _message_text,String _stringalign) throws Exception{
anywheresoftware.b4a.objects.StringUtils _s = null;
int _stringalign2 = 0;
_s = new anywheresoftware.b4a.objects.StringUtils();
_stringalign2 = __c.Gravity.LEFT;
switch (BA.switchObjectToInt(_stringalign.toUpperCase(),"L","C","R")) {
case 0: {
_stringalign2 = __c.Gravity.LEFT;
 break; }
case 1: {
_stringalign2 = __c.Gravity.CENTER;
 break; }
case 2: {
_stringalign2 = __c.Gravity.RIGHT;
 break; }
}
;
_messagelabel.setText(BA.ObjectToCharSequence(_message_text));
_messagelabel.setGravity(_stringalign2);
// The height is measured at the label's current width, so this sub must follow _initialize. The
// scroll panel and the label both take the full text height, so long text scrolls instead of being
// cut.
_scrollview.getPanel().setHeight(_s.MeasureMultilineTextHeight((android.widget.TextView)(_messagelabel.getObject()),BA.ObjectToCharSequence(_messagelabel.getText())));
_messagelabel.setHeight(_s.MeasureMultilineTextHeight((android.widget.TextView)(_messagelabel.getObject()),BA.ObjectToCharSequence(_messagelabel.getText())));
return "";
}
/**
 * Hides the icon and fits the scroll view between the title and the buttons. Example at density 1:
 * a dialog of 400, a title of 60 and buttons of 45 give a top of 65 and a height of 400-65-45-5 =
 * 285. The content is 8 dip narrower than the scroll view and the inner height is _contentheight,
 * so taller content scrolls.
 */
public String  _setcontentview(anywheresoftware.b4a.objects.PanelWrapper _panelview,int _contentheight) throws Exception{
_iconview.setHeight((int) (0));
// This 5 is in pixels, unlike the 5 dip in the next line.
_scrollview.setTop((int) (_titlelabel.getHeight()+_iconview.getHeight()+5));
_scrollview.setHeight((int) (_dialogpanel.getHeight()-_scrollview.getTop()-_yesbutton.getHeight()-__c.DipToCurrent(5)));
_scrollview.getPanel().AddView((android.view.View)(_panelview.getObject()),(int) (0),(int) (0),_scrollview.getWidth()-__c.DipToCurrent(8),_contentheight);
_scrollview.getPanel().setHeight(_contentheight);
return "";
}
/**
 * Keeps the icon and starts the content two title heights plus the icon height down; example: a
 * title of 60 and an icon of 50 give a top of 170.
 */
public String  _setcontentviewtext(anywheresoftware.b4a.objects.PanelWrapper _panelview,int _contentheight) throws Exception{
_scrollview.setTop((int) (_titlelabel.getHeight()*2+_iconview.getHeight()));
_scrollview.setHeight((int) (_dialogpanel.getHeight()-_scrollview.getTop()-_yesbutton.getHeight()-__c.DipToCurrent(5)));
_scrollview.getPanel().AddView((android.view.View)(_panelview.getObject()),(int) (0),(int) (0),_scrollview.getWidth()-__c.DipToCurrent(8),_contentheight);
_scrollview.getPanel().setHeight(_contentheight);
return "";
}
/**
 * Hides the title and icon, so the scroll view starts 5 px from the top, and centres the content
 * vertically. Example: a scroll height of 300 and content of 200 put it at 100/2 = 50. Content
 * taller than the scroll view gets a negative top, and the inner panel stays the scroll view's
 * height.
 */
public String  _setcontentviewcentered(anywheresoftware.b4a.objects.PanelWrapper _panelview,int _contentheight) throws Exception{
_titlelabel.setHeight((int) (0));
_iconview.setHeight((int) (0));
_scrollview.setTop((int) (_titlelabel.getHeight()+_iconview.getHeight()+5));
_scrollview.setHeight((int) (_dialogpanel.getHeight()-_scrollview.getTop()-_yesbutton.getHeight()-__c.DipToCurrent(5)));
_scrollview.getPanel().AddView((android.view.View)(_panelview.getObject()),(int) (0),(int) ((_scrollview.getHeight()-_contentheight)/(double)2),_scrollview.getWidth()-__c.DipToCurrent(8),_contentheight);
_scrollview.getPanel().setHeight(_scrollview.getHeight());
return "";
}
/**
 * Puts the view straight on the dialog at its top left, over the title and outside the scroll
 * view; only the scroll panel's inner height changes.
 */
public String  _setviewonpanel(anywheresoftware.b4a.objects.PanelWrapper _panelview,int _contentheight) throws Exception{
_dialogpanel.AddView((android.view.View)(_panelview.getObject()),(int) (0),(int) (0),_scrollview.getWidth()-__c.DipToCurrent(2),_contentheight);
_iconview.setHeight((int) (0));
_scrollview.getPanel().setHeight(_contentheight);
return "";
}
/**
 * Draws on the dialog panel's background through a canvas; the Invalidate at the end makes the
 * panel redraw.
 */
public String  _setviewseparator(int _titledivider,int _colordiv,int _colormessage) throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper _cv = null;
_cv = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
_cv.Initialize((android.view.View)(_dialogpanel.getObject()));
// The optional top rule is 3 px thick at _titledivider dip; zero or less skips it. The rule 2 dip
// above the yes button is always drawn.
if (_titledivider>0) { 
_cv.DrawLine((float) (__c.DipToCurrent(0)),(float) (__c.DipToCurrent(_titledivider)),(float) (__c.PerXToCurrent((float) (100),ba)),(float) (__c.DipToCurrent(_titledivider)),_colordiv,(float) (3));
 };
_cv.DrawLine((float) (__c.DipToCurrent(0)),(float) (_yesbutton.getTop()-__c.DipToCurrent(2)),(float) (__c.PerXToCurrent((float) (100),ba)),(float) (_yesbutton.getTop()-__c.DipToCurrent(2)),_colormessage,(float) (1));
// With 2 side-by-side buttons, a vertical rule splits the button row at half the width. Otherwise
// a rule goes above the no button, which in horizontal layout shares the yes top and so lands on
// the line drawn above.
if (_buttoncount==2&&_orientation.toUpperCase().equals("V")==__c.False) { 
_cv.DrawLine((float) ((_dialogpanel.getWidth()/(double)2)),(float) (_yesbutton.getTop()-__c.DipToCurrent(2)),(float) ((_dialogpanel.getWidth()/(double)2)),_dialogpanel.getHeight(),_colormessage,(float) (1));
 }else {
_cv.DrawLine((float) (__c.DipToCurrent(0)),(float) (_nobutton.getTop()-__c.DipToCurrent(2)),(float) (_dialogpanel.getWidth()),(float) (_nobutton.getTop()-__c.DipToCurrent(2)),_colormessage,(float) (1));
 };
// With 3 side-by-side buttons, rules go at a third of the width and at that point plus the yes
// width plus 3 dip; example: a width of 600 and a yes width of 198 give 200 and 401.
if (_buttoncount==3&&_orientation.toUpperCase().equals("V")==__c.False) { 
_cv.DrawLine((float) ((_dialogpanel.getWidth()/(double)3)),(float) (_yesbutton.getTop()-__c.DipToCurrent(2)),(float) ((_dialogpanel.getWidth()/(double)3)),_dialogpanel.getHeight(),_colormessage,(float) (1));
_cv.DrawLine((float) (((_dialogpanel.getWidth()/(double)3)+_yesbutton.getWidth()+__c.DipToCurrent(3))),(float) (_yesbutton.getTop()-__c.DipToCurrent(2)),(float) (((_dialogpanel.getWidth()/(double)3)+_yesbutton.getWidth()+__c.DipToCurrent(3))),_dialogpanel.getHeight(),_colormessage,(float) (1));
 }else {
_cv.DrawLine((float) (__c.DipToCurrent(0)),(float) (_cancelbutton.getTop()-__c.DipToCurrent(2)),(float) (_dialogpanel.getWidth()),(float) (_cancelbutton.getTop()-__c.DipToCurrent(2)),_colormessage,(float) (1));
 };
_dialogpanel.Invalidate();
return "";
}
/**
 * The drawable comes from rectdrawable, built with black, transparent, 0.78 and the dialog size,
 * and replaces the shadow panel's background.
 */
public String  _shadowcolor() throws Exception{
_shadowpanel.setBackground((android.graphics.drawable.Drawable)(_rectbackground._initialize(ba,__c.Colors.Black,__c.Colors.Transparent,(float) (0.78),_dialogpanel.getWidth(),_dialogpanel.getHeight()).getObject()));
return "";
}
/**
 * Turns the title into a full-width centred band with a wide icon banner below it. Example at
 * density 1 with a 300x400 dialog, a title of 60 and _newscale 1.1: the title becomes 60/2*1.1 =
 * 33, and the icon is 280 wide and 140 high at 100-70+33 = 63. The message then runs from 203 down
 * to 5 dip above the buttons.
 */
public String  _r_titlelabel() throws Exception{
// scale factor relative to a 320x480 dip reference screen
String _scale = BA.NumberToString(((__c.PerXToCurrent((float) (100),ba)+__c.PerYToCurrent((float) (100),ba))/(double)(__c.DipToCurrent(320)+__c.DipToCurrent(480))-1));
String _newscale = BA.NumberToString((1+0.3*Double.parseDouble(_scale)));
_titlelabel.setTop((int) (0));
_titlelabel.setLeft((int) (0));
_titlelabel.setWidth(_dialogpanel.getWidth());
_titlelabel.setHeight((int) (_titlelabel.getHeight()/(double)2*Double.parseDouble(_newscale)));
_titlelabel.setGravity(__c.Gravity.CENTER);
_iconview.setLeft(__c.DipToCurrent(10));
_iconview.setWidth((int) (_dialogpanel.getWidth()-__c.DipToCurrent(20)));
_iconview.setHeight((int) (_iconview.getWidth()/(double)2));
_iconview.setTop((int) (_dialogpanel.getHeight()*0.25-_iconview.getHeight()/(double)2+_titlelabel.getHeight()));
_iconview.setGravity(__c.Gravity.FILL);
_scrollview.setTop((int) (_iconview.getTop()+_iconview.getHeight()));
_scrollview.setHeight((int) (_dialogpanel.getHeight()-_scrollview.getTop()-_yesbutton.getHeight()-__c.DipToCurrent(5)));
return "";
}
/**
 * Stores the sender, then returns SubNotFound for every name, so no sub is run from here.
 */
@Override
public Object callSub(String _sub, Object _sender, Object[] _args) throws Exception {
BA.senderHolder.set(_sender);
return BA.SubDelegator.SubNotFound;
}
}
