/*
 * Fills one row of the mail list from a `MailOffer`: title, text, unseen marker, image, promo
 * label and date. A tap marks the offer seen locally and in the store. It then passes the offer
 * and its row views, each paired with a transition name, to the click callback. The names include
 * the offer id and match those the mail detail screen gives its own views.
 */
package ru.ixravel.android.screens.profile.mail

import android.text.format.DateUtils
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import ru.ixravel.android.R
import ru.ixravel.android.models.MailOffer
import ru.ixravel.android.redux.Store
import ru.ixravel.android.redux.action.MarkAsSeenPushOffers
import ru.ixravel.android.models.PushIds
import ru.ixravel.android.screens.ImageLoader
import ru.ixravel.android.screens.Router
import ru.ixravel.android.utils.TimeConverter

/**
 * `onClick` receives the offer and the shared elements the detail screen should animate from this
 * row.
 */
class MailViewHolder(itemView: View, val onClick: (MailOffer, Router.SharedElements) -> Unit) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * Views are looked up again on every bind. Apart from the image and promo rows, fields are set
     * only when their source value is present, so a recycled holder keeps earlier values otherwise.
     */
    fun bind(mailOffer: MailOffer) = with(itemView) {

        findViewById<TextView>(R.id.titleView)?.text = mailOffer.title
        findViewById<TextView>(R.id.descriptionView)?.text = mailOffer.message
        findViewById<ImageView>(R.id.seenView)?.isVisible = !mailOffer.seen

        // With no banner image, the image is cleared so a recycled row does not keep a previous
        // offer's picture.
        mailOffer.banner?.image?.let {
            ImageLoader.load(it, findViewById(R.id.imageView), R.drawable.image_placeholder)
        } ?: findViewById<ImageView>(R.id.imageView)?.setImageDrawable(null)

        // Only rows with a promocode get an id-specific name on the promo label. Example:
        // promocode "X" on offer "42" gives "Промокод X" and "promo_transition_42".
        mailOffer.banner?.promocode?.let {
            findViewById<TextView>(R.id.bannerTitle).apply {
                transitionName = "promo_transition_${mailOffer.id}"
                text = "Промокод $it"
            }
        } ?: findViewById<TextView>(R.id.bannerTitle).apply {
            // Back to the layout's name: addSharedElement rejects a view without a transition name.
            transitionName = "promo_transition"
            text = null
        }

        // The listener is replaced on each bind, so a recycled row always acts on the offer bound
        // last.
        itemView.setOnClickListener {
            itemView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
            // The unseen marker is hidden at once, without waiting for the store to mark the offer
            // seen.
            findViewById<ImageView>(R.id.seenView)?.isVisible = false
            Store.dispatch(MarkAsSeenPushOffers(PushIds(listOf(mailOffer.id))))

            val mailImageView = findViewById<ImageView>(R.id.imageView)
            val mailDateView = findViewById<TextView>(R.id.dateView)
            val mailTitleView = findViewById<TextView>(R.id.titleView)
            val mailDescriptionView = findViewById<TextView>(R.id.descriptionView)
            val mailPromoView = findViewById<TextView>(R.id.bannerTitle)

            // Transition names are read at tap time, so they include the id-based names set at the
            // end of `bind`.
            val sharedElements = listOf(
                mailImageView to mailImageView.transitionName,
                mailDateView to mailDateView.transitionName,
                mailTitleView to mailTitleView.transitionName,
                mailDescriptionView to mailDescriptionView.transitionName,
                mailPromoView to mailPromoView.transitionName,
            )
            onClick(mailOffer, Router.SharedElements(sharedElements))
        }

        mailOffer.created?.let {
            findViewById<TextView>(R.id.dateView)?.text = if (DateUtils.isToday(it)) {
                "СЕГОДНЯ"
            } else {
                TimeConverter.convert(it, "dd.MM.yyyy")
            }
        }


        // These names are set after the listener but read only when it fires. Example: offer "42"
        // gives the image "mail_transition_42".
        findViewById<ImageView>(R.id.imageView).transitionName = "mail_transition_${mailOffer.id}"
        findViewById<TextView>(R.id.dateView).transitionName = "date_transition_${mailOffer.id}"
        findViewById<TextView>(R.id.titleView).transitionName = "title_transition_${mailOffer.id}"
        findViewById<TextView>(R.id.descriptionView).transitionName = "description_transition_${mailOffer.id}"
    }
}
