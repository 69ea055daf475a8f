/*
 * Feeds a list of passes into RecyclerView rows, each inflated from the pass widget layout and
 * filled in by ProfilePassViewHolder. Before binding, the adapter checks the statuses of
 * neighbouring items to decide whether each row shows its divider and the finished-passes header.
 * The header appears at the start of each run of closed passes. updatePasses replaces the whole
 * list and redraws every row.
 */
package com.mibemex.mobile.presentation.screen.profile.passes

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.model.dashboardWidget.PassDto
import com.mibemex.mobile.data.entity.pass.PassStatus
import com.mibemex.mobile.presentation.common.base.list.ActionType

class ProfilePassesAdapter(
    private var passes: List<PassDto> = emptyList(),
    private val callback: (PassDto, ActionType) -> Unit
) : RecyclerView.Adapter<ProfilePassViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfilePassViewHolder {
        return ProfilePassViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.widget_pass, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ProfilePassViewHolder, position: Int) {
        val item = passes[position]
        // No divider after the last item or right before the first closed pass
        holder.itemView.findViewById<View>(R.id.divider).visibility = if (position != itemCount - 1) {
            if (passes[position + 1].passStatus != PassStatus.CLOSED.value || item.passStatus == PassStatus.CLOSED.value) {
                View.VISIBLE
            } else View.GONE
        } else View.GONE
        // The "finished passes" header is shown above the first closed pass only
        holder.itemView.findViewById<LinearLayout>(R.id.widget_pass).findViewById<TextView>(R.id.finished_passes_title).visibility = if (item.passStatus == PassStatus.CLOSED.value && (position == 0 || passes[position - 1].passStatus != PassStatus.CLOSED.value)) View.VISIBLE else View.GONE
        holder.bind(item, callback)
    }

    override fun getItemCount(): Int {
        return passes.size
    }

    fun updatePasses(passes: List<PassDto>) {
        // Swaps in the new list reference. notifyDataSetChanged then rebinds every row, so
        // dividers and headers that depend on neighbouring items are worked out again.
        this.passes = passes
        notifyDataSetChanged()
    }
}
