/*
 * Declares the calls that fragments make on their dashboard host: forwarding errors, setting up
 * the toolbar and navigation, opening screens, logging analytics events, handling the keyboard,
 * and showing or hiding badges and options.
 */
package com.mibemex.mobile.presentation.common.base

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.mibemex.mobile.data.entity.BottomNavigationItem
import com.mibemex.mobile.data.entity.schedule.ScheduleFilterPack
import com.mibemex.mobile.domain.error.Error
import com.mibemex.mobile.utils.keyboard.KeyboardState

interface DashboardFragmentsActionsListener {
    /**
     * Unlike ErrorHandler.handle, this takes a nullable Error, so a fragment can pass a possibly
     * absent error straight through.
     */
    fun handle(error: Error?)
    fun setUpToolbar(toolbar: Toolbar?)
    fun showProfileScreen()
    /**
     * Both arguments default to null, so a bare call needs no filter pack and no title.
     */
    fun navigateToSchedule(
        scheduleFilterPack: ScheduleFilterPack? = null,
        toolbarTitle: String? = null
    )

    fun navigateToDashboard(
        personalTrainersPurchasingProcessFlow: Boolean = false,
        intentArgs: Bundle? = null
    )

    /**
     * Defaults to true, so calling it with no argument means visible.
     */
    fun toggleNavigationVisibility(visible: Boolean = true)
    fun navigateToPassDetails(passId: Long)
    fun navigateToInboxDetails(messageId: Long)
    fun clearFragmentBackStack()
    fun setActiveMenuItem(menuItemType: BottomNavigationItem.ItemType)
    fun toggleFilterFabVisibility(visible: Boolean)

    fun logEvent(eventName: String, args: Bundle? = null)

    fun registerKeyboardVisibilityListener(onVisibilityChanged: (KeyboardState) -> Unit)

    fun refreshDashboard()

    fun hideKeyboard()

    fun setMgmOptionVisibility(visible: Boolean)

    fun setInboxBadgeVisibility(visible: Boolean)
}
