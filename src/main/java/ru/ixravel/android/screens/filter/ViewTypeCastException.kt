/*
 * Unchecked exception the filter adapter throws for an unrecognised view type.
 */
package ru.ixravel.android.screens.filter

internal class ViewTypeCastException(message: String) : RuntimeException(message)
