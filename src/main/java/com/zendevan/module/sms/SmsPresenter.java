/*
 * Watches the SMS content provider for a host activity and passes codes from incoming messages to
 * a listener on the main thread. Callers use create(), then setCallback(), then startObserving()
 * or checkPermission(). Both of those run requestPermission on TaskExecutor, which checks the
 * autoSMS config flag and the READ_SMS permission. The observer is given the main-looper handler,
 * which forwards what == 0 messages to the callback. On ON_DESTROY the presenter clears pending
 * messages, unregisters and releases the observer, and drops the host.
 */
package com.zendevan.module.sms;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.zendevan.UserCenterSDK;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.util.UcLog;
import com.zendevan.util.PermissionHelper;
import com.zendevan.util.TaskExecutor;

import java.util.List;

public class SmsPresenter implements LifecycleObserver {

  private SmsListener callback;
  private FragmentActivity host;
  private SmsContentObserver smsObserver;
  /**
   * Static, so once any presenter in the process has asked for READ_SMS, later presenters still
   * lacking it return without asking again, even after a denial.
   */
  private static boolean sPermissionRequested = false;

  private Handler handler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(@NonNull Message msg) {
      super.handleMessage(msg);
      if (msg == null) {
        return;
      }
      // what == 0 carries the code read from the SMS in obj
      if (msg.what == 0 && callback != null) {
        try {
          callback.onReceiveCode((String) msg.obj);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  };

  /**
   * With a null activity no lifecycle observer is added, and registerObserver returns early.
   */
  private SmsPresenter(FragmentActivity context) {
    if (context != null) {
      host = context;
      host.getLifecycle().addObserver(this);
    }
  }

  private synchronized void registerObserver() {
    if (host == null) {
      return;
    }
    smsObserver = new SmsContentObserver(host, handler);
    Uri uri = Uri.parse("content://sms");
    host.getContentResolver().registerContentObserver(uri, true, smsObserver);
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  public synchronized void onDestroy() {
    // 页面销毁
    handler.removeCallbacksAndMessages(null);
    // Pending messages were removed just above, so no code reaches the callback after destruction.
    handler = null;
    Context context = host;
    if (context != null) {
      if (smsObserver != null) {
        context.getContentResolver().unregisterContentObserver(smsObserver);
        smsObserver.release();
      }
      host.getLifecycle().removeObserver(this);
    }

    host = null;
    smsObserver = null;
    UcLog.d("SmsPresenter", "onDestroy");
  }

  /**
   * Registers the observer once READ_SMS is held or granted.
   */
  public void startObserving() {

    TaskExecutor.execute(new Runnable() {
      @Override
      public void run() {
        requestPermission(true);
      }
    });
  }

  public static SmsPresenter create(FragmentActivity context) {
    return new SmsPresenter(context);
  }

  public SmsPresenter setCallback(SmsListener callback) {
    this.callback = callback;
    return this;
  }

  /**
   * Runs the same check and one-time request as startObserving, but never registers the observer.
   */
  public void checkPermission() {
    TaskExecutor.execute(new Runnable() {
      @Override
      public void run() {
        requestPermission(false);
      }
    });
  }

  /**
   * observe decides whether registerObserver runs. It runs right away when the permission is held,
   * or from the grant callback after a request.
   */
  private void requestPermission(final boolean observe) {

    if (!UserCenterConfig.autoSMS) {
      UcLog.d("SmsPresenter", "off");
      return;
    }

    if (PermissionHelper.hasPermission(UserCenterSDK.getInstance().getContext(), "android.permission.READ_SMS")) {
      UcLog.d("SmsPresenter", "hasPermission");
      if (observe) {
        registerObserver();
      }
    } else {
      if (sPermissionRequested) {
        UcLog.d("SmsPresenter", "sPermissionRequested");
        return;
      }
      sPermissionRequested = true;
      PermissionHelper.requestPermissions(host, new PermissionHelper.PermissionCallback() {
        @Override
        public void onPermissionsGranted(List<String> permissionsGranted) {
          UcLog.d("SmsPresenter", "onPermissionsGranted");
          if (observe) {
            registerObserver();
          }
        }

        @Override
        public void onPermissionsDenied(List<String> permissionsGranted,
            List<String> permissionsDenied) {
          UcLog.d("SmsPresenter", "onPermissionsDenied");
        }
      });
    }
  }

}
