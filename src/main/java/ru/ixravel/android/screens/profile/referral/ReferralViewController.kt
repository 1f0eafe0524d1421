/*
 * Loads the referral response from the API each time the view reports it became visible, and
 * republishes the result and the loading progress through two BehaviorSubjects. Because they are
 * BehaviorSubjects, a subscriber that attaches late still gets the latest response and the latest
 * event.
 */
package ru.ixravel.android.screens.profile.referral

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import javax.inject.Singleton
import ru.ixravel.android.network.ixravel.IxravelApi
import ru.ixravel.android.network.responses.ReferralResponse

@Singleton
class ReferralViewController @Inject constructor(private val ixravelApi: IxravelApi) {

    private val referralCodeSubject: BehaviorSubject<ReferralResponse> = BehaviorSubject.create()
    private val eventSubject: BehaviorSubject<Event> = BehaviorSubject.create<Event>()

    fun getReferralResponseObservable(): Observable<ReferralResponse> = referralCodeSubject

    fun getEventObservable(): Observable<Event> = eventSubject

    fun viewBecameVisible() {
        // LoadingStarted is emitted on subscribe and LoadingFinished after either success or
        // error; errors are only printed, so the response subject keeps its previous value.
        ixravelApi.requestReferral()
                .doOnSubscribe { eventSubject.onNext(Event.LoadingStarted()) }
                .doFinally { eventSubject.onNext(Event.LoadingFinished())}
                .subscribe ({ referralCodeSubject.onNext(it) }, { it.printStackTrace() })
    }

    sealed class Event {
        class LoadingStarted(private var precessed: Boolean = false) : Event() {
            fun process() { precessed = true }
        }

        class LoadingFinished(private var precessed: Boolean = false) : Event() {
            fun process() { precessed = true }
        }
    }
}
