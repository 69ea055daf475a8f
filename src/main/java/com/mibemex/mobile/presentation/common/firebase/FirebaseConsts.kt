/*
 * String constants used as keys and values elsewhere in the app. The first group holds lowercase
 * parameter key names. The second holds lowercase partner identifiers.
 */
package com.mibemex.mobile.presentation.common.firebase

object FirebaseConsts {

    const val ACCESS_LEVEL_KEY = "access_level"
    const val ACCESS_TOKEN_KEY = "access_token"
    const val BENEFIT_PARTNER_NAME_KEY = "benefit_partner_name"
    const val COURSE_ID_KEY = "course_id"
    const val COURSE_TYPE_KEY = "course_type"
    /**
     * The constant is named for entrance status, but its value is just status.
     */
    const val ENTRANCE_STATUS_KEY = "status"
    const val PASSWORD_VALIDITY_DURATION_KEY = "password_validity_duration"
    const val QR_HASH_KEY = "qr_hash"
    const val REWARD_NAME_KEY = "reward_name"
    const val REWARD_NUMBER_KEY = "reward_number"
    const val REWARD_TYPE_KEY = "reward_type"
    const val TRAINER_CONTEXT_KEY = "trainer_context"

    const val BENEFIT_PARTNER_FIT_PROFIT = "fit_profit"
    const val BENEFIT_PARTNER_MULTISPORT = "multisport"
    const val BENEFIT_PARTNER_OK_SYSTEM = "ok_system"
    const val BENEFIT_PARTNER_PZU_SPORT = "pzu_sport"
    const val BENEFIT_PARTNER_SODEXO = "sodexo"
}
