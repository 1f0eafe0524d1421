/*
 * Reports whether the user lets the app show notifications, subscribes the device to Firebase
 * Cloud Messaging topics, and records the current push permission in the UserController when it
 * has changed. areNotificationsEnabled uses the platform notification and channel settings, while
 * the push statistic relies on a reflective AppOpsManager check. registerDevice's request is held
 * in a CompositeDisposable so dispose() can cancel it.
 */
package ru.ixravel.android;

import android.app.AppOpsManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessaging;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import ru.ixravel.android.controllers.user.interfaces.UserController;
import ru.ixravel.android.network.ixravel.IxravelApi;

class NotificationsController implements Disposable {
  private Context context;
  private CompositeDisposable compositeDisposable;

  NotificationsController(Context context) {
    this.compositeDisposable = new CompositeDisposable();
    this.context = context;
  }

  /**
   * Returns null only on Android O and above when the NotificationManager service is unavailable,
   * so callers must handle three outcomes.
   */
  @Nullable
  public Boolean areNotificationsEnabled() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationManager mNotificationManager = (NotificationManager)
        getContext().getSystemService(Context.NOTIFICATION_SERVICE);

      if (mNotificationManager == null) {

        return null;
      }

      if (!mNotificationManager.areNotificationsEnabled()) {

        return false;
      }
      // A single channel with importance NONE makes the whole result false, even if other channels
      // are enabled.
      for (NotificationChannel channel : mNotificationManager.getNotificationChannels()) {
        if (channel.getImportance() == NotificationManager.IMPORTANCE_NONE) {

          return false;
        }
      }

      return true;
    } else {

      return NotificationManagerCompat.from(getContext()).areNotificationsEnabled();
    }
  }

  public Context getContext() {

    return context;
  }

  /**
   * The three platform topics are always subscribed, plus exactly one of logined or autoreg
   * depending on isAuthorized; unboxing a null isAuthorized would throw.
   */
  public void subscribeToFCMTopics(@NonNull Boolean isAuthorized, @NonNull FirebaseMessaging firebaseMessaging) {
    firebaseMessaging.subscribeToTopic("android");
    firebaseMessaging.subscribeToTopic("native");
    firebaseMessaging.subscribeToTopic("native_android");

    if (isAuthorized) {
      firebaseMessaging.subscribeToTopic("logined");
    } else {
      firebaseMessaging.subscribeToTopic("autoreg");
    }
  }

  public void sendPushSubscriptionStatisticIfNeed(@NonNull UserController userController) {
    boolean isEnable = isNotificationEnable();
    // Writes only when the live state differs from the stored one or on first launch; for example,
    // stored true and live false sets false, while both true on a later launch writes nothing.
    if (isEnable != userController.isEnablePush() || userController.isFirstLaunch()) {
      userController.setEnablePush(isEnable);
    }
  }

  private boolean isNotificationEnable() {
    // Stays true on API levels below KITKAT and whenever the reflective lookup or call throws.
    boolean isNotificationEnable = true;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
      ApplicationInfo appInfo = context.getApplicationInfo();
      String pkg = context.getApplicationContext().getPackageName();
      int uid = appInfo.uid;
      Class appOpsClass;
      try {
        appOpsClass = Class.forName(AppOpsManager.class.getName());
        Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
        Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

        // OP_POST_NOTIFICATION is static, so the object passed to get is ignored.
        int value = (Integer) opPostNotificationValue.get(Integer.class);
        // Enabled only when checkOpNoThrow returns MODE_ALLOWED for this app's uid and package.
        isNotificationEnable = ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
      } catch (Exception e) {
        // reflection unavailable: treat notifications as enabled
      }
    }
    return isNotificationEnable;
  }

  protected void registerDevice(IxravelApi ixravelApi) {
    // ignoreElement drops the response body, so only completion or failure matters; failures are
    // printed and nothing is retried.
    Disposable disposable = ixravelApi.requestRegisterDevice()
            .ignoreElement()
            .subscribe(() -> {
            }, Throwable::printStackTrace);
    compositeDisposable.add(disposable);
  }

  @Override
  public void dispose() {
    if (!compositeDisposable.isDisposed()) {
      compositeDisposable.dispose();
    }
  }

  @Override
  public boolean isDisposed() {
    return compositeDisposable.isDisposed();
  }
}
