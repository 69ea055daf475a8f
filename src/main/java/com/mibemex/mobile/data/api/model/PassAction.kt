package com.mibemex.mobile.data.api.model

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import java.io.Serializable
import kotlinx.parcelize.Parcelize

/**
 * The actions the server allows on a pass. A flag missing from the JSON is null, which the
 * screens treat as not allowed.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class PassAction(
    val freezeAllowed: Boolean? = null,
    val unfreezeAllowed: Boolean? = null,
    val cancelFreezeAllowed: Boolean? = null,
    val resignationAllowed: Boolean? = null,
    val contractCompletionAllowed: Boolean? = null,
    val cancelResignationAllowed: Boolean? = null,
    val cancelContractCompletionAllowed: Boolean? = null,
    val fastPaymentAllowed: Boolean? = null,
    val migrationAllowed: Boolean? = null,
    val cancelMigrationAllowed: Boolean? = null,
    val payAllowed: Boolean? = null,
    val changePaymentMethodAllowed: Boolean? = null,
    val promoCodeAllowed: Boolean? = null,
    val rescheduleAllowed: Boolean? = null,
    val payingOffDebtAllow: Boolean? = null,
    val addProductsAllowed: Boolean? = null,
    val upgradeOptionAllowed: Boolean? = null,
    val upgradeResignationAllow: Boolean? = null,
    val removeUpgradeCancellationAllow: Boolean? = null,
    val extendingAllow: Boolean? = null,
    val suspendingAllow: Boolean? = null
) : Parcelable, Serializable
