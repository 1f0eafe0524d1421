/*
 * A checked exception with no data. When it reaches the controller's error handler, the fragment
 * sends the user to the main screen.
 */
package ru.ixravel.android.screens.ordering.confirmation;

public final class ConfirmationHasNoOrderException extends Exception {}
