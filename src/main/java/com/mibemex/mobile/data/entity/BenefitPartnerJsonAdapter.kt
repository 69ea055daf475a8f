/*
 * Converts BenefitPartner to and from a JSON object with five keys using Moshi. fromJson reads
 * keys in any order, matching each name to an index in the options table, and builds the entity
 * once the object ends; toJson writes the same five keys in a fixed order. Two delegate adapters
 * taken from the supplied Moshi instance handle the Long and String values.
 */
package com.mibemex.mobile.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BenefitPartnerJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BenefitPartner>() {
  /**
   * The position of each name here is the index that fromJson's when branches expect (0 to 4), so
   * reordering the list would send values into the wrong properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("benefitPartnerId", "name", "passId", "mainImageUrl",
      "secondImageUrl")

  /**
   * Requests the boxed Long type so a JSON null can be read; both benefitPartnerId and passId use
   * this one adapter.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "benefitPartnerId")

  /**
   * Shared by name, mainImageUrl and secondImageUrl.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("BenefitPartner").append(')') }

  /**
   * Every local starts as null, so a key missing from the input leaves that property null; if a
   * key appears twice, the later value wins.
   */
  override fun fromJson(reader: JsonReader): BenefitPartner {
    var benefitPartnerId: Long? = null
    var name: String? = null
    var passId: Long? = null
    var mainImageUrl: String? = null
    var secondImageUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the key's index in options, or -1 when the key is not listed.
      when (reader.selectName(options)) {
        0 -> benefitPartnerId = nullableLongAdapter.fromJson(reader)
        1 -> name = nullableStringAdapter.fromJson(reader)
        2 -> passId = nullableLongAdapter.fromJson(reader)
        3 -> mainImageUrl = nullableStringAdapter.fromJson(reader)
        4 -> secondImageUrl = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BenefitPartner(
        benefitPartnerId = benefitPartnerId,
        name = name,
        passId = passId,
        mainImageUrl = mainImageUrl,
        secondImageUrl = secondImageUrl
    )
  }

  override fun toJson(writer: JsonWriter, value_: BenefitPartner?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the same order as the options table.
    writer.beginObject()
    writer.name("benefitPartnerId")
    nullableLongAdapter.toJson(writer, value_.benefitPartnerId)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("passId")
    nullableLongAdapter.toJson(writer, value_.passId)
    writer.name("mainImageUrl")
    nullableStringAdapter.toJson(writer, value_.mainImageUrl)
    writer.name("secondImageUrl")
    nullableStringAdapter.toJson(writer, value_.secondImageUrl)
    writer.endObject()
  }
}
