/*
 * Request entity that carries an optional city id, product id and appointment id, all of which
 * default to null. It travels as JSON through Moshi and between Android components as a
 * Parcelable. writeToParcel and Creator.createFromParcel must use the same layout: each field in
 * turn gets an int flag (0 for null, 1 for present), followed by a long only when the field is
 * present.
 */
package com.mibemex.mobile.data.entity.product

import android.os.Parcel
import android.os.Parcelable
import com.mibemex.mobile.data.entity.BaseEntity
import com.squareup.moshi.JsonClass

/**
 * With generateAdapter = true, Moshi finds MemberPassAddRequestProductJsonAdapter by name instead
 * of falling back to reflection.
 */
@JsonClass(generateAdapter = true)
class MemberPassAddRequestProduct(
  var cityId: Long? = null,
  var productId: Long? = null,
  var appointmentId: Long? = null

) : BaseEntity, Parcelable {

  /**
   * The fields are written in the order cityId, productId, appointmentId, and createFromParcel
   * reads them positionally in that same order.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    when (cityId) {
      null -> parcel.writeInt(0)
      else -> {
        parcel.writeInt(1)
        // The !! is needed because a mutable var property cannot be smart-cast after the null
        // check.
        parcel.writeLong(cityId!!)
      }
    }
    when (productId) {
      null -> parcel.writeInt(0)
      else -> {
        parcel.writeInt(1)
        parcel.writeLong(productId!!)
      }
    }
    when (appointmentId) {
      null -> parcel.writeInt(0)
      else -> {
        parcel.writeInt(1)
        parcel.writeLong(appointmentId!!)
      }
    }


  }

  override fun describeContents(): Int {
    // Zero means the parcel holds no file descriptors.
    return 0
  }

  class Creator : Parcelable.Creator<MemberPassAddRequestProduct> {
    override fun createFromParcel(parcel: Parcel): MemberPassAddRequestProduct {
      // Each nullable value is preceded by a presence flag.
      return MemberPassAddRequestProduct(
          if (parcel.readInt() == 0) null else parcel.readLong(),
          if (parcel.readInt() == 0) null else parcel.readLong(),
          if (parcel.readInt() == 0) null else parcel.readLong()
      )
    }

    override fun newArray(size: Int): Array<MemberPassAddRequestProduct?> {
      return arrayOfNulls(size)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<MemberPassAddRequestProduct> = Creator()
  }
}
