/*
 * Defines the Product entity, which a generated Moshi adapter reads from JSON and which travels
 * between Android components as a Parcelable written and read back in one fixed field order.
 */
package com.mibemex.mobile.data.entity.product

import android.os.Parcel
import android.os.Parcelable
import com.mibemex.mobile.data.entity.BaseEntity
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Product(
  val priority: Int = 0,
  val productType: String = "",
  val offers: List<ProductOffer> = emptyList(),
  var isPersonalTrainingsHeader: Boolean = false
) : BaseEntity, Parcelable {

  override fun describeContents(): Int {
    return 0
  }

  /**
   * The write order must match createFromParcel exactly: priority, productType, the offer count
   * followed by each offer, then the header flag as 1 or 0.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeInt(priority)
    dest.writeString(productType)
    dest.writeInt(offers.size)
    offers.forEach {
      dest.writeParcelable(it, flags)
    }
    dest.writeInt(if (isPersonalTrainingsHeader) 1 else 0)
  }

  companion object CREATOR : Parcelable.Creator<Product> {
    override fun createFromParcel(parcel: Parcel): Product {
      val priority = parcel.readInt()
      // readString can return null, and the later productType!! turns that into a
      // NullPointerException.
      val productType = parcel.readString()

      val offersCount = parcel.readInt()
      val offers = mutableListOf<ProductOffer>()

      repeat(offersCount) {
        // Product's class loader is used to resolve the offer class; the !! throws if a null offer
        // comes back.
        offers.add(parcel.readParcelable(Product::class.java.classLoader)!!)
      }

      val isPersonalTrainingsHeader = parcel.readInt()

      return Product(
        priority,
        productType!!,
        offers,
        isPersonalTrainingsHeader != 0
      )
    }

    override fun newArray(size: Int): Array<Product?> {
      return Array(size) { null }
    }
  }
}
