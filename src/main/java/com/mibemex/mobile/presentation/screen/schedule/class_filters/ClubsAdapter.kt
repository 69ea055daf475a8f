/*
 * Lists clubs for selection, ordered by city, and forwards each interaction to the listener passed
 * in. setDataList replaces the whole list and redraws every row. getFirstSelectedClubPosition
 * gives callers a position to scroll to.
 */
package com.mibemex.mobile.presentation.screen.schedule.class_filters

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mibemex.mobile.R
import com.mibemex.mobile.data.entity.SelectedClub
import com.mibemex.mobile.presentation.common.base.list.ActionType
import java.text.Collator
import java.util.LinkedList

class ClubsAdapter(private val listener: (SelectedClub, ActionType) -> Unit) :
    RecyclerView.Adapter<SelectClubViewHolder>() {
    companion object {
        private const val TAG = "n7.ClubsAdapter"
    }

    private var clubs: List<SelectedClub> = LinkedList()

    /**
     * Returns the index of the first selected club, or 0 when none is selected or the list is
     * empty. For example, selections [false, true, true] give 1.
     */
    fun getFirstSelectedClubPosition(): Int {
        return clubs.indexOfFirst { it.selected }.let {
            return@let if (it != -1) {
                return@let it
            } else {
                0
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectClubViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_select_club, parent, false)
        return SelectClubViewHolder(view)
    }

    override fun getItemCount(): Int {
        return clubs.size
    }

    override fun onBindViewHolder(holder: SelectClubViewHolder, position: Int) {
        holder.bind(clubs[position], listener)
    }

    fun setDataList(classes: List<SelectedClub>?) {
        clubs = try {
            // Cities are lowercased and compared at PRIMARY strength, so only base-letter
            // differences affect the order. A null input list becomes an empty list.
            classes?.sortedWith { o1: SelectedClub?, o2: SelectedClub? ->
                val collator = Collator.getInstance().apply { strength = Collator.PRIMARY }
                collator.compare(o1?.club?.city?.lowercase(), o2?.club?.city?.lowercase())
            }?.toMutableList() ?: mutableListOf()

        } catch (e: Exception) {
            Log.e(TAG, e.localizedMessage, e)

            classes?.toMutableList() ?: mutableListOf()
        }
        // Every row is rebound, because the list may be entirely reordered.
        notifyDataSetChanged()
    }
}
