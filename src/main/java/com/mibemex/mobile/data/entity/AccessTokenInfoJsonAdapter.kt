/*
 * Converts AccessTokenInfo to and from a JSON object with Moshi. fromJson matches each key against
 * a fixed name table, decodes the value into a local and then builds the object, while toJson
 * writes all four keys in a fixed order. The three string fields share one delegate adapter and
 * expiresIn uses a boxed Int adapter, both looked up once at construction.
 */
package com.mibemex.mobile.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN", 
  "unused", 
  "ClassName", 
  "REDUNDANT_PROJECTION", 
  "DEPRECATION")
public class AccessTokenInfoJsonAdapter(moshi: Moshi) : JsonAdapter<AccessTokenInfo>() {
  /**
   * Position in this table is the index selectName returns, so its order must match the when
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("accessToken", "expiresIn",
      "refreshToken", "tokenType")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "accessToken")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "expiresIn")

  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("AccessTokenInfo").append(')') }

  public override fun fromJson(reader: JsonReader): AccessTokenInfo {
    var accessToken: String? = null
    var expiresIn: Int? = null
    var refreshToken: String? = null
    var tokenType: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // For example, the key refreshToken yields 2, while a key not in the table yields -1.
      when (reader.selectName(options)) {
        0 -> accessToken = nullableStringAdapter.fromJson(reader)
        1 -> expiresIn = nullableIntAdapter.fromJson(reader)
        2 -> refreshToken = nullableStringAdapter.fromJson(reader)
        3 -> tokenType = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and its value are skipped so the reader lands on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Keys absent from the JSON leave their locals null, so a partial object still produces an
    // AccessTokenInfo.
    return AccessTokenInfo(
        accessToken = accessToken,
        expiresIn = expiresIn,
        refreshToken = refreshToken,
        tokenType = tokenType
    )
  }

  public override fun toJson(writer: JsonWriter, value: AccessTokenInfo?): Unit {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("accessToken")
    nullableStringAdapter.toJson(writer, value.accessToken)
    writer.name("expiresIn")
    nullableIntAdapter.toJson(writer, value.expiresIn)
    writer.name("refreshToken")
    nullableStringAdapter.toJson(writer, value.refreshToken)
    writer.name("tokenType")
    nullableStringAdapter.toJson(writer, value.tokenType)
    writer.endObject()
  }
}
