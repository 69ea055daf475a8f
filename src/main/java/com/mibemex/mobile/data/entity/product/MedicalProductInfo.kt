/*
 * A medical product's payment options and grace period, parsed by Moshi and passed between Android
 * components as a Parcelable. Each of the three nullable fields is written as a presence flag,
 * then its value only when present. The Creator must read them back in the same order.
 */
package com.mibemex.mobile.data.entity.product

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MedicalProductInfo(
    @Json(name = "isCreditCardAvailable")
    val creditCardAvailable: Boolean?,
    @Json(name = "isDirectDebitAvailable")
    val directDebitAvailable: Boolean?,
    @Json(name = "gracePeriod")
    val gracePeriod: Int?
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * For example, creditCardAvailable = false writes 1, 0, and null writes only 0. Booleans are
     * stored as ints, 1 for true.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (creditCardAvailable == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (creditCardAvailable) 1 else 0)
        }
        if (directDebitAvailable == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (directDebitAvailable) 1 else 0)
        }
        if (gracePeriod == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(gracePeriod)
        }
    }

    class Creator : Parcelable.Creator<MedicalProductInfo> {
        /**
         * Each argument first reads the flag. 0 means null, and no value int follows, so the reads
         * stay aligned with what writeToParcel produced.
         */
        override fun createFromParcel(parcel: Parcel): MedicalProductInfo =
            MedicalProductInfo(
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt())

        override fun newArray(size: Int): Array<MedicalProductInfo?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MedicalProductInfo> = Creator()
    }
}
