/*
 * Drives a days, hours and minutes countdown inside a given view. start() subscribes to a
 * one-second repeating RxJava timer observed on the main thread. Each tick recomputes the
 * remaining time and writes digits and Russian plural labels into the TextViews. An attach
 * listener stops the subscription when the view is detached and restarts it when the view is
 * reattached. finishListener is called once the end time has passed.
 */
package ru.ixravel.android.widgets.view.timer

import android.view.View
import android.widget.TextView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import ru.ixravel.android.R

internal class Timer(view: View) {

    private var disposable: Disposable? = null
    /**
     * Any of these lookups may be null; a missing view is just skipped when text is written.
     */
    private val daysTens = view.findViewById<TextView?>(R.id.days_dozens)
    private val daysUnits = view.findViewById<TextView?>(R.id.days_units)
    private val hoursTens = view.findViewById<TextView?>(R.id.hours_dozens)
    private val hoursUnits = view.findViewById<TextView?>(R.id.hours_units)
    private val minutesTens = view.findViewById<TextView?>(R.id.minutes_dozens)
    private val minutesUnits = view.findViewById<TextView?>(R.id.minutes_units)
    private val daysLabel = view.findViewById<TextView?>(R.id.days_label)
    private val hoursLabel = view.findViewById<TextView?>(R.id.hours_label)
    private val minutesLabel = view.findViewById<TextView?>(R.id.minutes_label)

    /**
     * End moment in epoch milliseconds; start() requires it to be non-null.
     */
    var time: Long? = null
    var finishListener: (() -> Unit)? = null
    /**
     * Set only when a detach stopped a live subscription, so reattaching resumes running
     * countdowns but not ones that already finished.
     */
    private var paused = false

    init {
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                if (paused && time != null) {
                    paused = false
                    start()
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                if (disposable?.isDisposed == false) {
                    disposable?.dispose()
                    paused = true
                }
            }
        })
    }

    fun start() {
        // Disposing first keeps a single subscription when start() is called repeatedly.
        disposable?.dispose()
        // The value is captured once here, so a later change to time needs another start().
        val time = time ?: throw NullTimeException()
        // Refreshes the countdown every second; the end time is converted from millis to seconds
        disposable = Observable.timer(1, TimeUnit.SECONDS)
            .repeat()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                showTime(time / 1000)
            }
    }

    private fun showTime(time: Long) {
        val now = Calendar.getInstance().timeInMillis / 1000
        // A time equal to now still shows zeros; the finish comes on the next tick.
        if (time < now) {
            disposable?.dispose()
            finishListener?.invoke()
            return
        }

        // Example: diff 90061 gives 1 day, 3661 s left, then 1 hour, 61 s left, then 1 minute;
        // leftover seconds are dropped.
        val diff = time - now
        val days = diff / 86400
        val secondsOfDay = diff - days * 86400
        val hours = secondsOfDay / 3600
        val secondsOfHour = secondsOfDay - hours * 3600
        val minutes = secondsOfHour / 60

        daysTens?.text = String.format(Locale.ROOT, "%d", (days / 10))
        daysUnits?.text = String.format(Locale.ROOT, "%d", (days % 10))
        hoursTens?.text = String.format(Locale.ROOT, "%d", (hours / 10))
        hoursUnits?.text = String.format(Locale.ROOT, "%d", (hours % 10))
        minutesTens?.text = String.format(Locale.ROOT, "%d", (minutes / 10))
        minutesUnits?.text = String.format(Locale.ROOT, "%d", (minutes % 10))

        // Russian plural rule: 11–14 take the many form, otherwise a last digit of 1, of 2–4 or
        // anything else picks the form; 21 days gives день, 112 gives дней.
        daysLabel?.text = when ((days % 100).toInt()) {
            in 11..14 -> "дней"
            else -> when ((days % 10).toInt()) {
                1 -> "день"
                in 2..4 -> "дня"
                else -> "дней"
            }
        }

        // Hours stay below 24 and minutes below 60, so the whole value equals its last two digits
        // here.
        hoursLabel?.text = when (hours.toInt()) {
            in 11..14 -> "часов"
            else -> when ((hours % 10).toInt()) {
                1 -> "час"
                in 2..4 -> "часа"
                else -> "часов"
            }
        }

        minutesLabel?.text = when (minutes.toInt()) {
            in 11..14 -> "минут"
            else -> when ((minutes % 10).toInt()) {
                1 -> "минута"
                in 2..4 -> "минуты"
                else -> "минут"
            }
        }
    }
}
