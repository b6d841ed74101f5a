// Stand-in for the Basic4Android runtime's Common keywords: the static calls that the modules make.
package anywheresoftware.b4a.keywords;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.util.DisplayMetrics;
import android.widget.Toast;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;
    public static final String CRLF = "\n";
    public static float Density = 1;
    public static final anywheresoftware.b4a.keywords.constants.Colors Colors = null;
    public static final anywheresoftware.b4a.keywords.constants.Gravity Gravity = null;
    public static final anywheresoftware.b4a.keywords.DateTime DateTime = null;
    public static final anywheresoftware.b4a.objects.streams.File File = null;

    public static class KeyCodes {
        public static final int KEYCODE_BACK = android.view.KeyEvent.KEYCODE_BACK;
    }

    /**
     * Only POSITIVE is defined here, while the runtime's DialogResponse also has CANCEL and
     * NEGATIVE.
     */
    public static class DialogResponse {
        public static final int POSITIVE = DialogInterface.BUTTON_POSITIVE;
    }

    public static class Typeface {
        public static android.graphics.Typeface LoadFromAssets(String fileName) {
            return android.graphics.Typeface.createFromAsset(BA.applicationContext.getAssets(), fileName);
        }
    }

    public static class LayoutValues {
        public int Width, Height;
    }

    public static boolean Not(boolean value) {
        return !value;
    }

    public static double Floor(double value) {
        return Math.floor(value);
    }

    public static boolean IsNumber(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static String NumberFormat2(double number, int minInt, int maxFrac, int minFrac, boolean grouping) {
        NumberFormat nf = NumberFormat.getInstance(Locale.US);
        nf.setMinimumIntegerDigits(minInt);
        nf.setMaximumFractionDigits(maxFrac);
        nf.setMinimumFractionDigits(minFrac);
        nf.setGroupingUsed(grouping);
        return nf.format(number);
    }

    public static java.util.List<Object> ArrayToList(Object array) {
        ArrayList<Object> list = new ArrayList<Object>();
        for (int i = 0; i < Array.getLength(array); i++)
            list.add(Array.get(array, i));
        return list;
    }

    public static int DipToCurrent(int dip) {
        return (int) (Density * dip);
    }

    private static DisplayMetrics metrics(BA ba) {
        return ba.context.getResources().getDisplayMetrics();
    }

    public static int PerXToCurrent(float percent, BA ba) {
        return (int) (metrics(ba).widthPixels * percent / 100);
    }

    public static int PerYToCurrent(float percent, BA ba) {
        return (int) (metrics(ba).heightPixels * percent / 100);
    }

    public static LayoutValues GetDeviceLayoutValues(BA ba) {
        LayoutValues lv = new LayoutValues();
        lv.Width = metrics(ba).widthPixels;
        lv.Height = metrics(ba).heightPixels;
        return lv;
    }

    public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String fileName) throws Exception {
        CanvasWrapper.BitmapWrapper bitmap = new CanvasWrapper.BitmapWrapper();
        bitmap.Initialize(dir, fileName);
        return bitmap;
    }

    public static Object Sender(BA ba) {
        return BA.senderHolder.get();
    }

    public static void ToastMessageShow(CharSequence message, boolean longDuration) {
        Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void StartActivity(BA ba, Object activity) {
        // Anything that is not an Intent is cast to Class here, so passing the activity name as a
        // string fails with a ClassCastException. The runtime accepts a module name given as a
        // string.
        Intent intent = activity instanceof Intent ? (Intent) activity : new Intent(ba.context, (Class<?>) activity);
        if (!(ba.context instanceof android.app.Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ba.context.startActivity(intent);
    }

    /** A service by module name: "" is the calling service. */
    private static Class<?> serviceClass(BA ba, String service) throws ClassNotFoundException {
        return service.length() == 0 ? ba.context.getClass()
                : Class.forName(ba.context.getPackageName() + "." + service.toLowerCase());
    }

    /** The start that the services schedule themselves: request code 1, an intent to the service. */
    private static PendingIntent serviceIntent(BA ba, String service) throws ClassNotFoundException {
        return PendingIntent.getService(ba.context, 1, new Intent(ba.context, serviceClass(ba, service)),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static void StartServiceAtExact(BA ba, String service, long time, boolean duringSleep) throws Exception {
        AlarmManager am = (AlarmManager) ba.context.getSystemService(Context.ALARM_SERVICE);
        am.setExact(duringSleep ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC, time, serviceIntent(ba, service));
    }

    public static void CancelScheduledService(BA ba, String service) throws Exception {
        ((AlarmManager) ba.context.getSystemService(Context.ALARM_SERVICE)).cancel(serviceIntent(ba, service));
    }

    public static void StopService(BA ba, String service) throws Exception {
        ba.context.stopService(new Intent(ba.context, serviceClass(ba, service)));
    }

    public static boolean SubExists(BA ba, Object component, String sub) {
        return BA.findSub(component, sub) != null;
    }

    public static Object CallSubNew(BA ba, Object component, String sub) throws Exception {
        return BA.callSubNow(component, sub, null);
    }

    public static void CallSubDelayed(BA ba, Object component, String sub) {
        BA.postDelayed(component, sub, null);
    }

    public static void CallSubDelayed2(BA ba, Object component, String sub, Object argument) {
        BA.postDelayed(component, sub, null, argument);
    }

    private static void runNextMessage() throws Exception {
        Method next = MessageQueue.class.getDeclaredMethod("next");
        next.setAccessible(true);
        Message message = (Message) next.invoke(Looper.myQueue());
        message.getTarget().dispatchMessage(message);
    }

    /** Runs the messages that are waiting now. */
    public static void DoEvents() throws Exception {
        while (!Looper.myQueue().isIdle())
            runNextMessage();
    }

    /** Shows a dialog and waits for the answer, running the message loop meanwhile. */
    public static int Msgbox2(CharSequence message, CharSequence title, String positive, String cancel,
            String negative, Bitmap icon, BA ba) throws Exception {
        final int[] answer = { 0 };
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                answer[0] = which;
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(ba.context).setTitle(title).setMessage(message)
                .setCancelable(false);
        if (positive.length() > 0)
            builder.setPositiveButton(positive, listener);
        if (cancel.length() > 0)
            builder.setNeutralButton(cancel, listener);
        if (negative.length() > 0)
            builder.setNegativeButton(negative, listener);
        if (icon != null)
            builder.setIcon(new android.graphics.drawable.BitmapDrawable(ba.context.getResources(), icon));
        builder.show();
        while (answer[0] == 0)
            runNextMessage();
        return answer[0];
    }
}
