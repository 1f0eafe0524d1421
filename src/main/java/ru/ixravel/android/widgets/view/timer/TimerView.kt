/*
 * Custom ConstraintLayout that inflates a countdown layout into itself, choosing it by the
 * type_view attribute, and shows the title attribute. It forwards the time, start and finish
 * listener to a Timer built over that content. Callers must call setTime before start, or Timer
 * throws NullTimeException.
 */
package ru.ixravel.android.widgets.view.timer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import ru.ixravel.android.R

class TimerView : ConstraintLayout {

    private lateinit var timer: Timer
    private lateinit var titleTimerView: TextView

    /**
     * The setter writes through to titleTimerView, so it works only after the constructor has
     * assigned that view.
     */
    var title: String? = null
        set(value) {
            field = value
            titleTimerView.text = value
        }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        val styled = context
            .theme
            .obtainStyledAttributes(attributeSet, R.styleable.TimerView, 0, 0)
        try {
            // Only type_view values 1 and 2 are accepted; anything else throws. A missing
            // type_view counts as 1, the banner layout.
            val typeContent = styled.getInt(R.styleable.TimerView_type_view, 1).toTimerViewType()
            val contentView = LayoutInflater
                .from(context)
                .inflate(typeContent.contentLayoutId, rootView as ViewGroup?)
                ?: LayoutInflater
                    .from(context)
                    .inflate(R.layout.timer_view, rootView as ViewGroup?)
            timer = Timer(contentView)
            titleTimerView = findViewById(R.id.title_timer_view)
            title = styled.getString(R.styleable.TimerView_title)
            titleTimerView.text = title
        } finally {
            styled.recycle()
        }
    }

    private fun Int.toTimerViewType() = when (this) {
        1 -> TimerViewType.BANNER
        2 -> TimerViewType.PROMO
        else -> throw IllegalArgumentException("This value is not supported for TimerViewType: $this")
    }

    /**
     * Takes the end time in epoch milliseconds; it takes effect only on the next start().
     */
    fun setTime(time: Long) {
        timer.time = time
    }

    fun start() {
        timer.start()
    }

    fun setFinishListener(finishListener: (() -> Unit)) {
        timer.finishListener = finishListener
    }
}
