package ru.ixravel.android.screens.profile.mail

/**
 * Key under which the mail id is passed; visible only in this file.
 */
private const val MAIL_ID = "mail_id"
