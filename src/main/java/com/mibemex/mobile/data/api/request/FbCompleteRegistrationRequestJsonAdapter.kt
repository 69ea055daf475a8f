/*
 * Reads and writes FbCompleteRegistrationRequest as a JSON object for Moshi, using three delegate
 * adapters for the String, long and boolean properties. fromJson matches each key by index into
 * nullable locals and tracks, in the bitmask i, which of the two defaulted properties actually
 * appeared. After the object ends, it calls the primary constructor when both defaulted keys were
 * present. Otherwise it calls the Kotlin defaults constructor through reflection and caches it in
 * constructorRef, so absent keys take their declared defaults. toJson writes the properties back
 * in a fixed order.
 */
package com.mibemex.mobile.data.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FbCompleteRegistrationRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FbCompleteRegistrationRequest>() {
  /**
   * Key order fixes the indices that selectName returns, so it must match the branches of the when
   * in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("confirmationId",
      "socialAccessToken", "originClubId", "marketingAgreement", "tradeAgreement",
      "gymRulesAndRegulationAgreement", "origin")

  /**
   * Shared by all three String properties; a JSON null for any of them is rejected in fromJson,
   * not here.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "confirmationId")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "originClubId")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "marketingAgreement")

  /**
   * Holds the defaults constructor after the first reflective lookup; volatile makes the stored
   * reference visible to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<FbCompleteRegistrationRequest>? = null

  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("FbCompleteRegistrationRequest").append(')')
  }

  override fun fromJson(reader: JsonReader): FbCompleteRegistrationRequest {
    reader.beginObject()
    // Bitmask of defaulted parameters not yet seen: all bits start set, and bit 5 (0x20) and bit 6
    // (0x40) are cleared for gymRulesAndRegulationAgreement and origin when their keys appear.
    var i = -1
    var confirmationId: String? = null
    var socialAccessToken: String? = null
    var originClubId: Long? = null
    var marketingAgreement: Boolean? = null
    var tradeAgreement: Boolean? = null
    var gymRulesAndRegulationAgreement: Boolean? = false
    var origin: String? = null
    // A repeated key overwrites the earlier value, so the last occurrence wins; a JSON null for
    // any key throws at once.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> confirmationId = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("confirmationId", "confirmationId", reader)
        1 -> socialAccessToken = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("socialAccessToken", "socialAccessToken", reader)
        2 -> originClubId = longAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("originClubId", "originClubId", reader)
        3 -> marketingAgreement = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("marketingAgreement", "marketingAgreement", reader)
        4 -> tradeAgreement = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("tradeAgreement", "tradeAgreement", reader)
        5 -> {
          gymRulesAndRegulationAgreement = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("gymRulesAndRegulationAgreement",
              "gymRulesAndRegulationAgreement", reader)
          // Clear the default-parameter bit: the value was present in the JSON
          i = i and (0x20.inv())
        }
        6 -> {
          origin = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("origin", "origin", reader)
          // Clear the default-parameter bit: the value was present in the JSON
          i = i and (0x40.inv())
        }
        -1 -> {
          // Keys not in options are dropped together with their values.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Required properties are checked only after the whole object is read, so a missing one throws
    // missingProperty rather than failing partway through.
    reader.endObject()
    // Every defaulted property was present, so the primary constructor can be used
    if (i == -97) {
      return FbCompleteRegistrationRequest(
          confirmationId = confirmationId ?: throw
              Util.missingProperty("confirmationId", "confirmationId", reader),
          socialAccessToken = socialAccessToken ?: throw
              Util.missingProperty("socialAccessToken", "socialAccessToken", reader),
          originClubId = originClubId ?: throw
              Util.missingProperty("originClubId", "originClubId", reader),
          marketingAgreement = marketingAgreement ?: throw
              Util.missingProperty("marketingAgreement", "marketingAgreement", reader),
          tradeAgreement = tradeAgreement ?: throw
              Util.missingProperty("tradeAgreement", "tradeAgreement", reader),
          gymRulesAndRegulationAgreement = gymRulesAndRegulationAgreement as Boolean,
          origin = origin as String
      )
    }
    // Otherwise the constructor taking the seven properties plus an int mask and a marker is
    // looked up once and reused.
    val localConstructor: Constructor<FbCompleteRegistrationRequest> = this.constructorRef ?:
        FbCompleteRegistrationRequest::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, Long::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
        Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
    }
    // For each set bit the constructor applies the declared default instead of the passed value;
    // for example, with origin absent, the null passed here becomes MOBILE.
    return localConstructor.newInstance(
        confirmationId ?: throw
            Util.missingProperty("confirmationId", "confirmationId", reader),
        socialAccessToken ?: throw
            Util.missingProperty("socialAccessToken", "socialAccessToken", reader),
        originClubId ?: throw
            Util.missingProperty("originClubId", "originClubId", reader),
        marketingAgreement ?: throw
            Util.missingProperty("marketingAgreement", "marketingAgreement", reader),
        tradeAgreement ?: throw
            Util.missingProperty("tradeAgreement", "tradeAgreement", reader),
        gymRulesAndRegulationAgreement,
        origin,
        i,
        null
    )
  }

  /**
   * Always writes all seven keys in declaration order, including properties that still hold their
   * defaults.
   */
  override fun toJson(writer: JsonWriter, value_: FbCompleteRegistrationRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("confirmationId")
    stringAdapter.toJson(writer, value_.confirmationId)
    writer.name("socialAccessToken")
    stringAdapter.toJson(writer, value_.socialAccessToken)
    writer.name("originClubId")
    longAdapter.toJson(writer, value_.originClubId)
    writer.name("marketingAgreement")
    booleanAdapter.toJson(writer, value_.marketingAgreement)
    writer.name("tradeAgreement")
    booleanAdapter.toJson(writer, value_.tradeAgreement)
    writer.name("gymRulesAndRegulationAgreement")
    booleanAdapter.toJson(writer, value_.gymRulesAndRegulationAgreement)
    writer.name("origin")
    stringAdapter.toJson(writer, value_.origin)
    writer.endObject()
  }
}
