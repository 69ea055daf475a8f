/*
 * A plain holder with no added fields, used for SimpleRecyclerListAdapter rows.
 */
package com.mibemex.mobile.presentation.common.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SimpleRecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
