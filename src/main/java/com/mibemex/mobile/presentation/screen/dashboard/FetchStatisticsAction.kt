/*
 * Each call asks the held fragment to fetch statistics summaries and navigate.
 */
package com.mibemex.mobile.presentation.screen.dashboard

private class FetchStatisticsAction(private val fragment: DashboardFragment) : () -> Unit {

    override fun invoke() {
        fragment.fetchStatisticsSummariesAndNavigateToWrap()
    }
}
