/*
 * Binds one PushOffer into a recycled list row, filling its title, message, optional banner image,
 * unseen marker, promo-code banner, a single action button and a date label. Because the holder is
 * reused for different offers, bind first resets whatever an earlier offer may have left behind
 * before filling the views. The banner tap (set only when the promo code is non-blank) and the
 * button tap do the same three things. Each hides the unseen marker on this row, dispatches
 * MarkAsSeenPushOffers with this offer's id to the Store, then passes the promo code and deeplink
 * to onPushClick.
 */
package ru.ixravel.android.screens.profile.mail

import android.graphics.Color
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import ru.ixravel.android.R
import ru.ixravel.android.models.PushIds
import ru.ixravel.android.models.PushOffer
import ru.ixravel.android.redux.Store
import ru.ixravel.android.redux.action.MarkAsSeenPushOffers
import ru.ixravel.android.screens.ImageLoader
import ru.ixravel.android.utils.TimeConverter

/**
 * onPushClick gets a promo code that may be null and the offer's deeplink, which may also be null.
 */
class PushViewHolder(itemView: View, private val onPushClick: (promocode: String?, deeplink: String?) -> Unit) : RecyclerView.ViewHolder(itemView) {

    fun bind(push: PushOffer) {

        // bind adds a freshly inflated button every time, so without this clear a recycled row
        // would pile up one extra button per bind.
        itemView.findViewById<LinearLayout>(R.id.buttonsLayout).removeAllViews()

        itemView.findViewById<TextView>(R.id.titleView)?.let { view ->
            view.text = push.title
        }

        itemView.findViewById<TextView>(R.id.descriptionView)?.let { view ->
            view.text = push.message
        }

        val imageUrl = push.banner?.image
        // With no banner image the drawable is cleared, so a reused row does not keep showing the
        // previous offer's picture.
        if (imageUrl != null) {
            ImageLoader.load(imageUrl, itemView.findViewById<ImageView>(R.id.imageView))
        } else {
            itemView.findViewById<ImageView>(R.id.imageView)?.setImageDrawable(null)
        }

        itemView.findViewById<TextView>(R.id.titleView)?.setBackgroundColor(Color.TRANSPARENT)
        itemView.findViewById<TextView>(R.id.descriptionView)?.setBackgroundColor(Color.TRANSPARENT)
        itemView.findViewById<LinearLayout>(R.id.dateFrame)?.setBackgroundColor(Color.TRANSPARENT)

        // The marker is visible only for offers not yet seen.
        itemView.findViewById<ImageView>(R.id.seenView)?.isVisible = !push.seen

        // The banner listener and title are set only when a promo code exists, so they are reset
        // first to drop values from a previously bound offer.
        itemView.findViewById<ConstraintLayout>(R.id.bannerLayout)?.setOnClickListener(null)
        itemView.findViewById<TextView>(R.id.bannerTitle)?.text = null
        // promo holds the code only when it is non-blank, otherwise null; a code of "  " gives
        // null, so the banner gets no listener and the button later passes null.
        val promo = push.banner?.promocode
                ?.takeIf { it.isNotBlank() }
                ?.also { promocode ->
                    itemView.findViewById<TextView>(R.id.bannerTitle)?.let { view ->
                        view.text = "Промокод $promocode"
                    }
                    itemView.findViewById<ConstraintLayout>(R.id.bannerLayout).setOnClickListener {
                        itemView.findViewById<ImageView>(R.id.seenView)?.isVisible = false
                        Store.dispatch(MarkAsSeenPushOffers(PushIds(listOf(push.id))))
                        onPushClick(promocode, push.deeplink)
                    }
                }

        // Inflating against buttonsLayout with attachToRoot false takes that container's layout
        // params, while the view is added by hand in the next step.
        LayoutInflater.from(itemView.context)
                .inflate(R.layout.list_item_action_button, itemView.findViewById<LinearLayout>(R.id.buttonsLayout), false)
                ?.also { view ->
                    itemView.findViewById<LinearLayout>(R.id.buttonsLayout).addView(view)
                    view.findViewById<Button>(R.id.actionButton).text = "КУПИТЬ"
                    view.findViewById<Button>(R.id.actionButton).setOnClickListener {
                        itemView.findViewById<ImageView>(R.id.seenView)?.isVisible = false
                        Store.dispatch(MarkAsSeenPushOffers(PushIds(listOf(push.id))))
                        // This passes promo, so an offer without a usable promo code calls
                        // onPushClick with a null code.
                        onPushClick(promo, push.deeplink)
                    }
                }

        // With no created time the date is shown empty. DateUtils.isToday takes epoch millis, and a
        // date from today shows a label instead of dd.MM.yyyy.
        itemView.findViewById<TextView>(R.id.dateView)?.text = null
        push.created?.let { date ->
            itemView.findViewById<TextView>(R.id.dateView)?.let { view ->
                view.text = if (DateUtils.isToday(date)) {
                    "СЕГОДНЯ"
                } else {
                    TimeConverter.convert(date, "dd.MM.yyyy")
                }
            }
        }

    }

}
