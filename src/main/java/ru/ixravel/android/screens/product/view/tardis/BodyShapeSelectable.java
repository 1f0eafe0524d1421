/*
 * Declares a package-private interface with no members.
 */
package ru.ixravel.android.screens.product.view.tardis;

interface BodyShapeSelectable {
}
