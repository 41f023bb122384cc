/* Stand-in for the Flutter embedding (host program, served by no registry): only the members the app calls. */
package io.flutter;

/** The embedding's logger: hands on to android.util.Log. */
public final class Log {
    private Log() {}

    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }
}
