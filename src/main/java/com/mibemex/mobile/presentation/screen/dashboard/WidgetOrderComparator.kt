/*
 * Orders widgets by ascending order value: orders 3 and 1 give a positive result, so order 1 sorts
 * first.
 */
package com.mibemex.mobile.presentation.screen.dashboard

import com.mibemex.mobile.data.api.model.dashboardWidget.DashboardWidgetDto

private class WidgetOrderComparator : Comparator<DashboardWidgetDto> {

    override fun compare(o1: DashboardWidgetDto, o2: DashboardWidgetDto): Int {
        return compareValues(o1.order, o2.order)
    }
}
