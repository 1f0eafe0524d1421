/*
 * Each timer style names the layout that TimerView inflates for it.
 */
package ru.ixravel.android.widgets.view.timer

import androidx.annotation.LayoutRes
import ru.ixravel.android.R

enum class TimerViewType(@LayoutRes val contentLayoutId: Int) {
    BANNER(R.layout.timer_view),
    PROMO(R.layout.timer_view_promo)
}
