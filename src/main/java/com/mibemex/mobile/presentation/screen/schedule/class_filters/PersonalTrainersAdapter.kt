/*
 * Lists personal trainers behind one fixed group classes row, so adapter position 0 is that row
 * and position n is trainer n - 1. getItemViewType marks position 0, so onCreateViewHolder
 * inflates the group classes layout for it. Both holder types share the trainer holder base, so
 * onBindViewHolder can bind either one. setDataList replaces both the trainer list and the group
 * classes selection, then redraws every row.
 */
package com.mibemex.mobile.presentation.screen.schedule.class_filters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.model.TrainerDto
import com.mibemex.mobile.data.entity.SelectedPersonalTrainer
import com.mibemex.mobile.presentation.common.base.list.ActionType
import java.util.LinkedList

class PersonalTrainersAdapter(
    private val listener: (SelectedPersonalTrainer, ActionType) -> Unit
) : RecyclerView.Adapter<SelectPersonalTrainerViewHolder>() {

    private var personalTrainers: List<SelectedPersonalTrainer> = LinkedList()
    /**
     * The group classes row is backed by a placeholder trainer entry whose selected flag carries
     * the group classes choice. It starts selected until setDataList sets it.
     */
    private var firstPart = SelectedPersonalTrainer(mockTrainerDto(), true)


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectPersonalTrainerViewHolder {
        val view: View
        return when (viewType) {
            VIEW_TYPE_FIRST -> {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_select_group_classes, parent, false)
                GroupClassesViewHolder(view)
            }
            else -> {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_select_personal_trainer, parent, false)
                SelectPersonalTrainerViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: SelectPersonalTrainerViewHolder, position: Int) {
        // Positions are offset by one for the leading row: with three trainers, position 2 binds
        // personalTrainers[1].
        if (position == 0){
            holder.bind(firstPart, listener)
        }else{
            holder.bind(personalTrainers[position-1], listener)
        }

    }

    fun setDataList(groupClassesSelected : Boolean, personalTrainers: List<SelectedPersonalTrainer>?) {
        // A null list becomes an empty one, leaving only the group classes row. Otherwise the list
        // is copied, so later changes to the caller's list don't reach the adapter.
        this.personalTrainers = personalTrainers?.toMutableList() ?: mutableListOf()
        this.firstPart = SelectedPersonalTrainer(mockTrainerDto(), groupClassesSelected)
        this.notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // The extra one is the group classes row, so the count is never below 1.
        return personalTrainers.size + 1
    }

    // Placeholder trainer backing the group classes row at position 0
    private fun mockTrainerDto(): TrainerDto {
        return TrainerDto(
            id = 0L,
            name = "Fake name",
            surname = "Fake surname",
            accredited = false,
            trainerPosition = TrainerDto.Position.TRAINER,
            photo = "",
            about = "",
            motto = null,
            courses = emptyList(),
            club = TrainerDto.ClubOffer(
                id = 100010L,
                name = "",
                city = "Gdansk",
                startDay = null,
                latitude = null,
                longitude = null
            ),
            additionalCourses = emptyList(),
            profilePhotos = null,
            pictograms = null
        )
    }

    override fun getItemViewType(position: Int): Int {
        if (position==0){
            return VIEW_TYPE_FIRST
        }

        return VIEW_TYPE_DEFAULT
    }
}
