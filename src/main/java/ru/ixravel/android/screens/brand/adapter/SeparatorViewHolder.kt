/*
 * Holds a separator row's view and binds no data.
 */
package ru.ixravel.android.screens.brand.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class SeparatorViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)
