/*
 * Bare RecyclerView holder that wraps a view, with no fields, binding or listeners of its own.
 */
package com.evvorio.android.smooz_app.view_presenter.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class PlaceholderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
