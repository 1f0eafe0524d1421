/*
 * Reads and saves password credentials through the Play services Credentials API for one activity.
 * A successful read dispatches LoginSmartLock to the global Store. A read failure that needs user
 * input is kept in resolvableApiException, and the prompt is opened either at once or later
 * through resolveCredentials. Prompt results arrive in the activity's result callback and must be
 * passed to credentialsReceived. Completed reads, saves and prompt results are reported to the
 * analytic service. When Play services is missing or activated is false, the public methods do
 * nothing and return false.
 */
package ru.ixravel.android

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.CredentialRequest
import com.google.android.gms.auth.api.credentials.Credentials
import com.google.android.gms.auth.api.credentials.CredentialsClient
import com.google.android.gms.auth.api.credentials.CredentialsOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.ResolvableApiException
import ru.ixravel.android.redux.Store
import ru.ixravel.android.redux.action.LoginSmartLock
import ru.ixravel.android.service.AnalyticService

class SmartLockController(private val activity: Activity, private val analyticService: AnalyticService, activated: Boolean) {

    companion object {
        /**
         * These request codes tag the prompts, so credentialsReceived can tell a read result from
         * a save result and ignore all other results.
         */
        private const val RC_READ = 0x148
        private const val RC_SAVE = 0xb1
        private fun isGooglePlayServicesAvailable(context: Context): Boolean {
            val googleApiAvailability = GoogleApiAvailability.getInstance()
            return googleApiAvailability.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
        }
    }

    /**
     * Every read completion overwrites this, possibly with null, and resolveCredentials clears it.
     */
    private var resolvableApiException: ResolvableApiException? = null

    private val available = isGooglePlayServicesAvailable(activity) && activated
    /**
     * The client is created lazily, so it is built only on the first read or save.
     */
    private val credentialsClient : CredentialsClient by lazy {
        Credentials.getClient(activity, CredentialsOptions.Builder()
                .forceEnableSaveDialog()
                .build())
    }

    /**
     * Returns true once the read is queued, not when it succeeds; false means the controller is
     * unavailable or building the request threw. When usingResolution is false, a resolvable
     * failure is only stored; when it is true, the prompt opens at once under RC_READ.
     */
    fun tryLogin(usingResolution: Boolean = false): Boolean {
        if (!available) {
            return false
        }

        try {
            val request = CredentialRequest.Builder()
                    .setPasswordLoginSupported(true)
                    .build()

            credentialsClient.request(request)
                    .addOnCompleteListener { task ->
                        resolvableApiException = task.exception as? ResolvableApiException
                        if (task.isSuccessful) {
                            task.result.credential?.run {
                                Store.dispatch(LoginSmartLock(id, password))
                            }
                        } else if (task.exception is ResolvableApiException && usingResolution) {
                                resolvableApiException?.run(fun(rae: ResolvableApiException) {
                                    resolveResult(rae, RC_READ)
                                })
                            }
                        analyticService.recordSmartLockResponse(true, task.isSuccessful, task.exception?.message).subscribe()
                    }
        } catch (e : Throwable) {
            return false
        }
        return true
    }

    /**
     * Returns true as soon as the save is queued. A resolvable failure opens the save prompt right
     * away, and its result comes back under RC_SAVE.
     */
    fun saveCredentials(login: String, pass: String, name: String?): Boolean? {
        if (!available) {
            return false
        }
        try {
            val credential = Credential.Builder(login)
                    .setPassword(pass)
                    .run {
                        name?.run { setName(this) }
                        build()
                    }

            credentialsClient.save(credential)
                    .addOnCompleteListener { task ->
                        if (!task.isSuccessful) {
                            val exception = task.exception
                            if (exception is ResolvableApiException) {
                                // Try to resolve the save request. This will prompt the user if
                                // the credential is new.
                                resolveResult(exception, RC_SAVE)
                            }
                        }
                        analyticService.recordSmartLockResponse(false, task.isSuccessful, task.exception?.message).subscribe()
                    }
        } catch (t: Throwable) {
            return false
        }
        return true
    }

    /**
     * Clears the stored failure before opening its prompt, so the same failure is not shown twice.
     * Returns null when there is nothing to resolve, and otherwise whether the prompt could be
     * started.
     */
    fun resolveCredentials(rae: ResolvableApiException? = resolvableApiException): Boolean? {
        if (!available) {
            return false
        }
        else if (rae != null) {
            resolvableApiException = null
            return resolveResult(rae, RC_READ)
        }
        return null
    }

    /**
     * Returns false when the prompt intent cannot be sent; any other exception propagates to the
     * caller.
     */
    private fun resolveResult(rae: ResolvableApiException, requestCode: Int): Boolean {
        try {
            rae.startResolutionForResult(activity, requestCode)
            return true
        } catch (e: IntentSender.SendIntentException) {}
        return false
    }

    /**
     * Returns true only for an OK read result that carries a credential, and dispatches the login
     * first. For example, a cancelled save prompt (RC_SAVE, not RESULT_OK) is recorded as a failed
     * save and returns false.
     */
    fun credentialsReceived(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (available && (requestCode == RC_SAVE || requestCode == RC_READ)) {
            val success = resultCode == Activity.RESULT_OK
            analyticService.recordSmartLockResponse(requestCode == RC_READ, success, "Resolution result").subscribe()
            if (requestCode == RC_READ && success && data != null) {
                data.getParcelableExtra<Credential>(Credential.EXTRA_KEY)?.run {
                    Store.dispatch(LoginSmartLock(id, password))
                    return true
                }
            }
        }
        return false
    }
}
