/*
 * Reads and writes Discount as a JSON object with keys exists, definition and value, each decoded
 * by a nullable adapter for its type. Every field is nullable and is passed explicitly, so
 * fromJson needs no presence tracking and always builds Discount through its constructor.
 */
package com.mibemex.mobile.data.api.model.available_payment_methods

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DiscountJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Discount>() {
  public override fun toString(): String = buildString(30) {
			append("GeneratedJsonAdapter(").append("Discount").append(')')
		}

  private val options: JsonReader.Options = JsonReader.Options.of("exists", "definition", "value")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType,
      emptySet(), "exists")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "definition")

  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter<Double?>(Double::class.javaObjectType,
      emptySet(), "value")

  public override fun fromJson(reader: JsonReader): Discount {
    var exists: Boolean? = null
    var definition: String? = null
    var value: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Indices follow the options order. A key repeated in the input overwrites the earlier
      // value, and unknown keys are skipped together with their values, nested ones included.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          exists = nullableBooleanAdapter.fromJson(reader)
        }
        1 -> {
          definition = nullableStringAdapter.fromJson(reader)
        }
        2 -> {
          value = nullableDoubleAdapter.fromJson(reader)
        }
      }
    }
    reader.endObject()
    // Keys never seen stay null, so an empty object {} yields Discount(null, null, null).
    return Discount(
      exists = exists,
      definition = definition,
      value = value
    )
  }

  public override fun toJson(writer: JsonWriter, value_: Discount?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Writes all three keys in the order given in options, whatever order they were read in.
    writer.beginObject()
    writer.name("exists")
    nullableBooleanAdapter.toJson(writer, value_.exists)
    writer.name("definition")
    nullableStringAdapter.toJson(writer, value_.definition)
    writer.name("value")
    nullableDoubleAdapter.toJson(writer, value_.value)
    writer.endObject()
  }
}
