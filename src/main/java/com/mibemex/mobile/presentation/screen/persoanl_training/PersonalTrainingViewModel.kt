package com.mibemex.mobile.presentation.screen.persoanl_training

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import com.mibemex.mobile.data.api.model.TrainerDto
import com.mibemex.mobile.data.entity.Club
import com.mibemex.mobile.utils.paging.LoadingState

/**
 * In PersonalTrainingViewModelImpl, clubId and trainingSpecializationsIds are read only when
 * getInstructors runs. Changing them later needs a new call.
 */
interface PersonalTrainingViewModel {

    // Выбранный клуб
    var clubId: Long?

    // Текущий список с идентификаторами специализаций
    var trainingSpecializationsIds: List<Long>?

    // Клуб, выбранный при инициализации ViewModel
    var selectedClub: MutableLiveData<Club>

    // Состояние загрузки списка тренеров
    val loadingState: MutableLiveData<LoadingState>

    // Список доступных тренеров
    fun getInstructors(): LiveData<PagedList<TrainerDto>>

    // Список фильтруемых специализаций
    val trainingSpecializationsIdsLiveData: LiveData<List<Long>>
}
