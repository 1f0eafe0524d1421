/*
 * Bridges Java-side functional objects into Kotlin. The fromConsumer overloads wrap a no-arg,
 * one-arg or two-arg interface in an equivalent Kotlin lambda, and let runs a consumer only for a
 * non-null value.
 */
package ru.ixravel.android.utils

import androidx.core.util.Consumer
import kotlin.jvm.JvmStatic

class FunctionalUtils {
    fun interface FunctionUnit {
        fun apply()
    }

    fun interface Function<T, P> {
        fun apply(one: T, two: P)
    }

    companion object {
        @JvmStatic
        fun fromConsumer(callable: FunctionUnit) = {
            callable.apply()
        }

        @JvmStatic
        fun <T> fromConsumer(callable: Consumer<T>) = { t : T ->
            callable.accept(t)
        }

        @JvmStatic
        fun <T, P> fromConsumer(callable: Function<T, P>) = {t : T, p : P ->
            callable.apply(t, p)
        }

        /**
         * A null javaObject skips the consumer; otherwise it is passed exactly once.
         */
        @JvmStatic
        fun <T> let(javaObject : T?, callable: Consumer<T>) {
            javaObject?.let {
                callable.accept(it)
            }
        }
    }
}
