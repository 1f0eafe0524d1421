/*
 * Wraps a no-argument action so that it runs at most once per instance; use() is synchronized, so
 * callers racing on different threads cannot both run it.
 */
package ru.ixravel.android.utils.objects

import ru.ixravel.android.utils.FunctionalUtils

class OneUse {

    private val function : () -> Unit

    constructor(function : () -> Unit) {
        this.function = function
    }

    constructor(callable: FunctionalUtils.FunctionUnit) {
        this.function = FunctionalUtils.fromConsumer(callable)
    }

    private var use = false

    @Synchronized
    fun use() {
        if (!use) {
            use = true
            function.invoke()
        }
    }

}
