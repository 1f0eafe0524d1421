/*
 * Fills one basket group row with a title, the group total, an item count using the matching
 * Russian noun form and a strip of item photos. bind() looks the group key up in the prices and
 * basketType maps, while the item list drives both the count and the photos. Shared Store state
 * adds special cases by key: EUR_CATALOG_ES gets another price color and a sale badge when the
 * euroSale remote parameter is on, and OTHER gets an extra gift photo when the account has a gift.
 */
package ru.ixravel.android.screens.ordering.basket.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import ru.ixravel.android.R
import ru.ixravel.android.models.ItemBasket
import ru.ixravel.android.models.PricesAmountBasket
import ru.ixravel.android.redux.Store
import ru.ixravel.android.screens.ImageLoader

class GroupViewHolder(view: View, private var onItemClickListener: (String, Int) -> Unit) : RecyclerView.ViewHolder(view) {

    fun bind(group: String, basketType: Map<String, List<String>>?, items: List<ItemBasket>, prices: Map<String, PricesAmountBasket>, position: Int) {
        // The click reports the group key and the position the adapter passed, which is already
        // shifted past the gift banner.
        itemView.setOnClickListener {
            onItemClickListener.invoke(group, position)
        }

        val basket = prices[group]

        val nameTextView = itemView.findViewById<TextView>(R.id.basket_name)
        val priceTextView = itemView.findViewById<TextView>(R.id.basket_price)
        val countTextView = itemView.findViewById<TextView>(R.id.basket_items_count)
        val itemsContainer = itemView.findViewById<LinearLayout>(R.id.basket_items)
        val alcoholView = itemView.findViewById<TextView>(R.id.alcohol_text_view)
        val currentBasketType = basketType?.get(group)
        var isAlcohol = false

        // A null basketType map or a missing group entry leaves isAlcohol false, so the title
        // comes from groupKeyToText.
        currentBasketType?.let {
            isAlcohol =  it.contains("alcohol")
        }

        if (isAlcohol) {
            alcoholView.visibility = View.VISIBLE
        } else {
            alcoholView.visibility = View.GONE
        }

        nameTextView.text = if (isAlcohol) "Алкоголь" else groupKeyToText(group)

        if (basket != null) {
            val priceValue = basket.itemsAmount
            if (priceValue != null) {
                // The amount and currency are joined by a space; when the group has no price entry
                // or no itemsAmount, neither the price text nor its color is set here.
                priceTextView.text = String.format("%1\$s", priceValue.format + " " + priceValue.currency)

                if (Store.state.remoteParameters.euroSale && group == "EUR_CATALOG_ES") {
                    priceTextView.setTextColor(Color.parseColor("#478FC5"))
                } else {
                    priceTextView.setTextColor(itemView.resources.getColor(R.color.ixravel_primary))
                }
            }

        }

        countTextView.text = String.format(Locale.ROOT, ", %s", createItemsCountText(countItems(items)))

        if (Store.state.remoteParameters.euroSale && group == "EUR_CATALOG_ES") {
            itemView.findViewById<ImageView>(R.id.euro_sale_image_view)?.visibility = View.VISIBLE
        } else {
            itemView.findViewById<ImageView>(R.id.euro_sale_image_view)?.visibility = View.GONE
        }

        // The holder is reused for other groups, so without clearing first, photos from earlier
        // binds would pile up in the strip.
        itemsContainer.removeAllViews()

        for (item in items) {
            itemsContainer.addView(getItemPhoto(itemsContainer, item))
        }

        if (Store.state.baseResponse?.account?.gift != null && group == "OTHER") {
            itemsContainer.addView(getItemPhotoGift(itemsContainer))
        }

    }

    private fun getItemPhoto(parent: ViewGroup, item: ItemBasket): View {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.orders_list_item_layout, parent, false)
        ImageLoader.load(item.imageDetail, view.findViewById(R.id.item_img))
        return view
    }

    private fun getItemPhotoGift(parent: ViewGroup) = LayoutInflater.from(parent.context)
        .inflate(R.layout.orders_list_item_gift_layout, parent, false)

    /**
     * Sums item.count rather than the list size, so two entries with counts 2 and 3 give 5, and an
     * empty list gives 0.
     */
    private fun countItems(items: List<ItemBasket>): Int {
        var count = 0
        for (item in items) {
            count += item.count
        }
        return count
    }

    private fun groupKeyToText(groupKey: String): String {
        // Any key containing RESELLERS gets the partner label before the exact-key cases are
        // checked, and unknown keys fall back to the Europe label.
        return if (groupKey.contains("RESELLERS")) {
            "Доставка от партнера"
        } else {
            when (groupKey) {
                "OTHER" -> "Доставка из Москвы"
                "BOUTIQUE" -> "Доставка Boutique"
                "LETOILE" -> "Доставка Л'Этуаль"
                else -> "Доставка из Европы"
            }
        }
    }

    private fun createItemsCountText(count: Int): String {
        val countMod = count % 10
        // 11..14 take the plural form regardless of the last digit
        val countMod100 = count % 100
        // The 11..14 check must come before the last-digit checks: 11 gives товаров, 21 gives
        // товар, 23 gives товара and 112 gives товаров.
        return when {
            countMod100 in 11..14 -> String.format(Locale.ROOT, "%d товаров", count)
            countMod == 1 -> String.format(Locale.ROOT, "%d товар", count)
            countMod == 2 || countMod == 3 || countMod == 4 -> String.format(Locale.ROOT, "%d товара", count)
            else -> String.format(Locale.ROOT, "%d товаров", count)
        }
    }

}
