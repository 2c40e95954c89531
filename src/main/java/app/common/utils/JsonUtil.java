/*
 * Serializes any object to a JSON string through one shared Moshi adapter for Object.
 */
package app.common.utils;

import com.squareup.moshi.Moshi;

public class JsonUtil {
    private static final Moshi MOSHI = new Moshi.Builder().build();

    public static String toJson(Object value) {
        return MOSHI.adapter(Object.class).toJson(value);
    }
}
