/*
 * Lists the five fixed button type values a dashboard widget can carry.
 */
package com.mibemex.mobile.data.api.model.dashboardWidget

enum class ButtonTypeDto {
    EXTERNAL_URL,
    APP_INBOX_MESSAGE,
    APP_P24,
    APP_BENEFIT_SCREEN,
    APP_PASS_VIEW_SCREEN,
}
