/*
 * Fragment base that passes each store state to renderState on the main thread, between onStart
 * and onStop.
 */
package ru.ixravel.android.redux

import androidx.fragment.app.Fragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

abstract class ReduxFragment(layoutId: Int) : Fragment(layoutId) {
    protected var previousState: State? = null
    private lateinit var stateSubscription: Disposable

    override fun onStart() {
        super.onStart()
        stateSubscription = Store.stateObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                renderState(it)
                // Set only after renderState returns, so during rendering it still holds the prior
                // state, or null on the first render.
                previousState = it
            }
    }

    override fun onStop() {
        super.onStop()
        stateSubscription.dispose()
    }

    abstract fun renderState(state: State)
}
