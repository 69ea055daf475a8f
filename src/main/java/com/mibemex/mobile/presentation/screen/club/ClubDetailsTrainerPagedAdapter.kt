/*
 * Turns a paged list of TrainerDto items into person cards inflated from item_club_details_person.
 * The same callback is passed to the base adapter and to every card's bind call, so card clicks
 * and base-level actions reach one handler.
 */
package com.mibemex.mobile.presentation.screen.club

import android.view.LayoutInflater
import android.view.ViewGroup

import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.model.TrainerDto
import com.mibemex.mobile.presentation.common.adapter.BasePagedListAdapter
import com.mibemex.mobile.presentation.common.base.list.ActionType
import com.mibemex.mobile.presentation.common.base.list.BaseViewHolder

class ClubDetailsTrainerPagedAdapter(private val callback: (TrainerDto?, ActionType) -> Unit) :
        BasePagedListAdapter<TrainerDto>(callback) {
    override fun onCreateCustomViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<TrainerDto> {
        return ClubDetailsTrainerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_club_details_person, parent, false))
    }

    override fun onBindViewHolder(holder: BaseViewHolder<TrainerDto>, position: Int) {
        // Base binding runs first. Only trainer-card holders are then bound here, and positions
        // whose item is null are skipped.
        super.onBindViewHolder(holder, position)
        if (holder is ClubDetailsTrainerViewHolder)
            currentList?.get(position)?.let { instructor ->
                holder.bind(instructor, callback)
            }
    }

    /**
     * Every custom row uses the same view type, 0.
     */
    override fun getCustomViewType(position: Int): Int = 0
}
