/*
 * Converts ButtonWidgetContentDto to and from a JSON object with Moshi, passing all three string
 * fields through one shared nullable string adapter. fromJson starts each field at null and
 * matches keys against a precomputed options table; toJson writes the fields in a fixed order.
 */
package com.mibemex.mobile.data.api.model.dashboardWidget

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ButtonWidgetContentDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ButtonWidgetContentDto>() {
  /**
   * The index order here must match the when branches in fromJson: 0 is summary, 1 is title and 2
   * is deeplink.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("summary", "title", "deeplink")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "summary")

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("ButtonWidgetContentDto").append(')')
  }

  override fun fromJson(reader: JsonReader): ButtonWidgetContentDto {
    var summary: String? = null
    var title: String? = null
    var deeplink: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> summary = nullableStringAdapter.fromJson(reader)
        1 -> title = nullableStringAdapter.fromJson(reader)
        2 -> deeplink = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unrecognised keys and their values are discarded, so extra server fields do not make
          // parsing fail.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ButtonWidgetContentDto(
        summary = summary,
        title = title,
        deeplink = deeplink
    )
  }

  override fun toJson(writer: JsonWriter, value_: ButtonWidgetContentDto?) {
    if (value_ == null) {
      // A top-level null is rejected; wrapping this adapter with nullSafe() emits JSON null
      // instead.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("summary")
    nullableStringAdapter.toJson(writer, value_.summary)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("deeplink")
    nullableStringAdapter.toJson(writer, value_.deeplink)
    writer.endObject()
  }
}
