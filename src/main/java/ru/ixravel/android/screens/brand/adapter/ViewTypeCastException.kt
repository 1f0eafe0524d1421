/*
 * Unchecked exception that carries only a message string.
 */
package ru.ixravel.android.screens.brand.adapter

class ViewTypeCastException(message: String) : RuntimeException(message)
