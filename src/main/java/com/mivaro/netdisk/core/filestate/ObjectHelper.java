/*
 * Null-tolerant helpers: hashOf maps null to 0, and equalsOrNull treats two nulls as equal.
 */
package com.mivaro.netdisk.core.filestate;

public abstract class ObjectHelper {

    public static int hashOf(Object object) {
        return object != null ? object.hashCode() : 0;
    }

    public static <T> boolean equalsOrNull(T a, T b) {
        if (a == null) {
            return b == null;
        }
        return a.equals(b);
    }
}
