/*
 * Four nullable flags for a member product's allowed actions. As a plain class, its equality is by
 * identity.
 */
package com.mibemex.mobile.data.api.model.dashboardWidget

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MemberProductActionsDto(
    val dateOfNextPaymentVisible: Boolean?,
    val fastPaymentAllowed: Boolean?,
    val payAllowed: Boolean?,
    val resignationAllowed: Boolean?,
)
