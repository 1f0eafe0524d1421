/*
 * Callable that moves the shared router back one step each time it is invoked.
 */
package ru.ixravel.android.screens.products

import ru.ixravel.android.MainActivity

internal object RouterBackAction: () -> Unit {
    override fun invoke() {
        MainActivity.router.back()
    }
}
