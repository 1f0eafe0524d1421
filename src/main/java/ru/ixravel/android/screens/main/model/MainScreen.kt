/*
 * Holds flags and a last referral display time for the main screen.
 */
package ru.ixravel.android.screens.main.model

class MainScreen(
        val blockingUpdateDialog: Boolean,
        val blockingReferral: Boolean,
        val lastDisplayTimeReferral: Long
)
