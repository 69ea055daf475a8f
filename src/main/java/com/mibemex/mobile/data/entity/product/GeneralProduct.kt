/*
 * A product model that Moshi parses through a generated adapter and that Android passes between
 * components as a Parcelable. writeToParcel and Creator must use exactly the same field order and
 * encoding. Each nullable number or Boolean is written as a presence flag followed by its value
 * only when present.
 */
package com.mibemex.mobile.data.entity.product

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class GeneralProduct(
    @Json(name = "generalProductId")
    val generalProductId: Long,
    @Json(name = "productName")
    val productName: String? = null,
    @Json(name = "productGross")
    val productGross: Float? = null,
    @Json(name = "isCyclicProduct")
    val isCyclicProduct: Boolean? = null,
    @Json(name = "productClubNames")
    val productClubNames: List<String>? = null,
    @Json(name = "productTrainerName")
    val productTrainerName: String? = null,
    @Json(name = "productPhoto")
    var productPhoto: String? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * The write order here must match the read order in createFromParcel. Any change to one needs
     * the same change to the other.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(generalProductId)
        dest.writeString(productName)
        // The flag is 0 for null, with nothing following, or 1 followed by the float. For example,
        // 9.5 is written as 1, then 9.5.
        if (productGross == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeFloat(productGross)
        }
        // Parcel here has no Boolean slot, so the value is written as an int after the flag. For
        // example, true becomes 1, 1; false becomes 1, 0; null becomes 0.
        if (isCyclicProduct == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (isCyclicProduct) 1 else 0)
        }
        // A null list is written so that createStringArrayList reads it back as null, not as an
        // empty list.
        dest.writeStringList(productClubNames)
        dest.writeString(productTrainerName)
        dest.writeString(productPhoto)
    }

    class Creator : Parcelable.Creator<GeneralProduct> {
        /**
         * Reads fields in the same order as writeToParcel. A flag of 0 yields null and consumes no
         * value int. The result is always a plain GeneralProduct.
         */
        override fun createFromParcel(parcel: Parcel): GeneralProduct =
            GeneralProduct(
                parcel.readLong(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readFloat(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.createStringArrayList(),
                parcel.readString(),
                parcel.readString())

        override fun newArray(size: Int): Array<GeneralProduct?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GeneralProduct> = Creator()
    }
}
