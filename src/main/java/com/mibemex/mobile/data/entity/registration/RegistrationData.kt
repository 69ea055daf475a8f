/*
 * Holds registration details and consents, serialized to JSON by a Moshi-generated adapter and
 * passed between Android components as a Parcelable. Every property is a nullable var that
 * defaults to null, so an empty instance can be filled in later.
 */
package com.mibemex.mobile.data.entity.registration

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class RegistrationData(
    var email: String? = null,
    var gymRulesAndRegulationAgreement: Boolean? = null,
    var marketingAgreement: Boolean? = null,
    var mobilePhone: String? = null,
    var originClubId: Long? = null,
    var personalDataProcessingAgreement: Boolean? = null,
    var tradeAgreement: Boolean? = null,
    var name: String? = null,
    var surname: String? = null,
): Parcelable
