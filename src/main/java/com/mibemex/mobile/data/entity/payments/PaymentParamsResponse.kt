/*
 * Carries the payment parameters returned for an item: URLs, a signature, a fast payment token,
 * and an error status and message, all nullable with null defaults. It is readable through Moshi
 * and is Parcelable; the creator reads values in exactly the order writeToParcel writes them.
 */
package com.mibemex.mobile.data.entity.payments

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentParamsResponse(
    val itemId: Long? = null,
    val itemType: String? = null,
    val javaScriptUrl: String? = null,
    val creditCardRegistrationUrl: String? = null,
    val signature: String? = null,
    val fastPaymentUrl: String? = null,
    val fastPaymentToken: String? = null,
    val statusCode: Int? = null,
    val errorMessage: String? = null
): Parcelable {
    companion object CREATOR : Parcelable.Creator<PaymentParamsResponse> {
        /**
         * Each nullable number is read after a presence int where 0 means null, mirroring the
         * itemId and statusCode writes. Strings need no flag because readString returns null for a
         * null written string.
         */
        override fun createFromParcel(source: Parcel) = PaymentParamsResponse(
            if (source.readInt() == 0) null else source.readLong(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            if (source.readInt() == 0) null else source.readInt(),
            source.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<PaymentParamsResponse>(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A presence flag precedes itemId because writeLong cannot take null; for example, itemId
        // 42 writes 1 then 42, while null writes only 0.
        if (itemId == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeLong(itemId)
        }
        // Strings go in declaration order; reordering them here or in createFromParcel would shift
        // every later field.
        dest.writeString(itemType)
        dest.writeString(javaScriptUrl)
        dest.writeString(creditCardRegistrationUrl)
        dest.writeString(signature)
        dest.writeString(fastPaymentUrl)
        dest.writeString(fastPaymentToken)
        if (statusCode == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(statusCode)
        }
        dest.writeString(errorMessage)
    }
}
