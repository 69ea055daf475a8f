/*
 * Converts JSON objects to and from CreditCardExpiresInfoDto with Moshi. fromJson reads the three
 * known keys, one String and two Long values, through delegate adapters and skips any other keys.
 * It then calls the constructor directly. toJson writes all three keys in a fixed order.
 */
package com.mibemex.mobile.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CreditCardExpiresInfoDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CreditCardExpiresInfoDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("expirationDate",
      "expirationInDays", "memberPassId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "expirationDate")

  private val nullableLongAdapter: JsonAdapter<Long?> =
      moshi.adapter(Long::class.javaObjectType, emptySet(), "expirationInDays")

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("CreditCardExpiresInfoDto").append(')')
  }

  /**
   * No mask or reflective constructor is needed because the constructor declares no defaults. A
   * missing key leaves its local null, so it gives the same result as an explicit JSON null.
   */
  override fun fromJson(reader: JsonReader): CreditCardExpiresInfoDto {
    var expirationDate: String? = null
    var expirationInDays: Long? = null
    var memberPassId: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> expirationDate = nullableStringAdapter.fromJson(reader)
        // expirationInDays and memberPassId share the one nullable Long delegate.
        1 -> expirationInDays = nullableLongAdapter.fromJson(reader)
        2 -> memberPassId = nullableLongAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return CreditCardExpiresInfoDto(
        expirationDate = expirationDate,
        expirationInDays = expirationInDays,
        memberPassId = memberPassId
    )
  }

  /**
   * A null value is rejected; writing nullable values requires wrapping this adapter with
   * nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: CreditCardExpiresInfoDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("expirationDate")
    nullableStringAdapter.toJson(writer, value_.expirationDate)
    writer.name("expirationInDays")
    nullableLongAdapter.toJson(writer, value_.expirationInDays)
    writer.name("memberPassId")
    nullableLongAdapter.toJson(writer, value_.memberPassId)
    writer.endObject()
  }
}
