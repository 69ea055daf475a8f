package com.mibemex.mobile.presentation.screen.dashboard.yearly_summary_wrap

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.mibemex.mobile.presentation.screen.dashboard.yearly_summary_wrap.pages.PageFifthWrap
import com.mibemex.mobile.presentation.screen.dashboard.yearly_summary_wrap.pages.PageFirstWrap
import com.mibemex.mobile.presentation.screen.dashboard.yearly_summary_wrap.pages.PageFourthWrap
import com.mibemex.mobile.presentation.screen.dashboard.yearly_summary_wrap.pages.PageSecondWrap
import com.mibemex.mobile.presentation.screen.dashboard.yearly_summary_wrap.pages.PageSeventhWrap
import com.mibemex.mobile.presentation.screen.dashboard.yearly_summary_wrap.pages.PageSixthWrap
import com.mibemex.mobile.presentation.screen.dashboard.yearly_summary_wrap.pages.PageThirdWrap

/**
 * Pager of seven fixed pages. Each page fragment is built once with the adapter, and getItem
 * always hands back that same instance. This lets the hosting fragment reach the page on screen
 * through getItem.
 */
class YearlySummaryWrapAdapter(val context: Context, fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {

    private val firstWrap = PageFirstWrap()
    private val secondWrap = PageSecondWrap()
    private val thirdWrap = PageThirdWrap()
    private val fourthWrap = PageFourthWrap()
    private val fifthWrap = PageFifthWrap()
    private val sixthWrap = PageSixthWrap()
    private val seventhWrap = PageSeventhWrap()

    /**
     * Any position other than 0–5, including negative values, falls through to the seventh page.
     */
    override fun getItem(position: Int): Fragment = when (position) {
        0 -> firstWrap
        1 -> secondWrap
        2 -> thirdWrap
        3 -> fourthWrap
        4 -> fifthWrap
        5 -> sixthWrap
        else -> seventhWrap
    }

    /**
     * Must stay equal to the branches in getItem and to the seven progress lines the fragment
     * drives.
     */
    override fun getCount() = 7


}
