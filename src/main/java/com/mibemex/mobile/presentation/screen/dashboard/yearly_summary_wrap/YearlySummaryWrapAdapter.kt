package com.mibemex.mobile.presentation.screen.dashboard.yearly_summary_wrap

import android.content.Context
import android.view.ViewGroup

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
 * Pager of seven fixed pages. Each page fragment is built once with the adapter and replaced by
 * the instance the pager actually attaches (restored or new), so getItem hands back the page
 * the pager holds. This lets the hosting fragment reach the page on screen through getItem.
 */
class YearlySummaryWrapAdapter(val context: Context, fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {

    private var firstWrap = PageFirstWrap()
    private var secondWrap = PageSecondWrap()
    private var thirdWrap = PageThirdWrap()
    private var fourthWrap = PageFourthWrap()
    private var fifthWrap = PageFifthWrap()
    private var sixthWrap = PageSixthWrap()
    private var seventhWrap = PageSeventhWrap()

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

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position)
        when (position) {
            0 -> firstWrap = fragment as PageFirstWrap
            1 -> secondWrap = fragment as PageSecondWrap
            2 -> thirdWrap = fragment as PageThirdWrap
            3 -> fourthWrap = fragment as PageFourthWrap
            4 -> fifthWrap = fragment as PageFifthWrap
            5 -> sixthWrap = fragment as PageSixthWrap
            else -> seventhWrap = fragment as PageSeventhWrap
        }
        return fragment
    }


}
