/*
 * Enumerates nineteen dashboard widget kinds as plain constants with no fields or methods;
 * declaration order fixes each constant's ordinal.
 */
package com.mibemex.mobile.data.api.model.dashboardWidget

enum class WidgetTypeDto {
    BANNER_PRIORITY,
    BANNER_NORMAL,
    HEADER_BIG,
    HEADER_SMALL,
    BUTTON_TEMPERED_VIDEO,
    BUTTON_BIG_RECT,
    BUTTON_WITHOUT_RECT,
    BUTTON_TEMPERED,
    PASS,
    STATISTICS,
    STATISTICS_PLACEHOLDER,
    BUTTON_PT_DIET,
    CLASSES,
    BANNER_EXPLORE,
    BANNER_CLASSES,
    BANNER_PT,
    BANNER_PROMO,
    PT,
    BANNER_STATISTICS_SUMMARY
}
