package com.mibemex.mobile.presentation.screen.schedule

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.mibemex.mobile.data.entity.schedule.ScheduleFilterPack

/**
 * Hands the application and the optional filter pack to a new ScheduleViewModel. The provider
 * calls this only when its owner holds no ScheduleViewModel yet, so child fragments that pass no
 * pack still get the parent's instance.
 */
class ScheduleViewModelFactory(
    private val application: Application,
    private val scheduleFilterPack: ScheduleFilterPack?
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        ScheduleViewModel(application, scheduleFilterPack) as T
}
