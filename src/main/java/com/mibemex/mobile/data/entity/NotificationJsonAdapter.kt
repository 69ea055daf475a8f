/*
 * Reads and writes Notification as JSON with Moshi. fromJson collects each known key into a local
 * and records in mask0 which defaulted parameters were seen. After endObject it picks a path: a
 * direct constructor call when all seven optional keys appeared, otherwise the Kotlin defaults
 * constructor, found by reflection and cached in constructorRef. toJson writes all eight keys in a
 * fixed order.
 */
package com.mibemex.mobile.data.entity

import com.mibemex.mobile.data.entity.pass.Pass
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * THIS FILE WAS GENERATED!!!
 */
internal class NotificationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Notification>() {
  /**
   * selectName returns the index in this list; the branch numbers in fromJson depend on it, and
   * option n clears bit n of mask0.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "photo", "date",
      "pass", "classes", "description", "type")

  /**
   * id is a primitive long with no default, so it must be present and non-null.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  private val nullablePassAdapter: JsonAdapter<Pass?> = moshi.adapter(Pass::class.java, emptySet(),
      "pass")

  private val nullableNotificationTypeAdapter: JsonAdapter<Notification.NotificationType?> =
      moshi.adapter(Notification.NotificationType::class.java, emptySet(), "type")

  @Volatile
  private var constructorRef: Constructor<Notification>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("Notification").append(')') }

  override fun fromJson(reader: JsonReader): Notification {
    var id: Long? = null
    var title: String? = null
    var photo: String? = null
    var date: String? = null
    var pass: Pass? = null
    var classes: String? = null
    var description: String? = null
    var type: Notification.NotificationType? = null
    // Starts with every bit set; each optional key that is read clears its own bit, so a bit still
    // set later means that key was absent and its default should be used.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null id throws here; an absent id is caught at construction by
        // missingProperty.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> {
          // An explicit null is accepted and still clears the bit, so the key counts as given; the
          // result equals the null default.
          title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          photo = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          date = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          pass = nullablePassAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          classes = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          description = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          type = nullableNotificationTypeAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff01 is the value once bits 1 to 7 are all cleared; bit 0 for id and bits 8 and above
    // are never touched. Example: JSON with all eight keys reaches this value, while JSON with
    // only id and title leaves mask0 at 0xfffffffd and takes the reflective path.
    if (mask0 == 0xffffff01.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Notification(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          title = title,
          photo = photo,
          date = date,
          pass = pass,
          classes = classes,
          description = description,
          type = type
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Notification> = this.constructorRef ?:
          Notification::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          String::class.java, String::class.java, String::class.java, Pass::class.java,
          String::class.java, String::class.java, Notification.NotificationType::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // mask0 tells the defaults constructor which parameters to replace with their declared
      // defaults; the trailing null fills the marker slot.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          title,
          photo,
          date,
          pass,
          classes,
          description,
          type,
          mask0,
          null
      )
    }
  }

  /**
   * Accepts only non-null values; wrap the adapter with nullSafe to write nullable ones.
   */
  override fun toJson(writer: JsonWriter, value_: Notification?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("photo")
    nullableStringAdapter.toJson(writer, value_.photo)
    writer.name("date")
    nullableStringAdapter.toJson(writer, value_.date)
    writer.name("pass")
    nullablePassAdapter.toJson(writer, value_.pass)
    writer.name("classes")
    nullableStringAdapter.toJson(writer, value_.classes)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("type")
    nullableNotificationTypeAdapter.toJson(writer, value_.type)
    writer.endObject()
  }
}
