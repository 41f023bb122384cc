/*
 * Hosts one permission request in a 1x1-pixel activity and reports its outcome to a
 * RequestListener. start parks the listener in the static pendingListener and launches the
 * activity; onCreate shrinks the window, and startRequest takes the listener, clears the slot and
 * calls requestPermission. Both result callbacks end in finish, which posts a 500 ms delayed
 * dispatch of the stored results; onDestroy cancels that post and dispatches itself if the
 * listener is still set. Nulling listener after dispatch keeps the result from being delivered
 * twice.
 */
package com.galdetix.epermission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.galdetix.epermission.callback.RequestListener;

import java.util.Arrays;

import support.ActivityUtils;
import support.HandlerUtils;
import support.Logger;

public class PermissionActivity extends Activity {

    /**
     * Holds at most one waiting listener between start and startRequest; start answers a displaced
     * one with dispatchResult(null, null).
     */
    public static RequestListener pendingListener;

    /**
     * Stays false through the first onResume, so notifyResume fires only on later resumes, such as
     * returning from another screen.
     */
    private boolean hasResumed;
    private int[] grantResults;
    private RequestListener listener;
    private String[] permissions;
    private boolean stopped;
    private Runnable finishRunnable;

    private void startRequest() {
        listener = pendingListener;
        if (listener != null) {
            Logger.info("startRequest");
            ActivityUtils.notifyRequestStart(this);
            listener.requestPermission(this);
        } else {
            ActivityUtils.notifyNoListener(this);
            finish();
        }
        // Cleared even after a successful handoff, so a recreated instance finds no listener and
        // finishes at once.
        pendingListener = null;
    }

    @Override
    public void finish() {
        // super.finish marks the activity as finishing, so repeated calls from the result
        // callbacks post the delayed dispatch only once.
        if (!isFinishing()) {
            super.finish();
            if (finishRunnable == null) {
                finishRunnable = new Runnable() {
                    @Override
                    public void run() {
                        ActivityUtils.notifyFinish(PermissionActivity.this);
                        if (listener != null) {
                            // permissions and grantResults stay null when finishing came from
                            // onActivityResult or when no result arrived.
                            listener.dispatchResult(permissions, grantResults);
                            listener = null;
                        }
                    }
                };
            }
            HandlerUtils.postDelayed(finishRunnable, 500);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!stopped) {
            ActivityUtils.notifyResult(this);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.height = 1;
        params.width = 1;
        window.setAttributes(params);
        startRequest();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the delayed runnable from dispatching after destruction; if it already ran,
        // listener is null and nothing is sent again.
        HandlerUtils.removeCallbacks(finishRunnable);
        if (listener != null) {
            listener.dispatchResult(permissions, grantResults);
            listener = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consuming the back key keeps the user from dismissing the activity while the request
            // is pending.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        this.permissions = permissions;
        this.grantResults = grantResults;
        Logger.debug("onRequestPermissionsResult:" + Arrays.toString(grantResults));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hasResumed) {
            ActivityUtils.notifyResume(this);
        }
        hasResumed = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }

    public static void start(Context context, RequestListener requestListener) {
        // With a null context or listener, nothing is launched and no callback is made.
        if (context != null && requestListener != null) {
            try {
                if (pendingListener != null) {
                    pendingListener.dispatchResult(null, null);
                }
                pendingListener = requestListener;
                Intent intent = new Intent(context, PermissionActivity.class);
                // Needed when context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception exception) {
                ActivityUtils.notifyStartFailed(context);
                pendingListener = null;
                // On a launch failure the slot is cleared and the new listener gets the same null
                // result as a displaced one.
                requestListener.dispatchResult(null, null);
            }
        }
    }
}
