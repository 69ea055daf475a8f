/*
 * Shows a fixed list in a RecyclerView using one item layout for every row, leaving all view setup
 * to the caller's bind function.
 */
package com.mibemex.mobile.presentation.common.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class SimpleRecyclerListAdapter<E>(
    private val dataList: List<E>,
    private val itemLayoutResId: Int,
    private val bindMethod: (RecyclerView.ViewHolder, E) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleRecyclerViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself; the parent still
        // supplies the layout params.
        val view = LayoutInflater.from(parent.context).inflate(itemLayoutResId, parent, false)
        return SimpleRecyclerViewHolder(view)
    }

    override fun getItemCount(): Int = dataList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindMethod(holder, dataList[position])
    }
}
