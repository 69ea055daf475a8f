/*
 * Converts MonthlyDiscount to and from JSON objects with Moshi. fromJson walks the object's keys,
 * matches each one by position in options and decodes it with the shared double or string adapter,
 * then builds the value only after endObject. toJson writes the three keys in a fixed order. All
 * three properties are required in both directions.
 */
package com.mibemex.mobile.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * THIS FILE WAS GENERATED!!!
 */
internal class MonthlyDiscountJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MonthlyDiscount>() {
  /**
   * Order matters: selectName returns the index in this list, and fromJson's branches 0, 1 and 2
   * rely on it, so reordering these names without changing the branches would put values into the
   * wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("monthlyDiscountAmount",
      "monthlyPeriodsDiscount", "monthlyDiscountUnit")

  /**
   * Built for the primitive double type; a JSON null read through it comes back as null, which
   * fromJson then rejects.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "monthlyDiscountAmount")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "monthlyDiscountUnit")

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("MonthlyDiscount").append(')') }

  override fun fromJson(reader: JsonReader): MonthlyDiscount {
    var monthlyDiscountAmount: Double? = null
    var monthlyPeriodsDiscount_: Double? = null
    var monthlyDiscountUnit: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, so the last one wins. An explicit null throws
      // unexpectedNull, while a key that never appears is caught after the loop by
      // missingProperty.
      when (reader.selectName(options)) {
        0 -> monthlyDiscountAmount = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("monthlyDiscountAmount",
            "monthlyDiscountAmount", reader)
        1 -> monthlyPeriodsDiscount_ = doubleAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("monthlyPeriodsDiscount", "monthlyPeriodsDiscount", reader)
        2 -> monthlyDiscountUnit = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("monthlyDiscountUnit", "monthlyDiscountUnit", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MonthlyDiscount(
        monthlyDiscountAmount = monthlyDiscountAmount ?: throw Util.missingProperty("monthlyDiscountAmount",
            "monthlyDiscountAmount", reader),
        monthlyPeriodsDiscount = monthlyPeriodsDiscount_ ?:
            throw Util.missingProperty("monthlyPeriodsDiscount", "monthlyPeriodsDiscount", reader),
        monthlyDiscountUnit = monthlyDiscountUnit ?: throw Util.missingProperty("monthlyDiscountUnit",
            "monthlyDiscountUnit", reader)
    )
  }

  /**
   * Accepts only non-null values; a caller holding a possibly null value needs the nullSafe
   * wrapper, as the message says.
   */
  override fun toJson(writer: JsonWriter, value_: MonthlyDiscount?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("monthlyDiscountAmount")
    doubleAdapter.toJson(writer, value_.monthlyDiscountAmount)
    writer.name("monthlyPeriodsDiscount")
    doubleAdapter.toJson(writer, value_.monthlyPeriodsDiscount)
    writer.name("monthlyDiscountUnit")
    stringAdapter.toJson(writer, value_.monthlyDiscountUnit)
    writer.endObject()
  }
}
