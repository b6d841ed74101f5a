// Stand-in for the Basic4Android JavaObject library: calls a public method of an object by reflection.
package anywheresoftware.b4j.object;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class JavaObject extends AbsObjectWrapper<Object> {
    /** The target is the BA's context (for a service, the service itself). */
    public void InitializeContext(BA ba) {
        setObject(ba.context);
    }

    /** Calls the target's public method of that name and argument count. */
    public Object RunMethod(String name, Object[] args) throws Exception {
        Object target = getObject();
        int n = args == null ? 0 : args.length;
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == n) {
                try {
                    return m.invoke(target, args);
                } catch (InvocationTargetException e) {
                    Throwable t = e.getCause();
                    throw t instanceof Exception ? (Exception) t : new RuntimeException(t);
                }
            }
        }
        throw new NoSuchMethodException(target.getClass().getName() + "." + name + " with " + n + " arguments");
    }
}
