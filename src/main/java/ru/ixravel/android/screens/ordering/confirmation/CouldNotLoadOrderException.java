/*
 * Checked exception with no fields or message of its own.
 */
package ru.ixravel.android.screens.ordering.confirmation;

public final class CouldNotLoadOrderException extends Exception {
}
