/*
 * Converts MedicalProductInfo to and from a JSON object whose keys are isCreditCardAvailable,
 * isDirectDebitAvailable and gracePeriod, which differ from the Kotlin property names. fromJson
 * matches each key to an index through options. It hands each value to a nullable Boolean or Int
 * adapter taken from the supplied Moshi, and it builds the entity only after the object closes.
 * toJson writes the same three keys back in a fixed order.
 */
package com.mibemex.mobile.data.entity.product

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MedicalProductInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MedicalProductInfo>() {
  /**
   * selectName returns the position in this list, so the order here must match the 0, 1 and 2
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("isCreditCardAvailable",
      "isDirectDebitAvailable", "gracePeriod")

  /**
   * The boxed Boolean type lets a JSON null come back as a Kotlin null, and both flag keys share
   * this one adapter.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "creditCardAvailable")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "gracePeriod")

  override fun toString(): String {
    val sb = StringBuilder(40)
    sb.append("GeneratedJsonAdapter(").append("MedicalProductInfo").append(')')
    return sb.toString()
  }

  override fun fromJson(reader: JsonReader): MedicalProductInfo {
    // No key is required, so an empty object {} yields an entity with all three properties null.
    var creditCardAvailable: Boolean? = null
    var directDebitAvailable: Boolean? = null
    var gracePeriod: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          creditCardAvailable = nullableBooleanAdapter.fromJson(reader)
        }
        1 -> {
          directDebitAvailable = nullableBooleanAdapter.fromJson(reader)
        }
        2 -> {
          gracePeriod = nullableIntAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes a whole nested array or object, so unknown keys of any shape are
          // passed over.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MedicalProductInfo(
        creditCardAvailable = creditCardAvailable,
        directDebitAvailable = directDebitAvailable,
        gracePeriod = gracePeriod
    )
  }

  override fun toJson(writer: JsonWriter, value_: MedicalProductInfo?) {
    // Only a non-null entity can be written here; nullSafe() wraps this adapter so that a null is
    // written as JSON null instead.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Each key is always named, but whether a null value shows up in the output depends on the
    // writer's serializeNulls setting.
    writer.name("isCreditCardAvailable")
    nullableBooleanAdapter.toJson(writer, value_.creditCardAvailable)
    writer.name("isDirectDebitAvailable")
    nullableBooleanAdapter.toJson(writer, value_.directDebitAvailable)
    writer.name("gracePeriod")
    nullableIntAdapter.toJson(writer, value_.gracePeriod)
    writer.endObject()
  }
}
