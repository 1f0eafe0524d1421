/*
 * Runtime exception that carries only a message.
 */
package ru.ixravel.android.screens.product.view.looks

internal class ViewTypeCastException(message: String) : RuntimeException(message)
