/*
 * Renders a list of ProfileMenuItem entries in a RecyclerView, sorting each entry into one of
 * three view kinds: a spacer, an update row, or an ordinary menu row. getItemViewType picks the
 * kind, onCreateViewHolder builds a matching view, and onBindViewHolder passes the item to the
 * shared MenuItemViewHolder. That holder fills the view and wires its click listeners to the
 * lambdas each item carries. The adapter keeps no state of its own beyond the list it was given.
 */
package ru.ixravel.android.screens.profile

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.ixravel.android.R
import ru.ixravel.android.utils.ViewUtils

/**
 * menuItems is read by position in getItemCount, getItemViewType and onBindViewHolder, so its
 * order is the on-screen order.
 */
class ProfileMenuItemsRecyclerAdapter(
    private val menuItems: List<ProfileMenuItem>
) : RecyclerView.Adapter<ProfileMenuItemsRecyclerAdapter.MenuItemViewHolder>() {

    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder; only their
     * being distinct matters. spaceItemType is never matched by name there, so spacers reach the
     * else branch.
     */
    private val menuItemType = 1
    private val spaceItemType = 2
    private val updateItemType = 3

    override fun getItemCount(): Int {
        return menuItems.size
    }

    /**
     * Only Space and Update get types of their own. Every other subclass shares menuItemType, so
     * all ordinary rows reuse one inflated layout and differ only in what bind sets on it.
     */
    override fun getItemViewType(position: Int): Int {
        return when (menuItems[position]) {
            is ProfileMenuItem.Space -> spaceItemType
            is ProfileMenuItem.Update -> updateItemType
            else -> menuItemType
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuItemViewHolder {
        return when (viewType) {
            menuItemType -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.view_holder_profile_menu_item, parent, false)
                MenuItemViewHolder(view)
            }
            updateItemType -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.view_holder_profile_update_item, parent, false)
                MenuItemViewHolder(view)
            }
            else -> {
                // Reached for spaceItemType: an empty View with no layout parameters yet, which
                // bind sizes from the item's heightDp.
                MenuItemViewHolder(View(parent.context))
            }
        }
    }

    override fun onBindViewHolder(holder: MenuItemViewHolder, position: Int) {
        // A holder may be recycled and bound to a different item of the same view type, which is
        // why bind resets visibilities instead of assuming a fresh view.
        holder.bind(menuItems[position])
    }

    /**
     * One holder class serves all three layouts. bind chooses which child views to look up from
     * the item's subclass, so an item must be bound to a view created for its own view type.
     */
    class MenuItemViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(menuItem: ProfileMenuItem) {
            if (menuItem is ProfileMenuItem.Space) {
                // Example: heightDp 16 gives a full-width view whose height is
                // ViewUtils.dpToPx(16) pixels. The params are replaced on every bind, because a
                // recycled spacer may have held a different height.
                view.layoutParams =
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewUtils.dpToPx(menuItem.heightDp)
                    )
                view.setBackgroundColor(Color.TRANSPARENT)
            } else {
                // Child views are looked up again on every bind rather than cached in the holder.
                // The menu-row and update layouts are both searched with these same ids.
                val iconImageView = view.findViewById<ImageView>(R.id.menu_item_icon_image_view)
                val actionImageView = view.findViewById<ImageView>(R.id.action_image_view)
                val titleTextView = view.findViewById<TextView>(R.id.title_text_view)
                val subtitleTextView = view.findViewById<TextView>(R.id.subtitle_text_view)
                val clickableView = view.findViewById<View>(R.id.clickable_view)
                val upperSeparatorView = view.findViewById<View>(R.id.upper_separator_view)
                val bottomSeparatorView = view.findViewById<View>(R.id.bottom_separator_view)

                // A recycled row may still have VISIBLE flags from a previous item. These views
                // are hidden first, and each branch below re-shows only what it needs. Update rows
                // skip this reset and set their own visibilities.
                if (menuItem !is ProfileMenuItem.Update) {
                    actionImageView.visibility = View.GONE
                    subtitleTextView.visibility = View.GONE
                    upperSeparatorView.visibility = View.GONE
                }

                // bottomSeparatorView is not reset above, but every branch that reaches this when,
                // except the unreachable Space one, sets it VISIBLE.
                when (menuItem) {
                    is ProfileMenuItem.Orders -> {
                        iconImageView.setImageResource(menuItem.iconResId)
                        // Orders shows the action image only for a positive number: 3 shows it, 0
                        // hides it. Its subtitle stays hidden from the reset.
                        actionImageView.visibility = if (menuItem.number > 0) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                        titleTextView.text = menuItem.title
                        bottomSeparatorView.visibility = View.VISIBLE
                        clickableView.setOnClickListener {
                            menuItem.action.invoke()
                        }
                    }
                    is ProfileMenuItem.Coupons -> {
                        iconImageView.setImageResource(menuItem.iconResId)
                        titleTextView.text = menuItem.title

                        // Only a positive count is shown. For example, number 5 gives the subtitle
                        // "5", while 0 or a negative count hides it.
                        if (menuItem.number > 0) {
                            subtitleTextView.visibility = View.VISIBLE
                            subtitleTextView.text = menuItem.number.toString()
                        } else {
                            subtitleTextView.visibility = View.GONE
                        }
                        bottomSeparatorView.visibility = View.VISIBLE
                        clickableView.setOnClickListener {
                            menuItem.action.invoke()
                        }
                    }
                    is ProfileMenuItem.Discount -> {
                        iconImageView.setImageResource(menuItem.iconResId)
                        titleTextView.text = menuItem.title

                        if (menuItem.amount > 0) {
                            subtitleTextView.visibility = View.VISIBLE
                            // For amount 10 the subtitle reads "10 %", with a space before the
                            // percent sign.
                            subtitleTextView.text = "${menuItem.amount} %"
                        } else {
                            subtitleTextView.visibility = View.GONE
                        }
                        bottomSeparatorView.visibility = View.VISIBLE
                        clickableView.setOnClickListener {
                            menuItem.action.invoke()
                        }
                    }
                    is ProfileMenuItem.Referral -> {
                        iconImageView.setImageResource(menuItem.iconResId)
                        titleTextView.text = menuItem.title

                        // Referral, Brands and Shops show a separator above as well as below. The
                        // other items keep the upper one hidden.
                        upperSeparatorView.visibility = View.VISIBLE
                        bottomSeparatorView.visibility = View.VISIBLE
                        clickableView.setOnClickListener {
                            menuItem.action.invoke()
                        }
                    }
                    is ProfileMenuItem.Brands -> {
                        iconImageView.setImageResource(menuItem.iconResId)
                        titleTextView.text = menuItem.title

                        if (menuItem.number > 0) {
                            subtitleTextView.visibility = View.VISIBLE
                            subtitleTextView.text = menuItem.number.toString()
                        } else {
                            subtitleTextView.visibility = View.GONE
                        }
                        upperSeparatorView.visibility = View.VISIBLE
                        bottomSeparatorView.visibility = View.VISIBLE
                        clickableView.setOnClickListener {
                            menuItem.action.invoke()
                        }
                    }
                    is ProfileMenuItem.Shops -> {
                        iconImageView.setImageResource(menuItem.iconResId)
                        titleTextView.text = menuItem.title

                        // Shops, Support and Share show their subtitle with no count check,
                        // whatever text the item holds.
                        subtitleTextView.visibility = View.VISIBLE
                        subtitleTextView.text = menuItem.subtitle

                        upperSeparatorView.visibility = View.VISIBLE
                        bottomSeparatorView.visibility = View.VISIBLE
                        clickableView.setOnClickListener {
                            menuItem.action.invoke()
                        }
                    }
                    is ProfileMenuItem.Support -> {
                        iconImageView.setImageResource(menuItem.iconResId)
                        titleTextView.text = menuItem.title

                        subtitleTextView.visibility = View.VISIBLE
                        subtitleTextView.text = menuItem.subtitle

                        bottomSeparatorView.visibility = View.VISIBLE
                        clickableView.setOnClickListener {
                            menuItem.action.invoke()
                        }
                    }
                    is ProfileMenuItem.Share -> {
                        iconImageView.setImageResource(menuItem.iconResId)
                        titleTextView.text = menuItem.title

                        subtitleTextView.visibility = View.VISIBLE
                        subtitleTextView.text = menuItem.subtitle

                        bottomSeparatorView.visibility = View.VISIBLE
                        clickableView.setOnClickListener {
                            menuItem.action.invoke()
                        }
                    }
                    is ProfileMenuItem.Update -> {
                        // Update sets no icon. Its action image and upper separator keep whatever
                        // state the update layout or an earlier bind left them in.
                        titleTextView.text = menuItem.title

                        subtitleTextView.visibility = View.VISIBLE
                        subtitleTextView.text = menuItem.subtitle

                        bottomSeparatorView.visibility = View.VISIBLE
                        // These two ids are looked up only in this branch, so they are needed only
                        // in the update layout.
                        val closeImageView = view.findViewById<View>(R.id.close_image_view)
                        val updateButton = view.findViewById<View>(R.id.update_button)
                        closeImageView.setOnClickListener {
                            // closeClick receives the item itself, so its handler knows which item
                            // was closed. updateClick takes no argument.
                            menuItem.closeClick(menuItem)
                        }
                        updateButton.setOnClickListener {
                            menuItem.updateClick.invoke()
                        }
                    }
                    is ProfileMenuItem.Space -> {}
                }
            }
        }
    }
}
