/*
 * Builds and runs a modal message box over an activity. _initialize creates a dimmed full-screen
 * back panel parked just right of the screen. Inside it go a centred box panel with a shadow panel
 * behind it, plus an icon, a title, a message label in a scroll view, and three button panels laid
 * out vertically or side by side. It then fades the box in with _apre_box. The layout helpers
 * (_layoutbox, _mbicon_top, _addscrollcontent…) move these children afterwards, using the geometry
 * _initialize left. Releasing a button stores its tag in _pressedtag, disables the buttons and
 * calls the callback's <prefix>_risp sub; _chiude_box slides the back panel out and empties it.
 */
package ixlevik.web.agenda_2018_pro;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * Each instance drives one box, and every method works on the view fields below, so _initialize
 * must run before any other method.
 */
public class miomsgbox2 extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static map of sub names to methods, built by reflection once for the class and handed to the
     * BA of each later instance.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates this instance's BA only on the first call. It then runs _class_globals on every
     * call, so each _initialize starts from fresh, uninitialized view wrappers.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ixlevik.web.agenda_2018_pro.miomsgbox2");
            // Only the first instance of the class fills htSubs; later ones pass the already
            // loaded map into the BA constructor.
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba))
			   this.getClass().getMethod("_class_globals", ixlevik.web.agenda_2018_pro.miomsgbox2.class).invoke(this, new Object[] {null});
		else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public ixlevik.web.agenda_2018_pro.rectdrawable _backgrounddrawable = null;
public anywheresoftware.b4a.objects.ScrollViewWrapper _scrollview = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _iconview = null;
/**
 * Object whose <eventprefix>_risp sub is looked up and called when a button is released.
 */
public Object _callbacktarget = null;
public anywheresoftware.b4a.objects.PanelWrapper _backpanel = null;
public anywheresoftware.b4a.objects.PanelWrapper _shadowpanel = null;
public String _eventprefix = "";
/**
 * "V" (any case) stacks the buttons vertically; any other value lays them out side by side.
 */
public String _orientation = "";
/**
 * Number of buttons. In vertical layout it sets how high the first button starts; side by side it
 * divides the box width.
 */
public int _buttoncount = 0;
/**
 * Left position the back panel takes when the show animation ends, and the base of the close slide
 * distance.
 */
public int _pos_box = 0;
/**
 * Colour a button panel is set back to on release; _initialize sets it to the box colour.
 */
public int _buttoncolor = 0;
public int _bt_textsize = 0;
public anywheresoftware.b4a.objects.PanelWrapper _boxpanel = null;
public anywheresoftware.b4a.objects.PanelWrapper _yesbutton = null;
public anywheresoftware.b4a.objects.PanelWrapper _nobutton = null;
public anywheresoftware.b4a.objects.PanelWrapper _cancelbutton = null;
public anywheresoftware.b4a.objects.LabelWrapper _titlelabel = null;
public anywheresoftware.b4a.objects.LabelWrapper _messagelabel = null;
public anywheresoftware.b4a.objects.LabelWrapper _yeslabel = null;
public anywheresoftware.b4a.objects.LabelWrapper _nolabel = null;
public anywheresoftware.b4a.objects.LabelWrapper _cancellabel = null;
/**
 * Tag of the last released button: "yes", "no" or "cancel".
 */
public String _pressedtag = "";
public anywheresoftware.b4a.objects.AnimationWrapper _show = null;
public anywheresoftware.b4a.objects.AnimationWrapper _hide = null;
public b4a.example.dateutils _dateutils = null;
public ixlevik.web.agenda_2018_pro.main _main = null;
public ixlevik.web.agenda_2018_pro.slidingpanels _slidingpanels = null;
public ixlevik.web.agenda_2018_pro.wid_age_2x2 _wid_age_2x2 = null;
public ixlevik.web.agenda_2018_pro.wid_age_3x4 _wid_age_3x4 = null;
public ixlevik.web.agenda_2018_pro.wid_age_4x4 _wid_age_4x4 = null;
public ixlevik.web.agenda_2018_pro.wid_age_3x3 _wid_age_3x3 = null;
/**
 * Places the caller's panel straight into the box panel at its top-left corner, 2 dip narrower
 * than the scroll view. It collapses the icon and sets the scroll view's inner panel to the same
 * height bh.
 */
public String _addboxcontent(anywheresoftware.b4a.objects.PanelWrapper _bcnt,int _bh) throws Exception{
_boxpanel.AddView((android.view.View)(_bcnt.getObject()),(int) (0),(int) (0),(int) (_scrollview.getWidth()-__c.DipToCurrent((int) (2))),_bh);
_iconview.setHeight((int) (0));
_scrollview.getPanel().setHeight(_bh);
return "";
}
/**
 * The icon is collapsed first, so the scroll view's top becomes title height + 5 pixels. Its
 * height then fills down to 5 dip above the yes button. Example at density 2: box 600, title 120,
 * button 100 gives top 125 and height 600-125-100-10 = 365.
 */
public String _addscrollcontent(anywheresoftware.b4a.objects.PanelWrapper _scnt,int _sh) throws Exception{
_iconview.setHeight((int) (0));
_scrollview.setTop((int) (_titlelabel.getHeight()+_iconview.getHeight()+5));
_scrollview.setHeight((int) (_boxpanel.getHeight()-_scrollview.getTop()-_yesbutton.getHeight()-__c.DipToCurrent((int) (5))));
_scrollview.getPanel().AddView((android.view.View)(_scnt.getObject()),(int) (0),(int) (0),(int) (_scrollview.getWidth()-__c.DipToCurrent((int) (8))),_sh);
_scrollview.getPanel().setHeight(_sh);
return "";
}
public String _addscrollcontentbelowtitle(anywheresoftware.b4a.objects.PanelWrapper _scnt,int _sh) throws Exception{
// Unlike _addscrollcontent, the icon is not collapsed here, so its current height pushes the
// scroll view below twice the title height.
_scrollview.setTop((int) ((2*_titlelabel.getHeight())+_iconview.getHeight()));
_scrollview.setHeight((int) (_boxpanel.getHeight()-_scrollview.getTop()-_yesbutton.getHeight()-__c.DipToCurrent((int) (5))));
_scrollview.getPanel().AddView((android.view.View)(_scnt.getObject()),(int) (0),(int) (0),(int) (_scrollview.getWidth()-__c.DipToCurrent((int) (8))),_sh);
_scrollview.getPanel().setHeight(_sh);
return "";
}
/**
 * Shows the box: the back panel is made visible and brought in front of the page's other views,
 * then faded from alpha 0 to 1.
 */
public String _apre_box() throws Exception{
_backpanel.setVisible(__c.True);
_backpanel.BringToFront();
// The event name "apre_box" makes the animation end raise _apre_box_animationend.
_show.InitializeAlpha(ba,"apre_box",(float) (0),(float) (1));
// _class_globals makes _hide refer to the same object as _show, so this sets the 200 ms duration
// of the fade.
_hide.setDuration((long) (200));
_show.Start((android.view.View)(_backpanel.getObject()));
return "";
}
/**
 * The back panel still sits at left = 100%x after the fade, since a view animation does not move
 * the view itself; here it is moved to _pos_box.
 */
public String _apre_box_animationend() throws Exception{
_backpanel.setLeft(_pos_box);
return "";
}
/**
 * Raised for touches on the back panel, whose event name is "BackPanel".
 */
public String _backpanel_touch(int _action,float _x,float _y) throws Exception{
if (__c.SubExists(ba,_callbacktarget,_eventprefix+"_risp")) { 
 };
return "";
}
/**
 * Disables all three button panels; _but_enable reverses it.
 */
public String _but_disable() throws Exception{
_yesbutton.setEnabled(__c.False);
_nobutton.setEnabled(__c.False);
_cancelbutton.setEnabled(__c.False);
return "";
}
public String _but_enable() throws Exception{
_yesbutton.setEnabled(__c.True);
_nobutton.setEnabled(__c.True);
_cancelbutton.setEnabled(__c.True);
return "";
}
/**
 * Slides the back panel right from its place to x = 100%x - _pos_box. Example: with _pos_box 0 on
 * a 720 px screen it moves 720 px, ending just off the right edge. The 200 ms duration goes
 * through the shared _hide/_show object.
 */
public String _chiude_box() throws Exception{
_show.InitializeTranslate(ba,"chiude_box",__c.DipToCurrent((int) (0)),__c.DipToCurrent((int) (0)),__c.PerXToCurrent((float) (100),ba)-_pos_box,__c.DipToCurrent((int) (0)));
_hide.setDuration((long) (200));
_show.Start((android.view.View)(_backpanel.getObject()));
return "";
}
/**
 * Fixes the real left at the screen width so the panel stays off-screen once the animation's
 * transform ends. It then removes all child views, so showing the box again needs a new
 * _initialize.
 */
public String _chiude_box_animationend() throws Exception{
_backpanel.setLeft(__c.PerXToCurrent((float) (100),ba));
_backpanel.SendToBack();
_backpanel.RemoveAllViews();
return "";
}
/**
 * Resets every field to a new, uninitialized wrapper and the numbers and strings to 0 and "". A
 * box shown earlier stays in its parent page.
 */
public String _class_globals() throws Exception{
_backgrounddrawable = new ixlevik.web.agenda_2018_pro.rectdrawable();
_scrollview = new anywheresoftware.b4a.objects.ScrollViewWrapper();
_iconview = new anywheresoftware.b4a.objects.ImageViewWrapper();
_callbacktarget = new Object();
_backpanel = new anywheresoftware.b4a.objects.PanelWrapper();
_shadowpanel = new anywheresoftware.b4a.objects.PanelWrapper();
_eventprefix = "";
_orientation = "";
_buttoncount = 0;
_pos_box = 0;
_buttoncolor = 0;
_bt_textsize = 0;
_boxpanel = new anywheresoftware.b4a.objects.PanelWrapper();
_yesbutton = new anywheresoftware.b4a.objects.PanelWrapper();
_nobutton = new anywheresoftware.b4a.objects.PanelWrapper();
_cancelbutton = new anywheresoftware.b4a.objects.PanelWrapper();
_titlelabel = new anywheresoftware.b4a.objects.LabelWrapper();
_messagelabel = new anywheresoftware.b4a.objects.LabelWrapper();
_yeslabel = new anywheresoftware.b4a.objects.LabelWrapper();
_nolabel = new anywheresoftware.b4a.objects.LabelWrapper();
_cancellabel = new anywheresoftware.b4a.objects.LabelWrapper();
_pressedtag = "";
_show = new anywheresoftware.b4a.objects.AnimationWrapper();
_hide = new anywheresoftware.b4a.objects.AnimationWrapper();
// From here on both fields refer to the one animation object; the wrapper created just above is
// dropped.
_hide = _show;
_pos_box = (int) (0);
return "";
}
/**
 * boxwidth and boxheight are used as pixels, buttheight as dip. An uninitialized icn means no
 * icon, and empty button texts fall back to "Yes", "No" and "Cancel".
 */
public String _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.ActivityWrapper _parentpage,Object _callbacktarget1,String _eventprefix1,String _ybtext,String _nbtext,String _cbtext,String _orientation1,int _buttoncount1,double _boxwidth,double _boxheight,int _titletextcolor,int _titlecolor,int _contentcolor,int _boxcolor,int _buttontextcolor,int _buttheight,anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _icn) throws Exception{
innerInitialize(_ba);
String _scale = "";
String _newscale = "";
int _bt_size = 0;
String _width = "";
// Assigned after innerInitialize because _class_globals would otherwise reset these fields.
_callbacktarget = _callbacktarget1;
_orientation = _orientation1;
_buttoncount = _buttoncount1;
// scale factor of the current screen relative to a 320x480 dip screen
_scale = BA.NumberToString((__c.PerXToCurrent((float) (100),ba)+__c.PerYToCurrent((float) (100),ba))/(double)(__c.DipToCurrent((int) (320))+__c.DipToCurrent((int) (480)))-1);
// Example: at density 2 on a 720x1280 px screen, scale = 2000/1600 - 1 = 0.25, so newscale =
// 1.075. On a 320x480 dip screen newscale is exactly 1.
_newscale = BA.NumberToString(Double.parseDouble(_scale)*0.3+1);
// The new prefix only affects calls made from now on, through _pressedbutton_touch and
// _backpanel_touch.
_eventprefix = _eventprefix1;
_buttoncolor = _boxcolor;
// Only the back panel and the buttons get event names. All three buttons share "PressedButton" and
// are told apart in _pressedbutton_touch by Sender and tag.
_backpanel.Initialize(ba,"BackPanel");
_boxpanel.Initialize(ba,"");
_shadowpanel.Initialize(ba,"");
_iconview.Initialize(ba,"");
_iconview.setGravity(__c.Gravity.FILL);
_titlelabel.Initialize(ba,"");
_scrollview.Initialize(ba,__c.DipToCurrent((int) (0)));
_messagelabel.Initialize(ba,"");
_yesbutton.Initialize(ba,"PressedButton");
_nobutton.Initialize(ba,"PressedButton");
_cancelbutton.Initialize(ba,"PressedButton");
_yeslabel.Initialize(ba,"");
_nolabel.Initialize(ba,"");
_cancellabel.Initialize(ba,"");
// The back panel covers a full screen but starts at left = 100%x, just off the right edge, until
// _apre_box_animationend moves it.
_parentpage.AddView((android.view.View)(_backpanel.getObject()),__c.PerXToCurrent((float) (100),ba),__c.DipToCurrent((int) (0)),__c.PerXToCurrent((float) (100),ba),__c.PerYToCurrent((float) (100),ba));
// Alpha 160 of 255 gives a translucent black that dims the page behind the box.
_backpanel.setColor(__c.Colors.ARGB((int) (160),(int) (0),(int) (0),(int) (0)));
_backpanel.AddView((android.view.View)(_boxpanel.getObject()),__c.DipToCurrent((int) (0)),__c.DipToCurrent((int) (0)),__c.PerXToCurrent((float) (100),ba),__c.PerYToCurrent((float) (100),ba));
_boxpanel.setWidth((int) (_boxwidth));
_boxpanel.setHeight((int) (_boxheight));
_boxpanel.setColor(_boxcolor);
// Centres the box. Example: screen 720×1280 with box 600×800 gives left 60 and top 240.
_boxpanel.setLeft((int) ((__c.PerXToCurrent((float) (100),ba)-_boxpanel.getWidth())/(double)2));
_boxpanel.setTop((int) ((__c.PerYToCurrent((float) (100),ba)-_boxpanel.getHeight())/(double)2));
// The shadow reaches 6*newscale dip to the left and 4*newscale dip above the box, and 9*newscale
// dip beyond its right and 11*newscale dip beyond its bottom.
_backpanel.AddView((android.view.View)(_shadowpanel.getObject()),(int) (_boxpanel.getLeft()-__c.DipToCurrent((int) (6))*Double.parseDouble(_newscale)),(int) (_boxpanel.getTop()-__c.DipToCurrent((int) (4))*Double.parseDouble(_newscale)),(int) (_boxpanel.getWidth()+__c.DipToCurrent((int) (15))*Double.parseDouble(_newscale)),(int) (_boxpanel.getHeight()+__c.DipToCurrent((int) (15))*Double.parseDouble(_newscale)));
// Sends the shadow behind the box panel so the box is drawn over it.
_shadowpanel.SendToBack();
// Button height in pixels, also used as the buttons' first width until _width is applied.
_bt_size = __c.DipToCurrent(_buttheight);
_boxpanel.AddView((android.view.View)(_iconview.getObject()),__c.DipToCurrent((int) (5)),__c.DipToCurrent((int) (5)),__c.DipToCurrent((int) (50)),__c.DipToCurrent((int) (50)));
_boxpanel.AddView((android.view.View)(_titlelabel.getObject()),__c.DipToCurrent((int) (60)),__c.DipToCurrent((int) (0)),_boxpanel.getWidth(),__c.DipToCurrent((int) (60)));
_boxpanel.AddView((android.view.View)(_scrollview.getObject()),__c.DipToCurrent((int) (5)),__c.DipToCurrent((int) (70)),_boxpanel.getWidth(),__c.DipToCurrent((int) (60)));
// All three buttons start at the same place at the bottom of the box, 1 dip shorter than bt_size.
// Side by side they keep this top and only left and width change later.
_boxpanel.AddView((android.view.View)(_yesbutton.getObject()),__c.DipToCurrent((int) (0)),(int) (_boxpanel.getHeight()-_bt_size),_bt_size,(int) (_bt_size-__c.DipToCurrent((int) (1))));
_boxpanel.AddView((android.view.View)(_nobutton.getObject()),__c.DipToCurrent((int) (0)),(int) (_boxpanel.getHeight()-_bt_size),_bt_size,(int) (_bt_size-__c.DipToCurrent((int) (1))));
_boxpanel.AddView((android.view.View)(_cancelbutton.getObject()),__c.DipToCurrent((int) (0)),(int) (_boxpanel.getHeight()-_bt_size),_bt_size,(int) (_bt_size-__c.DipToCurrent((int) (1))));
// The message label starts at the scroll view's first size: box width by 60 dip.
_scrollview.getPanel().AddView((android.view.View)(_messagelabel.getObject()),__c.DipToCurrent((int) (0)),__c.DipToCurrent((int) (0)),_scrollview.getWidth(),_scrollview.getHeight());
// Stretches the label down to 10 dip above the buttons. Example: box 600, bt_size 100 and density
// 2 give 500 - 0 - 20 = 480.
_messagelabel.setHeight((int) (_yesbutton.getTop()-_messagelabel.getTop()-__c.DipToCurrent((int) (10))));
// Makes the scroll view 1.5 times the box height, with its inner panel matching; the layout
// helpers shrink it again.
_scrollview.setHeight((int) (_boxpanel.getHeight()*1.5));
_scrollview.getPanel().setHeight(_scrollview.getHeight());
if (_orientation.toUpperCase().equals("V")) { 
// Stacks the buttons upward from the bottom, 50 dip per button, with each next button 52 dip
// lower. Example: 3 buttons, density 2, box 600 give tops 300, 404 and 508.
_yesbutton.setTop((int) (_boxpanel.getHeight()-__c.DipToCurrent((int) (50))*_buttoncount));
_nobutton.setTop((int) (_yesbutton.getTop()+__c.DipToCurrent((int) (52))));
_cancelbutton.setTop((int) (_nobutton.getTop()+__c.DipToCurrent((int) (52))));
 };
// With an icon, the bitmap becomes the icon view's background. Without one, the title is moved
// from 60 dip to 5 dip to use the icon's space.
if (_icn.IsInitialized()==__c.True) { 
_iconview.SetBackgroundImage((android.graphics.Bitmap)(_icn.getObject()));
 }else {
_titlelabel.setText(BA.ObjectToCharSequence(_titlelabel.getText().trim()));
_titlelabel.setLeft(__c.DipToCurrent((int) (5)));
 };
// The title then reaches to 10 dip before the box's right edge, whichever left it got.
_titlelabel.setWidth((int) (_boxpanel.getWidth()-_titlelabel.getLeft()-__c.DipToCurrent((int) (10))));
_titlelabel.setGravity(__c.Gravity.CENTER_VERTICAL);
_titlelabel.setTextColor(_titletextcolor);
// Scales the title font. Example: size 14 with newscale 1.075 becomes 14×1.075+4 = 19.05.
_titlelabel.setTextSize((float) (_titlelabel.getTextSize()*Double.parseDouble(_newscale)+4));
_titlelabel.setColor(_titlecolor);
_messagelabel.setWidth((int) (_boxpanel.getWidth()-_messagelabel.getLeft()-__c.DipToCurrent((int) (10))));
_messagelabel.setGravity(__c.Gravity.CENTER);
_messagelabel.setTextColor(_contentcolor);
_messagelabel.setTextSize((float) (_messagelabel.getTextSize()*Double.parseDouble(_newscale)+1));
// Button text uses the message size unless that is more than a third of bt_size. Example: bt_size
// 40 px gives 13.3 < 16, so size 16 becomes (int)(16/1.5) = 10.
_bt_textsize = (int) (_messagelabel.getTextSize());
if (_bt_size/(double)3<_bt_textsize) { 
_bt_textsize = (int) (_messagelabel.getTextSize()/(double)1.5);};
_yeslabel.setTextSize(_bt_textsize);
_nolabel.setTextSize(_bt_textsize);
_cancellabel.setTextSize(_bt_textsize);
// Vertical buttons take the full box width. Side by side each gets box width / count - 2 px;
// example: 600 / 3 - 2 = 198.
if (_orientation.toUpperCase().equals("V")) { 
_width = BA.NumberToString(_boxpanel.getWidth());
 }else {
_width = BA.NumberToString((_boxpanel.getWidth()/(double)_buttoncount)-2);
 };
_yesbutton.setWidth((int) (Double.parseDouble(_width)));
_yesbutton.setLeft(__c.DipToCurrent((int) (1)));
// Tags are copied into _pressedtag when the button is released.
_yesbutton.setTag((Object)("yes"));
_yesbutton.AddView((android.view.View)(_yeslabel.getObject()),__c.DipToCurrent((int) (0)),__c.DipToCurrent((int) (0)),_yesbutton.getWidth(),_yesbutton.getHeight());
_yeslabel.setGravity(__c.Gravity.CENTER);
_yeslabel.setTextColor(_buttontextcolor);
if (_ybtext.equals("")) { 
_yeslabel.setText(BA.ObjectToCharSequence("Yes"));
 }else {
_yeslabel.setText(BA.ObjectToCharSequence(_ybtext));
 };
_nobutton.setWidth((int) (Double.parseDouble(_width)));
if (_orientation.toUpperCase().equals("V")) { 
_nobutton.setLeft(__c.DipToCurrent((int) (0)));}
else {
// Side by side, No starts 3 dip after Yes's width and Cancel 6 dip after both widths. Example:
// density 2 and width 198 give 204 and 408.
_nobutton.setLeft((int) (_yesbutton.getWidth()+__c.DipToCurrent((int) (3))));};
_nobutton.setTag((Object)("no"));
_nobutton.AddView((android.view.View)(_nolabel.getObject()),__c.DipToCurrent((int) (0)),__c.DipToCurrent((int) (0)),_nobutton.getWidth(),_nobutton.getHeight());
_nolabel.setGravity(__c.Gravity.CENTER);
_nolabel.setTextColor(_buttontextcolor);
if (_nbtext.equals("")) { 
_nolabel.setText(BA.ObjectToCharSequence("No"));
 }else {
_nolabel.setText(BA.ObjectToCharSequence(_nbtext));
 };
_cancelbutton.setWidth((int) (Double.parseDouble(_width)));
if (_orientation.toUpperCase().equals("V")) { 
_cancelbutton.setLeft(__c.DipToCurrent((int) (0)));}
else {
_cancelbutton.setLeft((int) (_yesbutton.getWidth()+_nobutton.getWidth()+__c.DipToCurrent((int) (6))));};
_cancelbutton.setTag((Object)("cancel"));
_cancelbutton.AddView((android.view.View)(_cancellabel.getObject()),__c.DipToCurrent((int) (0)),__c.DipToCurrent((int) (0)),_cancelbutton.getWidth(),_cancelbutton.getHeight());
_cancellabel.setGravity(__c.Gravity.CENTER);
_cancellabel.setTextColor(_buttontextcolor);
if (_cbtext.equals("")) { 
_cancellabel.setText(BA.ObjectToCharSequence("Cancel"));
 }else {
_cancellabel.setText(BA.ObjectToCharSequence(_cbtext));
 };
// The box starts fading in here, so layout helpers called after _initialize act on a box already
// being shown.
_apre_box();
return "";
}
/**
 * Draws divider lines with a canvas on the box panel. titledivider is a y in dip, and 0 or less
 * skips the title line. In side-by-side layout all buttons share one top, so the "else" lines fall
 * on the first line above the buttons.
 */
public String _drawdividers(int _titledivider,int _colordiv,int _colormessage) throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper _c1 = null;
_c1 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
_c1.Initialize((android.view.View)(_boxpanel.getObject()));
if (_titledivider>0) { 
_c1.DrawLine((float) (0),__c.DipToCurrent(_titledivider),__c.PerXToCurrent((float) (100),ba),__c.DipToCurrent(_titledivider),_colordiv,(float) (3));
 };
_c1.DrawLine((float) (0),(float) (_yesbutton.getTop()-__c.DipToCurrent((int) (2))),__c.PerXToCurrent((float) (100),ba),_yesbutton.getTop()-__c.DipToCurrent((int) (2)),_colormessage,(float) (1));
// Two side-by-side buttons get one vertical line at half the box width, from just above the
// buttons down to the bottom.
if (_buttoncount==2 && _orientation.toUpperCase().equals("V")==__c.False) { 
_c1.DrawLine((float) (_boxpanel.getWidth()/(double)2),(float) (_yesbutton.getTop()-__c.DipToCurrent((int) (2))),(float) (_boxpanel.getWidth()/(double)2),(float) (_boxpanel.getHeight()),_colormessage,(float) (1));
 }else {
_c1.DrawLine((float) (0),(float) (_nobutton.getTop()-__c.DipToCurrent((int) (2))),(float) (_boxpanel.getWidth()),_nobutton.getTop()-__c.DipToCurrent((int) (2)),_colormessage,(float) (1));
 };
if (_buttoncount==3 && _orientation.toUpperCase().equals("V")==__c.False) { 
// Three side-by-side buttons get vertical lines at width/3 and at width/3 + yes width + 3 dip.
_c1.DrawLine((float) (_boxpanel.getWidth()/(double)3),(float) (_yesbutton.getTop()-__c.DipToCurrent((int) (2))),(float) (_boxpanel.getWidth()/(double)3),(float) (_boxpanel.getHeight()),_colormessage,(float) (1));
_c1.DrawLine((float) ((_boxpanel.getWidth()/(double)3)+_yesbutton.getWidth()+__c.DipToCurrent((int) (3))),(float) (_yesbutton.getTop()-__c.DipToCurrent((int) (2))),(float) ((_boxpanel.getWidth()/(double)3)+_yesbutton.getWidth()+__c.DipToCurrent((int) (3))),(float) (_boxpanel.getHeight()),_colormessage,(float) (1));
 }else {
_c1.DrawLine((float) (0),(float) (_cancelbutton.getTop()-__c.DipToCurrent((int) (2))),(float) (_boxpanel.getWidth()),_cancelbutton.getTop()-__c.DipToCurrent((int) (2)),_colormessage,(float) (1));
 };
// Invalidate makes the box redraw so the canvas lines appear.
_boxpanel.Invalidate();
return "";
}
/**
 * Alternative layout: a title across the full box top, and a wide icon with a 2:1 width-to-height
 * ratio, centred around a quarter of the box height and pushed down by the title height.
 */
public String _layoutbox() throws Exception{
String _scale = "";
String _newscale = "";
// scale factor of the current screen relative to a 320x480 dip screen
_scale = BA.NumberToString((__c.PerXToCurrent((float) (100),ba)+__c.PerYToCurrent((float) (100),ba))/(double)(__c.DipToCurrent((int) (320))+__c.DipToCurrent((int) (480)))-1);
_newscale = BA.NumberToString(Double.parseDouble(_scale)*0.3+1);
_titlelabel.setTop((int) (0));
_titlelabel.setLeft((int) (0));
_titlelabel.setWidth(_boxpanel.getWidth());
// Example: title 120 px, newscale 1.075: new height 64.
_titlelabel.setHeight((int) ((_titlelabel.getHeight()/(double)2)*Double.parseDouble(_newscale)));
_titlelabel.setGravity(__c.Gravity.CENTER);
_iconview.setLeft(__c.DipToCurrent((int) (10)));
_iconview.setWidth((int) (_boxpanel.getWidth()-__c.DipToCurrent((int) (20))));
_iconview.setHeight((int) ((_iconview.getWidth()/(double)2)));
// Example: box height 800, icon height 280 and title 64 give top 200 - 140 + 64 = 124.
_iconview.setTop((int) ((_boxpanel.getHeight()*0.25)-_iconview.getHeight()/(double)2+_titlelabel.getHeight()));
_iconview.setGravity(__c.Gravity.FILL);
_scrollview.setTop((int) (_iconview.getTop()+_iconview.getHeight()));
// The scroll view fills from the icon's bottom to 5 dip above the yes button.
_scrollview.setHeight((int) (_boxpanel.getHeight()-_scrollview.getTop()-_yesbutton.getHeight()-__c.DipToCurrent((int) (5))));
return "";
}
/**
 * Reuses the sizes left by earlier calls, so its result depends on the current title, icon and
 * label heights.
 */
public String _mbicon_top() throws Exception{
// portrait box: the icon goes below the title, otherwise it is hidden
if (_boxpanel.getHeight()>_boxpanel.getWidth()) { 
_iconview.setTop((int) (1.5*_titlelabel.getHeight()));
// Halves the icon height, then makes it twice as wide as tall and centres it horizontally.
_iconview.setHeight((int) (_iconview.getHeight()*0.5));
_iconview.setWidth((int) (_iconview.getHeight()*2));
_iconview.setLeft((int) (0.5*_boxpanel.getWidth()-0.5*_iconview.getWidth()));
_scrollview.setTop((int) (_iconview.getTop()+_iconview.getHeight()+0.45*_scrollview.getHeight()-0.5*_messagelabel.getHeight()));
_scrollview.setHeight(_messagelabel.getHeight());
 }else {
_iconview.setHeight((int) (0));
_scrollview.setTop(_titlelabel.getHeight());
// The scroll view then runs from below the title straight down to the yes button.
_scrollview.setHeight((int) (_yesbutton.getTop()-_scrollview.getTop()));
 };
return "";
}
/**
 * Multiplies the current size, so repeated calls compound. Example: 16 with ts 1.25 becomes 20,
 * then 25.
 */
public String _message_text_size(double _ts) throws Exception{
_messagelabel.setTextSize((float) (_messagelabel.getTextSize()*_ts));
return "";
}
/**
 * Wraps the touched button from Sender. Action 0 (down) tints it teal; action 1 (up) restores
 * _buttoncolor, stores its tag, disables the buttons and calls <prefix>_risp if it exists. Other
 * actions are ignored.
 */
public String _pressedbutton_touch(int _action,float _x,float _y) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _bt = null;
_bt = new anywheresoftware.b4a.objects.PanelWrapper();
_bt.setObject((android.view.ViewGroup)(__c.Sender(ba)));
if (_action==0) { 
_bt.setColor(__c.Colors.ARGB((int) (255),(int) (0),(int) (140),(int) (140)));};
if (_action==1) { 
_bt.setColor(_buttoncolor);
_pressedtag = BA.ObjectToString(_bt.getTag());
_but_disable();
if (__c.SubExists(ba,_callbacktarget,_eventprefix+"_risp")) { 
// CallSubDelayed runs the callback after the current touch event has finished.
__c.CallSubDelayed(ba,_callbacktarget,_eventprefix+"_risp");};
 };
return "";
}
/**
 * Gives the shadow panel a drawable built by rectdrawable._initialize from black, transparent,
 * 0.78 and the box size.
 */
public String _setbackground() throws Exception{
_shadowpanel.setBackground((android.graphics.drawable.Drawable)(_backgrounddrawable._initialize(ba,__c.Colors.Black,__c.Colors.Transparent,(float) (0.78),_boxpanel.getWidth(),_boxpanel.getHeight()).getObject()));
return "";
}
public String _setmessagetext(String _t,String _align) throws Exception{
anywheresoftware.b4a.objects.StringUtils _su = null;
String _s = "";
_su = new anywheresoftware.b4a.objects.StringUtils();
_s = BA.NumberToString(__c.Gravity.LEFT);
// switchObjectToInt returns the index of the matching string or -1. An align other than L, C or R
// matches no case and keeps LEFT.
switch (BA.switchObjectToInt(_align.toUpperCase(),"L","C","R")) {
case 0: {
_s = BA.NumberToString(__c.Gravity.LEFT);
 break; }
case 1: {
_s = BA.NumberToString(__c.Gravity.CENTER);
 break; }
case 2: {
_s = BA.NumberToString(__c.Gravity.RIGHT);
 break; }
}
;
_messagelabel.setText(BA.ObjectToCharSequence(_t));
_messagelabel.setGravity((int) (Double.parseDouble(_s)));
// The measured height depends on the label's current width and text size, so set those before this
// call. Using it for both the inner panel and the label lets the scroll view scroll text taller
// than its visible area.
_scrollview.getPanel().setHeight(_su.MeasureMultilineTextHeight((android.widget.TextView)(_messagelabel.getObject()),BA.ObjectToCharSequence(_messagelabel.getText())));
_messagelabel.setHeight(_su.MeasureMultilineTextHeight((android.widget.TextView)(_messagelabel.getObject()),BA.ObjectToCharSequence(_messagelabel.getText())));
return "";
}
/**
 * Stores the sender in BA.senderHolder and returns SubNotFound for every sub name.
 */
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
