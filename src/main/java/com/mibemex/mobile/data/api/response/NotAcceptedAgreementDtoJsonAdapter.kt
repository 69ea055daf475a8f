/*
 * Moshi adapter for NotAcceptedAgreementDto that tracks which constructor parameters were read
 * from JSON. fromJson clears one bit in mask0 for each key it reads. If both keys were read, it
 * calls the constructor directly. Otherwise it invokes the defaults constructor by reflection so
 * unread parameters take their declared defaults. That constructor is looked up once and cached in
 * constructorRef. toJson writes both keys in every case.
 */
package com.mibemex.mobile.data.api.response

import com.mibemex.mobile.data.api.model.AgreementContentDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class NotAcceptedAgreementDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<NotAcceptedAgreementDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "content")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "type")

  private val nullableAgreementContentDtoAdapter: JsonAdapter<AgreementContentDto?> =
      moshi.adapter(AgreementContentDto::class.java, emptySet(), "content")

  /**
   * Marked volatile so a constructor cached by one thread is visible to other threads. If two
   * threads race, the lookup is only repeated.
   */
  @Volatile
  private var constructorRef: Constructor<NotAcceptedAgreementDto>? = null

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("NotAcceptedAgreementDto").append(')')
  }

  override fun fromJson(reader: JsonReader): NotAcceptedAgreementDto {
    var type: String? = null
    var content: AgreementContentDto? = null
    // Starts with every bit set. Bit 0 stands for type and bit 1 for content, and a set bit tells
    // the defaults constructor to use that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          type = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          content = nullableAgreementContentDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: reading both keys gives -1 and ~1 and ~2 = 0xfffffffc, so the direct call applies.
    // Reading only type leaves 0xfffffffe, so control falls through to reflection.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return NotAcceptedAgreementDto(
          type = type,
          content = content,
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<NotAcceptedAgreementDto> =
          this.constructorRef ?:
          NotAcceptedAgreementDto::class.java.getDeclaredConstructor(String::class.java,
              AgreementContentDto::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it
          }
      // Arguments follow the defaults constructor's signature: the two values, then the mask, then
      // null for the marker parameter.
      return localConstructor.newInstance(
          type,
          content,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: NotAcceptedAgreementDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    nullableStringAdapter.toJson(writer, value_.type)
    writer.name("content")
    nullableAgreementContentDtoAdapter.toJson(writer, value_.content)
    writer.endObject()
  }
}
