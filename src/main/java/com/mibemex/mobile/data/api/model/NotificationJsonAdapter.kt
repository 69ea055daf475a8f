/*
 * Maps Notification to and from a JSON object with title and body keys, using one String adapter
 * for both.
 */
package com.mibemex.mobile.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class NotificationJsonAdapter(moshi: Moshi) : JsonAdapter<Notification>() {
  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("Notification").append(')')
  }

  /**
   * Index 0 is title and index 1 is body, matching the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "body")

  /**
   * Built under the name title but reused for body; the name argument only labels errors.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "title")

  /**
   * Unknown keys are skipped and missing ones stay null. So {} yields a Notification with both
   * fields null, and {"body":"x","id":5} sets only body.
   */
  public override fun fromJson(reader: JsonReader): Notification {
    var title: String? = null
    var body: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> title = nullableStringAdapter.fromJson(reader)
        1 -> body = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Notification(
        title = title,
        body = body,
    )
  }

  /**
   * Writes title, then body. Null fields follow the writer's serializeNulls setting, and a null
   * Notification throws unless the adapter is wrapped with nullSafe.
   */
  public override fun toJson(writer: JsonWriter, value_: Notification?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("body")
    nullableStringAdapter.toJson(writer, value_.body)
    writer.endObject()
  }
}
