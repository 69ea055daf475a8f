/*
 * Describes one product a member holds: its ids, name, images and descriptions, payment and
 * resignation details, nested action flags and training package, and total value. Every property
 * is nullable. Dates and statuses are kept as raw strings with no parsing here. As a plain class,
 * it has no value equality or copy.
 */
package com.mibemex.mobile.data.api.model.dashboardWidget

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MemberProductDto(
    val id: Long?,
    val memberId: Long?,
    val productId: Long?,
    val name: String?,
    val paymentCredId: Long?,
    val actions : MemberProductActionsDto?,
    val cyclic : Boolean?,
    val dateOfNextPayment : String?,
    val longDescription: String?,
    val mainImageUrl: String?,
    val memberTrainingDetails: MemberTrainingPackageDto?,
    val miniatureImageUrl: String?,
    val paymentMethod : String?,
    val paymentStatus : String?,
    val possibleProvidePayment: Boolean?,
    val possibleResign : Boolean?,
    val productStatus : String?,
    val productType: String?,
    val purchaseDate: String?,
    val resignationDate: String?,
    val resignationType: String?,
    val secondaryImageUrl: String?,
    val shortDescription: String?,
    val totalValue : Double?
)
