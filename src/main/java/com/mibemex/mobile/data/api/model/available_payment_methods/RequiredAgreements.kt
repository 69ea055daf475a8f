/*
 * Carries six nullable agreement flags that are read from JSON by a generated Moshi adapter and
 * passed between Android components as a hand-written Parcelable. writeToParcel stores each flag
 * as a presence int, followed by a value int only when the flag is set. CREATOR reads the flags
 * back in the same fixed order.
 */
package com.mibemex.mobile.data.api.model.available_payment_methods

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * generateAdapter makes Moshi look up RequiredAgreementsJsonAdapter, which tracks
 * gymRulesAgreement and serviceStartAgreement in a bit mask because they are the only parameters
 * with defaults.
 */
@JsonClass(generateAdapter = true)
data class RequiredAgreements(
    val cyclicPaymentAgreement: Boolean?,
    val personalTrainingMedicalAgreement: Boolean?,
    val personalTrainingRegulation: Boolean?,
    val medicalProductAgreement: Boolean?,
    val gymRulesAgreement: Boolean? = null,
    val serviceStartAgreement: Boolean? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each flag costs one int when null and two ints when set. For example, cyclicPaymentAgreement
     * = true and personalTrainingMedicalAgreement = null begin the parcel with 1, 1, 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (cyclicPaymentAgreement == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (cyclicPaymentAgreement) 1 else 0)
        }
        if (personalTrainingMedicalAgreement == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (personalTrainingMedicalAgreement) 1 else 0)
        }
        if (personalTrainingRegulation == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (personalTrainingRegulation) 1 else 0)
        }
        if (medicalProductAgreement == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (medicalProductAgreement) 1 else 0)
        }
        if (gymRulesAgreement == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (gymRulesAgreement) 1 else 0)
        }
        if (serviceStartAgreement == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (serviceStartAgreement) 1 else 0)
        }
    }

    /**
     * The constructor arguments are evaluated left to right, so each line reads a presence int and
     * then reads a value int only if that presence int is nonzero. The field order must match
     * writeToParcel exactly, or every later flag is read from the wrong int.
     */
    companion object CREATOR : Parcelable.Creator<RequiredAgreements> {
        override fun createFromParcel(parcel: Parcel): RequiredAgreements {
            return RequiredAgreements(
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )
        }

        /**
         * The returned array holds only nulls, so the caller fills each slot.
         */
        override fun newArray(size: Int): Array<RequiredAgreements?> {
            return arrayOfNulls(size)
        }
    }
}
