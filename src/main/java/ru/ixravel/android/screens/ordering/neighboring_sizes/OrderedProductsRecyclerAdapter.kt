/*
 * Shows the ordered products as a row of images, one for each URL given at construction. Each row
 * inflates item_ordered_products, and bind asks ImageLoader to load the URL into the row's image
 * view with the catalog placeholder and RGB_565 bitmaps.
 */
package ru.ixravel.android.screens.ordering.neighboring_sizes

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.ixravel.android.R
import ru.ixravel.android.screens.ImageLoader

class OrderedProductsRecyclerAdapter(private val imageUrls: List<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
	
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val view =
			LayoutInflater.from(parent.context).inflate(R.layout.item_ordered_products, parent, false)
		return OrderedProductsViewHolder(view)
	}
	
	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		if (holder is OrderedProductsViewHolder) {
			holder.bind(imageUrls[position])
		}
	}
	
	override fun getItemCount(): Int {
		// There is one row per URL, so an empty list shows nothing.
		return imageUrls.count()
	}
	
	class OrderedProductsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		fun bind(imageUrl: String) {
			// No placeholder is set on the view before loading; it is passed to ImageLoader
			// instead.
			ImageLoader.load(
				imageUrl,
				itemView.findViewById(R.id.ordered_products_image_view),
				R.mipmap.placeholder_searsh_catalog, 0, Bitmap.Config.RGB_565
			)
		}
	}
}
