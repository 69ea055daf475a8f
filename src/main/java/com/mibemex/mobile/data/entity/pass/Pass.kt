/*
 * Models one pass as parsed from JSON, with every constructor parameter given a default so a
 * payload that leaves out any key still yields an instance. The id is handed to GeneralProduct and
 * also satisfies Entity<Long>. The nested enum pairs each payment state with a string resource for
 * display.
 */
package com.mibemex.mobile.data.entity.pass

import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.model.PassAction
import com.mibemex.mobile.data.entity.DiscountDefinition
import com.mibemex.mobile.data.entity.base.Entity
import com.mibemex.mobile.data.entity.payments.PaymentMethodType
import com.mibemex.mobile.data.entity.product.GeneralProduct
import com.squareup.moshi.JsonClass

/**
 * Moshi generates this adapter at compile time. Absent keys fall back to the defaults, so
 * passStatus becomes ACTIVE and paymentMethod DIRECT_DEBIT, while paymentStatus stays null. The
 * final prices, startDate and iconResId are var, so they can be changed after parsing without
 * copying the object.
 */
@JsonClass(generateAdapter = true)
data class Pass(
	override val id: Long = 0L,
	val name: String? = null,
	val description: String? = null,
	val type: String? = null,
	val clubNames: List<String>? = null,
	val monthlyFeePrice: Double? = null,
	val priceDuringFreeze: Double? = null,
	val monthlyFee: Double? = null,
	val entryFeePrice: Double? = null,
	val discountMonthlyFeePrice: Double? = null,
	val discountEntryFeePrice: Double? = null,
	var monthlyFinalPrice: Double? = null,
	var entryFinalPrice: Double? = null,
	val priority: Int? = null,
	val accessInFirstCycle: Int? = null,
	val maxDaysFromPurchaseDate: Int? = null,
	val promoBadge: String? = null,
	val indefinite: Boolean? = null,
	var startDate: String? = null,
	val resignationDate: String? = null,
	val specialOffer: Boolean? = null,
	var iconResId: Int? = null,
	val discountDefinition: DiscountDefinition? = null,
	val passTitles: List<PassTitle>? = null,
	val passStatus: PassStatus = PassStatus.ACTIVE,
	val paymentMethod: PaymentMethodType = PaymentMethodType.DIRECT_DEBIT,
	val paymentStatus: PassPaymentStatus? = null,
	val startExpirationDay: String? = null,
	val endExpirationDay: String? = null,
	val actions: PassAction? = null,
	val contract: Boolean? = null,
	val debtAmount: Int? = null,

	) : GeneralProduct(id), Entity<Long> {
	/**
	 * Each constant carries the string resource id used to label it. CHARGING is the only one
	 * drawing on a pass_status resource instead of a pass_payment_status one.
	 */
	enum class PassPaymentStatus(val stringResId: Int) {
		FREE(R.string.pass_payment_status_free),
		IN_PROGRESS(R.string.pass_payment_status_in_progress),
		PAID(R.string.pass_payment_status_paid),
		UNPAID(R.string.pass_payment_status_unpaid),
		FAILED(R.string.pass_payment_status_failed),
		REFUND(R.string.pass_payment_status_refund),
		EXPIRED(R.string.pass_payment_status_expired),
		ABORTED(R.string.pass_payment_status_aborted),
		CHARGING(R.string.pass_status_during_load)
	}
}
