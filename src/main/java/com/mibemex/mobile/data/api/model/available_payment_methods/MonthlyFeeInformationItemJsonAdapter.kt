/*
 * Maps MonthlyFeeInformationItem to and from a JSON object with keys fromMonth, toMonth and price.
 * fromJson reads each key with a nullable Int or Double adapter and skips unknown keys. It passes
 * whatever it found straight to the constructor, so absent keys become null. toJson writes all
 * three keys back in that fixed order.
 */
package com.mibemex.mobile.data.api.model.available_payment_methods

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MonthlyFeeInformationItemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MonthlyFeeInformationItem>() {
  public override fun toString(): String = buildString(47) {
			append("GeneratedJsonAdapter(").append("MonthlyFeeInformationItem").append(')')
		}

  private val options: JsonReader.Options = JsonReader.Options.of("fromMonth", "toMonth", "price")

  /**
   * Shared by fromMonth and toMonth, which are decoded independently with no check between them.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "fromMonth")

  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter<Double?>(Double::class.javaObjectType,
      emptySet(), "price")

  public override fun fromJson(reader: JsonReader): MonthlyFeeInformationItem {
    var fromMonth: Int? = null
    var toMonth: Int? = null
    var price: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Branch numbers follow the options order; if a key appears twice, the later value wins.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          fromMonth = nullableIntAdapter.fromJson(reader)
        }
        1 -> {
          toMonth = nullableIntAdapter.fromJson(reader)
        }
        2 -> {
          price = nullableDoubleAdapter.fromJson(reader)
        }
      }
    }
    reader.endObject()
    // For example, {"price": 9.5} yields fromMonth = null, toMonth = null, price = 9.5.
    return MonthlyFeeInformationItem(
      fromMonth = fromMonth,
      toMonth = toMonth,
      price = price
    )
  }

  public override fun toJson(writer: JsonWriter, value_: MonthlyFeeInformationItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("fromMonth")
    nullableIntAdapter.toJson(writer, value_.fromMonth)
    writer.name("toMonth")
    nullableIntAdapter.toJson(writer, value_.toMonth)
    writer.name("price")
    nullableDoubleAdapter.toJson(writer, value_.price)
    writer.endObject()
  }
}
