/* Stand-in for the Flutter embedding (host program, served by no registry): only the members the app calls. */
package io.flutter.plugin.common;

import java.util.Collection;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** Turns maps, collections and arrays into JSON values, recursively. */
public final class JSONUtil {
    private JSONUtil() {}

    public static Object wrap(Object o) {
        if (o == null) {
            return JSONObject.NULL;
        }
        if (o instanceof JSONArray || o instanceof JSONObject || o.equals(JSONObject.NULL)) {
            return o;
        }
        try {
            if (o instanceof Collection) {
                JSONArray result = new JSONArray();
                for (Object e : (Collection<?>) o) {
                    result.put(wrap(e));
                }
                return result;
            }
            if (o.getClass().isArray()) {
                JSONArray result = new JSONArray();
                int length = java.lang.reflect.Array.getLength(o);
                for (int i = 0; i < length; i++) {
                    result.put(wrap(java.lang.reflect.Array.get(o, i)));
                }
                return result;
            }
            if (o instanceof Map) {
                JSONObject result = new JSONObject();
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) o).entrySet()) {
                    result.put((String) entry.getKey(), wrap(entry.getValue()));
                }
                return result;
            }
            if (o instanceof Boolean || o instanceof Number || o instanceof String
                    || o instanceof Character) {
                return o;
            }
            // Every other object becomes its toString here; Flutter's JSONUtil does so only for
            // classes in java packages and gives null for the rest.
            return o.toString();
        } catch (Exception ignored) {
            return null;
        }
    }
}
