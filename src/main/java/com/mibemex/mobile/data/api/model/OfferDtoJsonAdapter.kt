/*
 * Converts OfferDto to and from JSON with Moshi's streaming API. fromJson matches keys against a
 * fixed option list, decodes values through shared nullable String and Boolean adapters, and
 * clears one mask bit per property seen. If all six were seen it calls the plain constructor;
 * otherwise a cached reflective constructor receives the mask and fills absent properties with
 * their defaults.
 */
package com.mibemex.mobile.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class OfferDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OfferDto>() {
  /**
   * Indexes must match the when branches in fromJson, from id at 0 through specialOffer at 5.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "title",
      "description", "active", "specialOffer")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "id")

  /**
   * Boxed type, so a JSON null decodes to null.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "active")

  /**
   * Caches the mask-taking constructor after its first lookup; volatile makes the stored value
   * visible to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<OfferDto>? = null

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("OfferDto").append(')') }

  override fun fromJson(reader: JsonReader): OfferDto {
    var id: String? = null
    var name: String? = null
    var title: String? = null
    var description: String? = null
    var active: Boolean? = null
    var specialOffer: Boolean? = null
    // Each cleared bit marks a property that was present in the JSON
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // An unknown key gives -1 and is skipped with its value; a repeated key overwrites the
      // earlier value.
      when (reader.selectName(options)) {
        0 -> {
          id = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          description = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          active = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000010.inv()
        }
        5 -> {
          specialOffer = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000020.inv()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -1 with bits 0x3F cleared is 0xFFFFFFC0, meaning every key was present.
    if (mask0 == 0xffffffc0.toInt()) {
      return OfferDto(
          id = id,
          name = name,
          title = title,
          description = description,
          active = active,
          specialOffer = specialOffer
      )
    }

    // Missing properties fall back to their defaults via the synthetic constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor = this.constructorRef ?:
        OfferDto::class.java.getDeclaredConstructor( String::class.java, String::class.java,
            String::class.java, String::class.java, Boolean::class.javaObjectType,
            Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
    // For {"id":"a","active":true}, bits 0 and 4 are cleared, giving 0xFFFFFFEE; the still-set
    // bits make name, title, description and specialOffer take their null defaults.
    return localConstructor.newInstance(
        id, 
        name, 
        title, 
        description, 
        active, 
        specialOffer, 
        mask0, 
        null
    )
  }

  /**
   * Null properties still reach the nested adapters, so whether they appear in the output depends
   * on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: OfferDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("active")
    nullableBooleanAdapter.toJson(writer, value_.active)
    writer.name("specialOffer")
    nullableBooleanAdapter.toJson(writer, value_.specialOffer)
    writer.endObject()
  }
}
