/*
 * Holds a payment method type, whether registering is possible, and an optional list of registered
 * methods. It can be read from JSON through a generated Moshi adapter and passed between Android
 * components as a Parcelable. createFromParcel must read the fields in the same order
 * writeToParcel writes them: type, register flag, then a presence int followed by a count and each
 * entry.
 */
package com.mibemex.mobile.data.entity.payments

import android.os.Parcel
import android.os.Parcelable
import com.mibemex.mobile.data.api.model.RegisteredPaymentMethod
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentMethod(
    val type: String,
    val registerPossible: Boolean,
    val registeredPaymentMethods: List<RegisteredPaymentMethod>?
): Parcelable {
    companion object CREATOR : Parcelable.Creator<PaymentMethod> {
        override fun createFromParcel(source: Parcel) = PaymentMethod(
            source.readString()!!,
            source.readInt() != 0,
            if (source.readInt() == 0) null else ArrayList<RegisteredPaymentMethod>().apply {
                // The count is read once, when the range is built, so it matches the size written
                // by writeToParcel. A presence int of 0 restores null rather than an empty list.
                for (i in 0 until source.readInt()) add(RegisteredPaymentMethod.CREATOR.createFromParcel(source))
            }
        )

        override fun newArray(size: Int) = arrayOfNulls<PaymentMethod>(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        dest.writeInt(if (registerPossible) 1 else 0)
        // A leading 0 or 1 separates null from present, so an empty list (1, then size 0) stays
        // distinct from null.
        if (registeredPaymentMethods == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(registeredPaymentMethods.size)
            registeredPaymentMethods.forEach { it.writeToParcel(dest, flags) }
        }
    }
}
