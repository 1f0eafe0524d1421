/*
 * Lists the suggested neighboring sizes, one row per OrderItems entry, each with a product image,
 * a size marked RU and the international size. onCreateViewHolder inflates the rows, and the view
 * holder's bind fills them from the list given at construction.
 */
package ru.ixravel.android.screens.ordering.neighboring_sizes

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.ixravel.android.R
import ru.ixravel.android.network.responses.OrderItems
import ru.ixravel.android.screens.ImageLoader

class NeighboringSizesRecyclerAdapter(private val sizes: List<OrderItems>) :
	RecyclerView.Adapter<RecyclerView.ViewHolder>() {
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val view = LayoutInflater.from(parent.context)
			.inflate(R.layout.item_neighboring_sizes, parent, false)
		return OrderedProductsViewHolder(view)
	}
	
	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		// Only holders of this adapter's own type are bound, and onCreateViewHolder makes no other
		// kind.
		if (holder is OrderedProductsViewHolder) {
			holder.bind(sizes[position])
		}
	}
	
	override fun getItemCount(): Int {
		return sizes.size
	}
	
	class OrderedProductsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		fun bind(orderItems: OrderItems) {
			// The placeholder is set first so that a recycled row does not keep the previous
			// item's image when this item has no imageDetail.
			itemView.findViewById<ImageView>(R.id.neighboring_sizes_image_view)
				.setImageResource(R.mipmap.placeholder_searsh_catalog)
			orderItems.imageDetail?.let {
				ImageLoader.load(
					it,
					itemView.findViewById(R.id.neighboring_sizes_image_view),
					R.mipmap.placeholder_searsh_catalog, 0, Bitmap.Config.RGB_565
				)
			}
			// For example, a sizeToShow of 48 reads as 48 RU.
			itemView.findViewById<TextView>(R.id.russian_size_text_view).text =
				orderItems.sizeToShow + " RU"
			itemView.findViewById<TextView>(R.id.international_size_text_view).text =
				orderItems.internationalSize?.let {
					return@let it
				}
		}
	}
}
