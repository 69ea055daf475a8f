/*
 * Carries one payment offer from the API (prices, discount, payment methods, monthly price
 * information and agreements) and lets Android pass it between components as a Parcelable.
 * writeToParcel flattens it, and the Parcel constructor rebuilds it when CREATOR asks. The parcel
 * holds no field names, so both sides must read and write fields in exactly the same order and
 * shape. Otherwise every later field is read from the wrong place.
 */
package com.mibemex.mobile.data.api.model.available_payment_methods

import android.os.Parcel
import android.os.Parcelable
import com.mibemex.mobile.data.entity.payments.PaymentMethod
import com.squareup.moshi.JsonClass
import com.mibemex.mobile.utils.parcelableCreator

@JsonClass(generateAdapter = true)
data class AvailablePayment(
    val paymentType: String?,
    val items: List<AvailablePaymentItem>?,
    val discount: Discount?,
    val totalPrice: Double?,
    val paymentMethods: List<PaymentMethod>?,
    val monthlyPriceInformation: MonthlyPriceInformation?,
    val requiredAgreements: RequiredAgreements?
) : Parcelable {
    enum class PaymentType {
        CYCLIC, ADVANCE, ONE_TIME
    }

    // Each nullable value is preceded by a presence flag (0 = null, 1 = present).
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null
        else List(parcel.readInt()) { AvailablePaymentItem.CREATOR.createFromParcel(parcel) },
        if (parcel.readInt() == 0) null else parcelableCreator<Discount>().createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null
        else List(parcel.readInt()) { PaymentMethod.CREATOR.createFromParcel(parcel) },
        if (parcel.readInt() == 0) null else parcelableCreator<MonthlyPriceInformation>().createFromParcel(parcel),
        if (parcel.readInt() == 0) null else RequiredAgreements.CREATOR.createFromParcel(parcel)
    ) {
    }

    /**
     * Mirrors the constructor step for step, so adding or reordering a property means changing
     * both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(paymentType)
        if (items == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The count comes before the elements so the reader knows how many item records to
            // create.
            parcel.writeInt(items.size)
            for (item in items) {
                item.writeToParcel(parcel, flags)
            }
        }
        if (discount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            discount.writeToParcel(parcel, flags)
        }
        if (totalPrice == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(totalPrice)
        }
        if (paymentMethods == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(paymentMethods.size)
            for (method in paymentMethods) {
                method.writeToParcel(parcel, flags)
            }
        }
        if (monthlyPriceInformation == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            monthlyPriceInformation.writeToParcel(parcel, flags)
        }
        if (requiredAgreements == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            requiredAgreements.writeToParcel(parcel, flags)
        }
    }

    /**
     * Zero means no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android requires this object to be named CREATOR to unparcel the class; createFromParcel
     * simply hands off to the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<AvailablePayment> {
        override fun createFromParcel(parcel: Parcel): AvailablePayment {
            return AvailablePayment(parcel)
        }

        /**
         * Supplies an array of nulls for typed Parcelable arrays; no element is filled here.
         */
        override fun newArray(size: Int): Array<AvailablePayment?> {
            return arrayOfNulls(size)
        }
    }
}
