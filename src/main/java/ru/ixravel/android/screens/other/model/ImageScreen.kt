/*
 * Wraps one nullable image string and defines no behaviour of its own.
 */
package ru.ixravel.android.screens.other.model

class ImageScreen(val image: String?)
