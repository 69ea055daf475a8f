/*
 * Moshi adapter that turns MemberMgmAgreementDto into and out of a JSON object with the keys
 * accepted and type. fromJson matches each key against the options table, whose indexes 0 and 1
 * select the field, and any key not given stays null. toJson writes both keys every time, writing
 * JSON null for null fields.
 */
package com.mibemex.mobile.data.api.model.mgm

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MemberMgmAgreementDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MemberMgmAgreementDto>() {
  /**
   * The string order sets the indexes selectName returns, so a reorder here must be matched in the
   * when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("accepted", "type")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "accepted")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "type")

  /**
   * The capacity 43 is the result's exact length: 21 for the prefix, 21 for the class name and 1
   * for the parenthesis.
   */
  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("MemberMgmAgreementDto").append(')') }

  public override fun fromJson(reader: JsonReader): MemberMgmAgreementDto {
    var accepted: Boolean? = null
    var type: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If a key appears twice, the later value overwrites the earlier one.
        0 -> accepted = nullableBooleanAdapter.fromJson(reader)
        1 -> type = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are dropped, so extra fields from the server do not fail parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MemberMgmAgreementDto(
        accepted = accepted,
        type = type
    )
  }

  public override fun toJson(writer: JsonWriter, value_: MemberMgmAgreementDto?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("accepted")
    nullableBooleanAdapter.toJson(writer, value_.accepted)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value_.type)
    writer.endObject()
  }
}
