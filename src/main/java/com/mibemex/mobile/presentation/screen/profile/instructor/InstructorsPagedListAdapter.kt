/*
 * Paged adapter for the instructor list that inflates item_instructor rows as
 * InstructorViewHolder. It binds each loaded trainer with the fragment's callback after the base
 * class has done its own binding.
 */
package com.mibemex.mobile.presentation.screen.profile.instructor

import android.view.LayoutInflater
import android.view.ViewGroup

import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.model.TrainerDto
import com.mibemex.mobile.presentation.common.adapter.BasePagedListAdapter
import com.mibemex.mobile.presentation.common.base.list.ActionType
import com.mibemex.mobile.presentation.common.base.list.BaseViewHolder

class InstructorsPagedListAdapter(
        private val callback: (TrainerDto?, ActionType) -> Unit
): BasePagedListAdapter<TrainerDto>(callback) {
    override fun onCreateCustomViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<TrainerDto> {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_instructor, parent, false)
        return InstructorViewHolder(view) as BaseViewHolder<TrainerDto>
    }

    /**
     * Only one row type is produced here, so every position reports 0.
     */
    override fun getCustomViewType(position: Int) = 0

    override fun onBindViewHolder(holder: BaseViewHolder<TrainerDto>, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is InstructorViewHolder) {
            // A position whose item is still null in the paged list is left as the base class
            // bound it.
            currentList?.get(position)?.let { item ->
                holder.bind(item, callback)
            }
        }
    }

}
