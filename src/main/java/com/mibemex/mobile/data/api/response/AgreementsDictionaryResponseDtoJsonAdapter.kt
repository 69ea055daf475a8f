/*
 * Converts AgreementsDictionaryResponseDto to and from a JSON object with "dictionaryName",
 * "locale" and "content". One string adapter serves both text fields, and a parameterized list
 * adapter handles the content items. fromJson gathers values in any key order, skips unknown keys
 * and builds the object only after endObject, so all three fields are required and non-null.
 */
package com.mibemex.mobile.data.api.response

import com.mibemex.mobile.data.api.model.AgreementContentItemDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused")
class AgreementsDictionaryResponseDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<AgreementsDictionaryResponseDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("dictionaryName", "locale",
      "content")

  /**
   * Shared by dictionaryName and locale, since both have the same type.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "dictionaryName")

  private val listOfAgreementContentItemDtoAdapter: JsonAdapter<List<AgreementContentItemDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AgreementContentItemDto::class.java),
      emptySet(), "content")

  /**
   * 53 is the exact length: 21 prefix characters, 31 for the class name and one parenthesis.
   */
  override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("AgreementsDictionaryResponseDto").append(')')
  }

  override fun fromJson(reader: JsonReader): AgreementsDictionaryResponseDto {
      var dictionaryName: String? = null
      var locale: String? = null
      var content: List<AgreementContentItemDto>? = null
      reader.beginObject()
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
          0 -> dictionaryName = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("dictionaryName", "dictionaryName", reader)
          1 -> locale = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("locale", "locale",
              reader)
          // An empty JSON array is accepted as an empty list; only null is rejected.
          2 -> content = listOfAgreementContentItemDtoAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("content", "content", reader)
          -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
        }
      }
      reader.endObject()
      // Checks run in argument order. For example, the input {"locale":"en","content":[]} fails on
      // dictionaryName first.
      return AgreementsDictionaryResponseDto(
          dictionaryName = dictionaryName ?: throw Util.missingProperty("dictionaryName",
              "dictionaryName", reader),
          locale = locale ?: throw Util.missingProperty("locale", "locale", reader),
          content = content ?: throw Util.missingProperty("content", "content", reader),
      )
  }

  override fun toJson(writer: JsonWriter, value_: AgreementsDictionaryResponseDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Output always has all three keys, in this order.
    writer.beginObject()
    writer.name("dictionaryName")
    stringAdapter.toJson(writer, value_.dictionaryName)
    writer.name("locale")
    stringAdapter.toJson(writer, value_.locale)
    writer.name("content")
    listOfAgreementContentItemDtoAdapter.toJson(writer, value_.content)
    writer.endObject()
  }
}
