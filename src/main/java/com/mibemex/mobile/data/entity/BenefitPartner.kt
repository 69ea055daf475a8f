/*
 * Holds a benefit partner's identifiers, name and image URLs, all nullable. It is read and written
 * as JSON through a Moshi adapter and passed between Android components as a Parcelable.
 * writeToParcel and Creator share one field order.
 */
package com.mibemex.mobile.data.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BenefitPartner(
    val benefitPartnerId: Long?,
    val name: String?,
    val passId: Long?,
    val mainImageUrl: String?,
    val secondImageUrl: String?,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            // A nullable Long cannot be written directly to a Parcel, so an int flag comes first:
            // 0 for null, or 1 followed by the value.
            if (benefitPartnerId == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(benefitPartnerId)
            }
            writeString(name)
            if (passId == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(passId)
            }
            writeString(mainImageUrl)
            writeString(secondImageUrl)
        }
    }

    class Creator : Parcelable.Creator<BenefitPartner> {
        override fun createFromParcel(source: Parcel): BenefitPartner {
            return source.run {
                // Reads in exactly the order writeToParcel writes: flag and optional long, string,
                // flag and optional long, then two strings.
                BenefitPartner(
                    if (readInt() == 0) null else readLong(),
                    readString(),
                    if (readInt() == 0) null else readLong(),
                    readString(),
                    readString()
                )
            }
        }

        override fun newArray(size: Int): Array<BenefitPartner?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BenefitPartner> = Creator()
    }
}
