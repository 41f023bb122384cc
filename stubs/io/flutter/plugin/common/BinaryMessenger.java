/* Stand-in for the Flutter embedding (host program, served by no registry): only the members the app calls. */
package io.flutter.plugin.common;

/**
 * Carries method calls between the native side and the Dart side. The real messenger carries
 * encoded bytes; this one carries the decoded calls.
 */
public interface BinaryMessenger {
    /** Native handler of the calls Dart sends on this channel; null removes it. */
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** A call from the native side to Dart. */
    void send(String channel, MethodCall call);
}
