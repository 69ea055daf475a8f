/*
 * Names three payment item kinds: member pass, member product and debt.
 */
package com.mibemex.mobile.data.api.request

enum class PaymentItemTypes {
    MEMBER_PASS,
    MEMBER_PRODUCT,
    DEBT,
}
