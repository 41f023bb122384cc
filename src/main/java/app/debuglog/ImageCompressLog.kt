/*
 * Logs any value, null as text, at info level when debug is on.
 */
package app.debuglog

import android.util.Log
import app.config.DebugFlags

fun log(message: Any?) {
    if (DebugFlags.isDebug()) {
        val logMessage = (message ?: "null").toString()
        Log.i("flutter_image_compress", logMessage)
    }
}
