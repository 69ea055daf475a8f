/*
 * Converts JSON objects to and from AgreementContentItemDto with Moshi. fromJson walks the
 * object's keys, hands each known value to a type-specific delegate adapter, and clears one bit of
 * a mask for each key it reads. If all five keys were seen it calls the primary constructor;
 * otherwise it calls the constructor that takes the mask, so absent properties get the class's
 * declared defaults. That constructor is looked up by reflection once and cached in
 * constructorRef. toJson writes all five keys in a fixed order.
 */
package com.mibemex.mobile.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AgreementContentItemDtoJsonAdapter (
  moshi: Moshi,
) : JsonAdapter<AgreementContentItemDto>() {
  /**
   * The position of each name here (0 to 4) is the index selectName returns, and the branches in
   * fromJson match on it, so the order of this list and those branches must stay in step.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "html", "value",
      "agreementKey", "checked")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "id")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "html")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "value")

  /**
   * A primitive Boolean delegate returns null for a JSON null, which fromJson turns into an error
   * because checked cannot be null.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "checked")

  @Volatile
  private var constructorRef: Constructor<AgreementContentItemDto>? = null

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("AgreementContentItemDto").append(')')
  }

  override fun fromJson(reader: JsonReader): AgreementContentItemDto {
    var id: Long? = null
    var html: Boolean? = null
    var value: String? = null
    var agreementKey: String? = null
    var checked: Boolean = false
    // Starts with all bits set; reading key i clears bit i. Example: JSON with only id and checked
    // leaves 0xFFFFFFEE, so bits 1, 2 and 3 still mark html, value and agreementKey as absent.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // An unknown key needs both its name and its value consumed before the loop reads the
          // next key.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = nullableLongAdapter.fromJson(reader)
          mask = mask and 0b11111111_11111111_11111111_11111110.toInt()
        }
        1 -> {
          html = nullableBooleanAdapter.fromJson(reader)
          mask = mask and 0b11111111_11111111_11111111_11111101.toInt()
        }
        2 -> {
          value = nullableStringAdapter.fromJson(reader)
          mask = mask and 0b11111111_11111111_11111111_11111011.toInt()
        }
        3 -> {
          agreementKey = nullableStringAdapter.fromJson(reader)
          mask = mask and 0b11111111_11111111_11111111_11110111.toInt()
        }
        4 -> {
          // An explicit JSON null throws a JsonDataException naming the property, while a missing
          // key just leaves bit 4 set so the constructor default is used.
          checked = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("checked",
              "checked", reader)
          mask = mask and 0b11111111_11111111_11111111_11101111.toInt()
        }
      }
    }
    reader.endObject()
    // Equal only when bits 0 to 4 are all clear, meaning every key appeared and every value came
    // from the JSON.
    return if (mask == 0b11111111_11111111_11111111_11100000.toInt()) {
      @Suppress("UNCHECKED_CAST")
      AgreementContentItemDto(
        id = id,
        html = html,
        value = value,
        agreementKey = agreementKey,
        checked = checked
      )
    } else {
      // Fall back to the synthetic default-arguments constructor for absent properties
      val localConstructor: Constructor<AgreementContentItemDto> = this.constructorRef ?:
          AgreementContentItemDto::class.java.getDeclaredConstructor(Long::class.javaObjectType,
          Boolean::class.javaObjectType, String::class.java, String::class.java,
          Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The synthetic constructor replaces each argument whose mask bit is still set with that
      // parameter's default, and the trailing null fills the marker parameter.
      localConstructor.newInstance(
          id,
          html,
          value,
          agreementKey,
          checked,
          mask,
          null
      )
    }
  }

  /**
   * Only non-null values can be written; a nullable value needs the adapter wrapped with
   * nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: AgreementContentItemDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableLongAdapter.toJson(writer, value_.id)
    writer.name("html")
    nullableBooleanAdapter.toJson(writer, value_.html)
    writer.name("value")
    nullableStringAdapter.toJson(writer, value_.value)
    writer.name("agreementKey")
    nullableStringAdapter.toJson(writer, value_.agreementKey)
    writer.name("checked")
    booleanAdapter.toJson(writer, value_.checked)
    writer.endObject()
  }
}
