/*
 * Enum of four fields, each carrying its string key in value.
 */
package com.mibemex.mobile.domain.error

enum class ViolationErrorField(val value: String) {
    SPORT_CARD_NUMBER("cardNumber"),
    EMAIL("email"),
    PHONE("phone"),
    SURVEY_ANSWERS("answers")
}
