/*
 * Converts ForeignerDocumentContent to and from JSON. fromJson reads each known key with a
 * nullable delegate adapter and clears one mask bit for each key found. If all three keys are
 * found, it uses the plain constructor. Otherwise it uses the reflectively cached defaults
 * constructor, which fills null for missing fields. toJson writes all three keys in a fixed order.
 */
package com.mibemex.mobile.data.api.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ForeignerDocumentContentJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ForeignerDocumentContent>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "value", "html")

  private val nullableLongAdapter: JsonAdapter<Long?> =
      moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "value")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "html")

  @Volatile
  private var constructorRef: Constructor<ForeignerDocumentContent>? = null

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("ForeignerDocumentContent").append(')') }

  override fun fromJson(reader: JsonReader): ForeignerDocumentContent {
    var id: Long? = null
    var value_: String? = null
    var html: Boolean? = null
    // Bit 0 is id, bit 1 value and bit 2 html. An explicit JSON null still clears its bit, because
    // all three fields are nullable.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          value_ = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          html = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 means all three bits are cleared. If only id came, mask0 is 0xfffffffe and the
    // reflective path runs. Because every default is null, both paths give equal results.
    if (mask0 == 0xfffffff8.toInt()) {
      return ForeignerDocumentContent(
        id = id,
        value = value_,
        html = html
      )
    }
    // The cached constructor is read once into a local so the check and the use see the same
    // value.
    val localConstructorRef = this.constructorRef
    val constructorToUse =
        if (localConstructorRef == null) {
          // The boxed parameter types match the nullable properties, followed by the mask and
          // marker of the defaults constructor.
          val tempConstructor = ForeignerDocumentContent::class.java.getDeclaredConstructor(
            Long::class.javaObjectType, String::class.java, Boolean::class.javaObjectType,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          this.constructorRef = tempConstructor
          tempConstructor
        } else {
          localConstructorRef
        }
    return constructorToUse.newInstance(
        id,
        value_,
        html,
        mask0,
        null
    )
  }

  /**
   * Null input throws; nullSafe() is needed for nullable values.
   */
  override fun toJson(writer: JsonWriter, value_: ForeignerDocumentContent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableLongAdapter.toJson(writer, value_.id)
    writer.name("value")
    nullableStringAdapter.toJson(writer, value_.value)
    writer.name("html")
    nullableBooleanAdapter.toJson(writer, value_.html)
    writer.endObject()
  }
}
