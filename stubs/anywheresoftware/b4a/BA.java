// Stand-in for the Basic4Android runtime's BA: the link between a module or class and its subs.
// Subs are the public methods named _name; events are raised by name and run the matching sub.
package anywheresoftware.b4a;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public class BA {
    public static Application applicationContext;
    public static final ThreadLocal<Object> senderHolder = new ThreadLocal<Object>();
    public final Context context;
    /** The class instance whose subs run, or null for a module's static subs. */
    public final Object eventsTarget;
    public final String className;
    public HashMap<String, Method> htSubs;
    public Service service;

    public interface SubDelegator {
        Object SubNotFound = new Object();
        Object callSub(String sub, Object sender, Object[] args) throws Exception;
    }

    public BA(Context context, Object layout, BA processBA, String packageName, String className) {
        this.context = context;
        this.eventsTarget = null;
        this.className = className;
        applicationContext = (Application) context.getApplicationContext();
        anywheresoftware.b4a.keywords.Common.Density = context.getResources().getDisplayMetrics().density;
    }

    public BA(BA ba, Object eventsTarget, HashMap<String, Method> htSubs, String className) {
        this.context = ba.context;
        this.eventsTarget = eventsTarget;
        this.htSubs = htSubs;
        this.className = className;
    }

    public static String __b(byte[] data, int key) {
        return "";
    }

    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    public static void LogInfo(String text) {
        Log.i("B4A", text);
    }

    public void loadHtSubs(Class<?> cls) {
        htSubs = new HashMap<String, Method>();
        for (Method m : cls.getMethods()) {
            if (m.getName().startsWith("_"))
                htSubs.put(m.getName().substring(1).toLowerCase(), m);
        }
    }

    public boolean subExists(String sub) {
        return htSubs != null && htSubs.containsKey(sub.toLowerCase());
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub,
            Object... params) {
        Method m = htSubs == null ? null : htSubs.get(event.toLowerCase());
        if (m == null) {
            if (throwErrorIfMissingSub)
                throw new RuntimeException("Sub " + event + " was not found.");
            return null;
        }
        senderHolder.set(sender);
        return invoke(m, eventsTarget, params);
    }

    static Object invoke(Method m, Object target, Object[] params) {
        try {
            return m.invoke(target, params);
        } catch (InvocationTargetException e) {
            Throwable t = e.getCause();
            throw t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs sub on a component: a module's class, or a class instance whose callSub is tried first. */
    public static Object callSubNow(Object component, String sub, Object sender, Object... args) throws Exception {
        if (component instanceof SubDelegator) {
            Object r = ((SubDelegator) component).callSub(sub, sender, args);
            if (r != SubDelegator.SubNotFound)
                return r;
        }
        Method m = findSub(component, sub);
        if (m == null)
            throw new RuntimeException("Sub " + sub + " was not found.");
        senderHolder.set(sender);
        return invoke(m, component instanceof Class ? null : component, args);
    }

    public static Method findSub(Object component, String sub) {
        Class<?> cls = component instanceof Class ? (Class<?>) component : component.getClass();
        for (Method m : cls.getMethods()) {
            if (m.getName().equalsIgnoreCase("_" + sub))
                return m;
        }
        return null;
    }

    public static void postDelayed(final Object component, final String sub, final Object sender, final Object... args) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                try {
                    callSubNow(component, sub, sender, args);
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /**
     * Empty in this stub, and raiseEvent2 ignores allowDuringPause, so events still run while the
     * activity is paused. The runtime records the pause and drops events raised during it unless
     * allowDuringPause is true.
     */
    public void setActivityPaused(boolean paused) {
    }

    public Object runHook(String hook, Object target, Object[] args) {
        return null;
    }

    /**
     * This stub only logs the exception. The runtime also keeps it for the LastException keyword.
     */
    public void setLastException(Exception e) {
        Log.w("B4A", e);
    }

    public static boolean fastSubCompare(String s1, String s2) {
        return s1.equalsIgnoreCase(s2);
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        if (o instanceof CharSequence)
            return (CharSequence) o;
        return o instanceof Number ? NumberToString((Number) o) : String.valueOf(o);
    }

    public static String ObjectToString(Object o) {
        return String.valueOf(o);
    }

    public static double ObjectToNumber(Object o) {
        if (o instanceof Number)
            return ((Number) o).doubleValue();
        return Double.parseDouble(String.valueOf(o));
    }

    public static long ObjectToLongNumber(Object o) {
        if (o instanceof Number)
            return ((Number) o).longValue();
        return (long) Double.parseDouble(String.valueOf(o));
    }

    public static char ObjectToChar(Object o) {
        return o instanceof Character ? (Character) o : String.valueOf(o).charAt(0);
    }

    public static String NumberToString(double d) {
        return d == (long) d ? String.valueOf((long) d) : String.valueOf(d);
    }

    public static String NumberToString(Number n) {
        return NumberToString(n.doubleValue());
    }

    public static int switchObjectToInt(Object test, Object... values) {
        for (int i = 0; i < values.length; i++) {
            if (test instanceof Number && values[i] instanceof Number) {
                if (((Number) test).doubleValue() == ((Number) values[i]).doubleValue())
                    return i;
            } else if (test.equals(values[i])) {
                return i;
            }
        }
        return -1;
    }
}
