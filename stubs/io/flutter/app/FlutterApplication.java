/* Stand-in for the Flutter embedding (host program, served by no registry): only the members the app calls. */
package io.flutter.app;

import android.app.Application;

/** The application class a Flutter app extends. */
public class FlutterApplication extends Application {
}
