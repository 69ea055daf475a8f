/*
 * Converts a ChangeInvoiceAddressRequest to and from a JSON object with the keys version and
 * invoiceAddress. Moshi supplies the Int and InvoiceAddress adapters once, when the adapter is
 * built. fromJson reads the fields into nullable locals, in any order, and builds the request only
 * after the object is closed.
 */
package com.mibemex.mobile.data.api.request

import com.mibemex.mobile.data.entity.registration.InvoiceAddress
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ChangeInvoiceAddressRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ChangeInvoiceAddressRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("version", "invoiceAddress")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java,
      emptySet(), "version")

  private val invoiceAddressAdapter: JsonAdapter<InvoiceAddress> =
      moshi.adapter<InvoiceAddress>(InvoiceAddress::class.java, emptySet(), "invoiceAddress")

  /**
   * The capacity of 49 is exactly the length of GeneratedJsonAdapter(ChangeInvoiceAddressRequest):
   * 21 + 27 + 1.
   */
  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("ChangeInvoiceAddressRequest").append(')')
    }

  override fun fromJson(reader: JsonReader): ChangeInvoiceAddressRequest {
    var version: Int? = null
    var invoiceAddress: InvoiceAddress? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives 0 for version, 1 for invoiceAddress and -1 for any other key. If a key
      // appears twice, the later value overwrites the earlier one.
      when (reader.selectName(options)) {
        0 -> version = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version",
            reader)
        1 -> invoiceAddress = invoiceAddressAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("invoiceAddress", "invoiceAddress", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key missing from the input leaves its local null and fails here. An explicit JSON null has
    // already failed above as unexpectedNull.
    return ChangeInvoiceAddressRequest(
        version = version ?: throw Util.missingProperty("version", "version", reader),
        invoiceAddress = invoiceAddress ?: throw Util.missingProperty("invoiceAddress",
            "invoiceAddress", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ChangeInvoiceAddressRequest?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("version")
    intAdapter.toJson(writer, value_.version)
    writer.name("invoiceAddress")
    invoiceAddressAdapter.toJson(writer, value_.invoiceAddress)
    writer.endObject()
  }
}
