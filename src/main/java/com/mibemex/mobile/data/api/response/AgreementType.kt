/*
 * Enumerates the four agreement kinds, including separate phone and email marketing.
 */
package com.mibemex.mobile.data.api.response

/**
 * Тип согласия.
 */
enum class AgreementType {
    MARKETING,
    TRADE,
    MARKETING_PHONE,
    MARKETING_EMAIL,
}
