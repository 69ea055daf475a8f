/*
 * Reads and writes a ChangePayerAddressRequest as a JSON object with the keys version and
 * payerAddress. Both fields must be present and non-null when reading. Writing always emits
 * version first, then payerAddress.
 */
package com.mibemex.mobile.data.api.request

import com.mibemex.mobile.data.entity.registration.PayerAddress
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ChangePayerAddressRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ChangePayerAddressRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("version", "payerAddress")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java,
      emptySet(), "version")

  private val payerAddressAdapter: JsonAdapter<PayerAddress> =
      moshi.adapter<PayerAddress>(PayerAddress::class.java, emptySet(), "payerAddress")

  /**
   * The buffer size of 47 matches GeneratedJsonAdapter(ChangePayerAddressRequest): 21 characters
   * of prefix, 25 of name and 1 closing bracket.
   */
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("ChangePayerAddressRequest").append(')')
    }

  override fun fromJson(reader: JsonReader): ChangePayerAddressRequest {
    var version: Int? = null
    var payerAddress: PayerAddress? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // The result is the key's index in options, or -1 for an unlisted key. For example,
      // {"extra":1,"version":2} skips extra and sets version to 2.
      when (reader.selectName(options)) {
        0 -> version = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version",
            reader)
        1 -> payerAddress = payerAddressAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("payerAddress", "payerAddress", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Construction waits until endObject, so checks for missing keys happen only once the whole
    // object has been read.
    return ChangePayerAddressRequest(
        version = version ?: throw Util.missingProperty("version", "version", reader),
        payerAddress = payerAddress ?: throw Util.missingProperty("payerAddress", "payerAddress",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ChangePayerAddressRequest?): Unit {
    // Callers that may hold a null request must wrap this adapter with nullSafe(). Otherwise it
    // fails here before anything is written.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("version")
    intAdapter.toJson(writer, value_.version)
    writer.name("payerAddress")
    payerAddressAdapter.toJson(writer, value_.payerAddress)
    writer.endObject()
  }
}
