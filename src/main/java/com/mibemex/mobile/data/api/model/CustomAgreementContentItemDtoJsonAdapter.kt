/*
 * Reads and writes CustomAgreementContentItemDto as a JSON object through Moshi, using one adapter
 * per field type obtained from the Moshi instance at construction. fromJson collects fields into
 * locals and uses a bitmask to track which parameters with defaults were present, skipping unknown
 * names. If every defaulted field appeared, it calls the primary constructor. Otherwise it looks
 * up a reflective defaults constructor once, caches it, and passes it the mask so that absent
 * fields take their declared defaults. toJson writes all eight fields in a fixed order.
 */
package com.mibemex.mobile.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CustomAgreementContentItemDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CustomAgreementContentItemDto>() {
  /**
   * selectName returns the position in this list, and the when branches in fromJson rely on that
   * order, so reordering names means renumbering the branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "html", "value",
      "agreementKey", "checked", "childrenVisible", "parentKey", "children")

  private val nullableLongAdapter: JsonAdapter<Long?> =
      moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "html")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "value")

  /**
   * The primitive adapter backs checked and childrenVisible, so a JSON null for either ends in an
   * exception instead of a value.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "checked")

  private val nullableListOfCustomAgreementContentItemDtoAdapter:
      JsonAdapter<List<CustomAgreementContentItemDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      CustomAgreementContentItemDto::class.java), emptySet(), "children")

  /**
   * Volatile so a constructor found by one thread is seen by others; if two threads race, the
   * lookup simply runs twice.
   */
  @Volatile
  private var constructorRef: Constructor<CustomAgreementContentItemDto>? = null

  override fun toString(): String =
      buildString(51) {
        append("GeneratedJsonAdapter(").append("CustomAgreementContentItemDto").append(')')
      }

  override fun fromJson(reader: JsonReader): CustomAgreementContentItemDto {
    var id: Long? = null
    var html: Boolean? = null
    var value: String? = null
    var agreementKey: String? = null
    var checked = false
    var childrenVisible = false
    var parentKey: String? = null
    var children: List<CustomAgreementContentItemDto>? = null
    // Each bit stands for one constructor parameter and starts set; clearing a bit marks that
    // parameter as read from JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = nullableLongAdapter.fromJson(reader)
          // The bit is cleared even when the JSON value is null, so an explicit null replaces the
          // default.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          html = nullableBooleanAdapter.fromJson(reader)
          // An explicit "html": null therefore yields null, while an absent key leaves the bit set
          // and later gives the default true.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          value = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          agreementKey = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          checked = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("checked",
              "checked", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          childrenVisible = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("childrenVisible", "childrenVisible", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          parentKey = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        // children has no default, so it has no mask bit; an absent key leaves it null and it is
        // passed as is.
        7 -> children = nullableListOfCustomAgreementContentItemDtoAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // Bits 0 to 6 cover the seven defaulted parameters, so the mask equals 0xffffff80 only when
    // all seven were read. For example, if only html is missing, the mask is 0xffffff82, and the
    // reflective path runs.
    if (mask0 == 0xffffff80.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return CustomAgreementContentItemDto(
          id,
          html,
          value,
          agreementKey,
          checked,
          childrenVisible,
          parentKey,
          children
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<CustomAgreementContentItemDto> = this.constructorRef ?:
          CustomAgreementContentItemDto::class.java.getDeclaredConstructor(Long::class.javaObjectType,
          Boolean::class.javaObjectType, String::class.java, String::class.java,
          Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, String::class.java,
          List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // The synthetic constructor takes the mask followed by a null marker, and it ignores the
      // passed local for every parameter whose bit is still set.
      return localConstructor.newInstance(
          id,
          html,
          value,
          agreementKey,
          checked,
          childrenVisible,
          parentKey,
          children,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: CustomAgreementContentItemDto?) {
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
    writer.name("childrenVisible")
    booleanAdapter.toJson(writer, value_.childrenVisible)
    writer.name("parentKey")
    nullableStringAdapter.toJson(writer, value_.parentKey)
    writer.name("children")
    nullableListOfCustomAgreementContentItemDtoAdapter.toJson(writer, value_.children)
    writer.endObject()
  }
}
