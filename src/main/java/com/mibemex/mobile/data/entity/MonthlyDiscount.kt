/*
 * Holds a monthly discount that can travel as Moshi JSON, as a Parcel or through Java
 * serialization.
 */
package com.mibemex.mobile.data.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class MonthlyDiscount (
    val monthlyDiscountAmount:Double,
    val monthlyPeriodsDiscount:Double,
    val monthlyDiscountUnit:String

    ): Parcelable, Serializable{

    override fun describeContents(): Int {
        return 0
    }


    /**
     * Writes amount, periods and then unit. createFromParcel reads them in this same order, so the
     * two must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(monthlyDiscountAmount)
        parcel.writeDouble(monthlyPeriodsDiscount)
        parcel.writeString(monthlyDiscountUnit)
    }
    class Creator : Parcelable.Creator<MonthlyDiscount> {
        override fun createFromParcel(parcel: Parcel): MonthlyDiscount {
            // The !! throws if the parcel holds null where the unit string is expected.
            return MonthlyDiscount(parcel.readDouble(),parcel.readDouble(), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<MonthlyDiscount?> {
            return arrayOfNulls(size)
        }
    }
    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android's Parcelable lookup
         * expects it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<MonthlyDiscount> = Creator()
    }
}
