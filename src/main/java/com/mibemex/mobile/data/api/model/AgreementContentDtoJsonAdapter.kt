/*
 * Moshi adapter for AgreementContentDto as a JSON object with content, dictionaryName and locale
 * keys. fromJson reads the object once, matching names by their position in options and clearing
 * one mask bit per key found; with all three present it uses the ordinary constructor, otherwise
 * the synthetic defaults constructor cached in constructorRef. Unknown keys are skipped. toJson
 * writes all three keys in fixed order, nulls included.
 */
package com.mibemex.mobile.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class AgreementContentDtoJsonAdapter (
  moshi: Moshi
) : JsonAdapter<AgreementContentDto>() {
  /**
   * Positions here give the indexes 0, 1 and 2 handled in fromJson; reordering must be matched
   * there and in the mask bits.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("content", "dictionaryName",
      "locale")

  private val nullableListOfAgreementContentItemDtoAdapter:
      JsonAdapter<List<AgreementContentItemDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AgreementContentItemDto::class.java),
      emptySet(), "content")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "dictionaryName")

  @Volatile
  private var constructorRef: Constructor<AgreementContentDto>? = null

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("AgreementContentDto").append(')') }

  override fun fromJson(reader: JsonReader): AgreementContentDto {
    var mask0 = -1
    var content: List<AgreementContentItemDto>?  = null
    var dictionaryName: String? = null
    var locale: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // JSON null is allowed here, unlike in AcceptedDtoJsonAdapter, because every property is
          // nullable.
          content = nullableListOfAgreementContentItemDtoAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          dictionaryName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          locale = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -8 is -1 with the low three bits cleared. Example: an object holding only locale leaves mask
    // -5, so the defaults constructor fills content and dictionaryName with null.
    return if (mask0 == -8) {
      AgreementContentDto(
          content = content,
          dictionaryName = dictionaryName,
          locale = locale
      )
    } else {
      // The int argument carries the mask and the marker argument is null, matching the signature
      // of Kotlin's synthetic defaults constructor.
      val localConstructor: Constructor<AgreementContentDto> = this.constructorRef ?:
          AgreementContentDto::class.java.getDeclaredConstructor(List::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      localConstructor.newInstance(
          content,
          dictionaryName,
          locale,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: AgreementContentDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content")
    nullableListOfAgreementContentItemDtoAdapter.toJson(writer, value_.content)
    writer.name("dictionaryName")
    nullableStringAdapter.toJson(writer, value_.dictionaryName)
    writer.name("locale")
    nullableStringAdapter.toJson(writer, value_.locale)
    writer.endObject()
  }
}
