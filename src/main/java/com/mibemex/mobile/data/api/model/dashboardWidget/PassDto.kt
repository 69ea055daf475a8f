/*
 * Holds one pass record decoded from JSON by a Moshi-generated adapter, with fees, dates, club
 * links, migration ids and status flags. It implements Entity with a nullable Long id and is
 * Serializable. The nested PassType enum lists pass kinds, while the passType field itself stays a
 * raw String.
 */
package com.mibemex.mobile.data.api.model.dashboardWidget

import com.mibemex.mobile.data.api.model.CreditCardExpiresInfoDto
import com.mibemex.mobile.data.api.model.PassAction
import com.mibemex.mobile.data.entity.DiscountDefinition
import com.mibemex.mobile.data.entity.base.Entity
import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
data class PassDto(
        override val id: Long?,
        val passName: String?,
        val passType: String?,
        val passStatus: String?,
        val paymentStatus: String?,
        val paymentMethod: String?,
        //Opłata wpisowa
        val entryFee: Double?,
        //Opłata miesięczna
        val monthlyFee: Double?,
        val debtAmount: Double?,
        val membershipCost: Double?,

        val fromDay: String?,

        //Data raty
        val dateOfNextPayment: String?,

        val clubIds: List<Long>?,
        val clubNames: List<String>?,

        //Cena podczas zawieszenia
        val priceDuringFreeze: Double?,

        val relatedProductsCount: Int?,
        val actions: PassAction?,
        val promoCode: String?,
        val upgradeActivated: Boolean?,
        //Opłata za upgarade
        val upgradeFee: Double?,

        val billingPeriod: String?,
        val allClubsAccess: Boolean?,
        val discountDefinition: DiscountDefinition?,
        val cyclic: Boolean?,

        //Cena po zastosowaniu zniżki rat
        val discountMonthlyFeePrice: Double?,
        //Cena po zastosowaniu zniżki wpisowego
        val discountEntryFeePrice: Double?,

        val contract: Boolean?,
        val migrationTo: Long?,
        val migrationFrom: Long?,

        val resignationDate: String?,
        val endDate: String?,
        val suspended: Boolean?,
        val freezeFee: Double?,
        val promoCodeDescription: String?,
        val resignationPeriodInMonth: Int?,
        val creditCardExpiresInfo: CreditCardExpiresInfoDto?,
        val inVindicationProcess: Boolean? = null
) : Entity<Long?>, Serializable {


    /**
     * Converting passType with valueOf needs an exact, case-sensitive constant name; any other
     * string throws IllegalArgumentException.
     */
    enum class PassType {
        ONE_TIME, OPEN_ALL, OPEN_SINGLE, OPEN_DOUBLE, B2B, BENEFIT, OPEN
    }
}
