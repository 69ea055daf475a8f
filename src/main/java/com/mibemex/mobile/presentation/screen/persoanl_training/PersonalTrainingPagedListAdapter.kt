/*
 * Supplies the paged trainer list with row view holders, each inflated from the personal training
 * item layout and given two click handlers: one takes the whole trainer and one takes only its id.
 * The callback handed to the base adapter does nothing unless the caller passes one.
 */
package com.mibemex.mobile.presentation.screen.persoanl_training

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.model.TrainerDto
import com.mibemex.mobile.presentation.common.adapter.BasePagedListAdapter
import com.mibemex.mobile.presentation.common.base.list.ActionType
import com.mibemex.mobile.presentation.common.base.list.BaseViewHolder

/**
 * Адаптер для списка тренеров персональных тренировок
 *
 * @param callback реализация обработки нажатия
 */
class PersonalTrainingPagedListAdapter(
    private val showTimetableButtonClicked: (TrainerDto) -> Unit,
    private val showOfferClicked: (id: Long) -> Unit,
    private val context: Context,
    callback: (TrainerDto, ActionType) -> Unit = { _, _ -> Unit }
) : BasePagedListAdapter<TrainerDto>(callback) {

    // attachToRoot is false because the list attaches the row itself.
    override fun onCreateCustomViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<TrainerDto> {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_personal_training, parent, false)
        return PersonalTrainingViewHolder(view, showTimetableButtonClicked, showOfferClicked)
    }

    // Every position gets the same type, whatever its index.
    override fun getCustomViewType(position: Int): Int = ITEM_TYPE_PERSONAL_TRAING
}
