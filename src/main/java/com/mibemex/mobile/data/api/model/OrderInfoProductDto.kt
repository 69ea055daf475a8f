/*
 * Holds five optional numeric properties, all defaulting to null, and lets Android pass them
 * between components as a Parcelable, while Moshi generates its JSON adapter from the annotation.
 * writeToParcel and CREATOR must agree on field order and encoding, because the parcel carries no
 * names.
 */
package com.mibemex.mobile.data.api.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class OrderInfoProductDto(
    val appointmentId: Long? = null,
    val cityId: Long? = null,
    val id: Long? = null,
    val memberPassId: Long? = null,
    val `value`: Double? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Each property is written as an Int flag, 0 for null and 1 for present, followed by the
        // value only when present. With cityId null and the rest set, the parcel holds 1, long, 0,
        // 1, long, 1, long, 1, double.
        if (appointmentId == null) { dest.writeInt(0) } else { dest.writeInt(1); dest.writeLong(appointmentId) }
        if (cityId == null) { dest.writeInt(0) } else { dest.writeInt(1); dest.writeLong(cityId) }
        if (id == null) { dest.writeInt(0) } else { dest.writeInt(1); dest.writeLong(id) }
        if (memberPassId == null) { dest.writeInt(0) } else { dest.writeInt(1); dest.writeLong(memberPassId) }
        if (`value` == null) { dest.writeInt(0) } else { dest.writeInt(1); dest.writeDouble(`value`) }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OrderInfoProductDto> {
            override fun createFromParcel(source: Parcel): OrderInfoProductDto {
                // Reads the flags back in the write order, and any nonzero flag counts as present.
                val appointmentId = if (source.readInt() == 0) null else source.readLong()
                val cityId = if (source.readInt() == 0) null else source.readLong()
                val id = if (source.readInt() == 0) null else source.readLong()
                val memberPassId = if (source.readInt() == 0) null else source.readLong()
                val value = if (source.readInt() == 0) null else source.readDouble()
                return OrderInfoProductDto(appointmentId, cityId, id, memberPassId, value)
            }

            override fun newArray(size: Int): Array<OrderInfoProductDto?> = arrayOfNulls(size)
        }
    }
}
