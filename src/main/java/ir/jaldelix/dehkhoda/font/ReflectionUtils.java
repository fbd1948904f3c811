/*
 * Static reflection helpers that look up fields and methods by name, make them accessible, and
 * read, write or invoke them. Failures become null results or silent no-ops instead of thrown
 * exceptions. A null from a lookup is tolerated by invokeMethod, but the field helpers need a
 * non-null field.
 */
package ir.jaldelix.dehkhoda.font;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Utils class used for reflection invokes.
 */
class ReflectionUtils {

    private static final String TAG = ReflectionUtils.class.getSimpleName();

    /**
     * Returns null when access is denied, so a null result may mean either a null field value or a
     * failed read.
     */
    static Object getFieldValue(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException ignore) {
            return null;
        }
    }

    /**
     * Searches only the given class itself, not its superclasses, and returns null when the name
     * is absent; setAccessible lets private fields be read and written later.
     */
    static Field getDeclaredField(Class<?> clazz, String fieldName) {
        try {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException ignore) {
            // Ignore exception here
            return null;
        }
    }

    /**
     * Does nothing for a null method; failures raised by the invoked method itself are logged at
     * debug level and not rethrown.
     */
    static void invokeMethod(Object object, Method method, Object... parameter) {
        try {
            if (method != null) {
                method.invoke(object, parameter);
            }
        } catch (IllegalAccessException | InvocationTargetException e) {
            Log.d(TAG, "Can't invoke method using reflection", e);
        }
    }

    static void setFieldValue(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException ignore) {
        }
    }

    /**
     * getMethods covers public methods including inherited ones; the first name match wins, so
     * overloads are not told apart by their parameters.
     */
    static Method findMethod(Class<?> clazz, String methodName) {
        for (Method method : clazz.getMethods()) {
            if (method.getName().equals(methodName)) {
                method.setAccessible(true);
                return method;
            }
        }
        return null;
    }
}
