package ixlevik.web.agenda_2018_pro;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * A dialog's shadow: a width x height rectangle in the fill colour at the given opacity, over the
 * edge colour.
 */
public class rectdrawable extends B4AClass.ImplB4AClass {
public anywheresoftware.b4a.objects.drawable.BitmapDrawable  _initialize(BA _ba,int _fillcolor,int _edgecolor,float _alpha,int _width,int _height) throws Exception{
ba = _ba;
android.graphics.Bitmap _bmp = android.graphics.Bitmap.createBitmap(_width,_height,android.graphics.Bitmap.Config.ARGB_8888);
android.graphics.Canvas _cv = new android.graphics.Canvas(_bmp);
_cv.drawColor(_edgecolor);
android.graphics.Paint _paint = new android.graphics.Paint();
_paint.setColor(_fillcolor);
_paint.setAlpha((int) (_alpha*255));
_cv.drawRect(0,0,_width,_height,_paint);
anywheresoftware.b4a.objects.drawable.BitmapDrawable _bd = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
_bd.Initialize(_bmp);
return _bd;
}
}
