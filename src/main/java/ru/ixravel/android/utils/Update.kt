/*
 * Asks the Play app update manager for update info without blocking and runs the given callback
 * only when an update is available. check returns at once, and the callback runs later on the
 * success listener.
 */
package ru.ixravel.android.utils

import android.content.Context
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.tasks.Task

class Update {
    companion object {

        @JvmStatic
        fun check(context: Context, actionUpdate: () -> Unit) {
            val appUpdateManager: AppUpdateManager = AppUpdateManagerFactory.create(context)
            val appUpdateInfoTask: Task<AppUpdateInfo> = appUpdateManager.appUpdateInfo
            // Only a success listener is attached, so a failed lookup, or any state other than
            // UPDATE_AVAILABLE, does nothing.
            appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    actionUpdate()
                }
            }
        }
    }
}
