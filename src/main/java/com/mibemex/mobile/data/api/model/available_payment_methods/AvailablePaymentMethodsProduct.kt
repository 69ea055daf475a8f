/*
 * Describes a product by id and optional appointment, city, member pass and value, passed between
 * Android components as a Parcelable. Equality and hashing look only at id and appointmentId, so
 * products that differ only in cityId, memberPassId or value count as equal. appointmentId is a
 * var, so changing it while the object sits in a hash-based collection changes its hash and breaks
 * lookup.
 */
package com.mibemex.mobile.data.api.model.available_payment_methods

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AvailablePaymentMethodsProduct(
    val id: Long?,
    var appointmentId: Long? = null,
    var cityId: Long? = null,
    var memberPassId: Long? = null,
    var value: Double? = null
) : Parcelable {

    // Only id and appointmentId identify a product
    override fun equals(other: Any?): Boolean {
        // Returns false for null or any other type.
        if (other is AvailablePaymentMethodsProduct) {
            if (other.id == id) {
                return other.appointmentId == appointmentId
            }
        }

        return false
    }

    override fun hashCode(): Int {
        // Agrees with equals, since equal products share both ids. The sum ignores order: id 1
        // with appointmentId 2 and id 2 with appointmentId 1 both hash to 3, but equals still
        // tells them apart.
        return (id?.hashCode() ?: 0) + (appointmentId?.hashCode() ?: 0)
    }

    override fun describeContents() = 0

    /**
     * Every field uses the same layout: flag 0 for null, or flag 1 followed by the value,
     * including value as a double.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (id == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeLong(id)
        }
        // Copies the var into a local so it can be smart-cast to non-null for writeLong.
        val appointmentId = this.appointmentId
        if (appointmentId == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeLong(appointmentId)
        }
        val cityId = this.cityId
        if (cityId == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeLong(cityId)
        }
        val memberPassId = this.memberPassId
        if (memberPassId == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeLong(memberPassId)
        }
        val value = this.value
        if (value == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeDouble(value)
        }
    }

    companion object CREATOR : Parcelable.Creator<AvailablePaymentMethodsProduct> {
        /**
         * Reads flag and value pairs in the same order as writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel) = AvailablePaymentMethodsProduct(
            id = if (parcel.readInt() == 0) null else parcel.readLong(),
            appointmentId = if (parcel.readInt() == 0) null else parcel.readLong(),
            cityId = if (parcel.readInt() == 0) null else parcel.readLong(),
            memberPassId = if (parcel.readInt() == 0) null else parcel.readLong(),
            value = if (parcel.readInt() == 0) null else parcel.readDouble()
        )

        override fun newArray(size: Int): Array<AvailablePaymentMethodsProduct?> {
            return arrayOfNulls(size)
        }
    }
}
