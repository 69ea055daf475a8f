/*
 * Defines string constants for the presentation layer. Each is a compile-time string, so it can be
 * used in annotations and when branches and is inlined at every use.
 */
package com.mibemex.mobile.presentation.common

object PresentationConsts {

    const val DASHBOARD_BASKET = "dashboard_basket"

    const val PICK_CLUB_FROM_PROFILE = "pick_club_from_profile"
    const val PICK_CLUB_FROM_PERSONAL_TRAINERS_VIEW  = "pick_club_from_personal_trainers_view"
    const val PICK_CLUB_FROM_REGISTRATION_VIEW = "pick_club_from_registration_view"

    const val ACTION_LOGOUT = "action_logout"

    const val PRODUCT_OFFER = "product_offer"
    /**
     * These keys match only when the same constant is used to both store and read a value. A
     * mismatched key simply reads back as absent.
     */
    const val MEMBER_PASS_ID_ARG_KEY = "member_pass_id"
    const val AMOUNT_TO_PAY_ARG_KEY = "amount_to_pay"
    const val PAYMENT_METHODS_ARG_KEY = "payment_methods"
    const val REGISTERED_PAYMENT_METHODS_RESPONSE_ARG_KEY ="registered_payment_methods_response"
    const val TRANSACTION_SUCCESSFULLY_COMPLETED = "transaction_successfully_completed"
    const val PERSONAL_TRAINERS_PURCHASING_PROCESS_FLOW = "personal_trainers_purchasing_process_flow"
}
