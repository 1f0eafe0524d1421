/*
 * Thrown by Timer.start() when no end time has been set.
 */
package ru.ixravel.android.widgets.view.timer

internal class NullTimeException : RuntimeException("time must not be null")
