/*
 * Base type for offers, with an immutable id and a mutable seen flag.
 */
package ru.ixravel.android.models

open class Offer(val id: String, var seen: Boolean)
