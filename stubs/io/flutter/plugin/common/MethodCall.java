/* Stand-in for the Flutter embedding (host program, served by no registry): only the members the app calls. */
package io.flutter.plugin.common;

import java.util.Map;

/** A method call: its name and its arguments as the standard codec decodes them. */
public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** The argument under key when the arguments are a map, else null. */
    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        if (arguments instanceof Map) {
            return (T) ((Map<?, ?>) arguments).get(key);
        }
        return null;
    }
}
