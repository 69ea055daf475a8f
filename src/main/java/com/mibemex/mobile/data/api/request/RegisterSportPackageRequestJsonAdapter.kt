/*
 * Converts RegisterSportPackageRequest to and from JSON with Moshi. fromJson matches each key
 * against options, decodes the value with the adapter for its type, and clears one bit of mask0
 * for each of the seven later parameters it reads. If all seven were read it calls the primary
 * constructor directly. Otherwise it calls, through reflection, Kotlin's default-argument
 * constructor, which it looks up once and caches in constructorRef. toJson writes all nine keys in
 * a fixed order.
 */
package com.mibemex.mobile.data.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RegisterSportPackageRequestJsonAdapter(moshi: Moshi) : JsonAdapter<RegisterSportPackageRequest>() {
  /**
   * selectName returns the position of a key in this list, so the order here must match the 0–8
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("benefitPartnerId",
      "originClubId", "personalDataProcessingAgreement", "gymRulesAndRegulationAgreement",
      "marketingAgreement", "tradeAgreement", "sodexoAgreement", "cardNumber",
      "pzuSportCardNumber")

  /**
   * Non-null adapter shared by both required ids; the name passed here is only the first property
   * that uses it.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "benefitPartnerId")

  /**
   * One adapter serves all five agreement flags, and a JSON null for any of them is rejected in
   * fromJson.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "personalDataProcessingAgreement")

  /**
   * javaObjectType asks for the boxed Long, so a JSON null is accepted and becomes a Kotlin null.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "cardNumber")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "pzuSportCardNumber")

  @Volatile
  private var constructorRef: Constructor<RegisterSportPackageRequest>? = null

  /**
   * The capacity 49 is the exact length of "GeneratedJsonAdapter(RegisterSportPackageRequest)": 21
   * + 27 + 1 characters.
   */
  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("RegisterSportPackageRequest").append(')') }

  override fun fromJson(reader: JsonReader): RegisterSportPackageRequest {
    var benefitPartnerId: Long? = null
    var originClubId: Long? = null
    // The false start values are only placeholders; if the key is absent its mask bit stays set,
    // and the constructor default replaces whatever is passed.
    var personalDataProcessingAgreement: Boolean? = false
    var gymRulesAndRegulationAgreement: Boolean? = false
    var marketingAgreement: Boolean? = false
    var tradeAgreement: Boolean? = false
    var sodexoAgreement: Boolean? = false
    var cardNumber: Long? = null
    var pzuSportCardNumber: String? = null
    // A set bit n means the parameter at option index n has not been read; bits 0 and 1 are never
    // cleared because the ids have no default.
    var mask0: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null for a required id fails here with unexpectedNull, while a
          // missing key fails later with missingProperty.
          benefitPartnerId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "benefitPartnerId", "benefitPartnerId", reader)
        }
        1 -> {
          originClubId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("originClubId",
              "originClubId", reader)
        }
        2 -> {
          personalDataProcessingAgreement = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "personalDataProcessingAgreement", "personalDataProcessingAgreement", reader)
          // 0xfffffffb is ~4, which clears bit 2 only; each branch below clears the bit equal to
          // its option index.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          gymRulesAndRegulationAgreement = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "gymRulesAndRegulationAgreement", "gymRulesAndRegulationAgreement", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          marketingAgreement = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "marketingAgreement", "marketingAgreement", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          tradeAgreement = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "tradeAgreement", "tradeAgreement", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          sodexoAgreement = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "sodexoAgreement", "sodexoAgreement", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          // An explicit null still clears bit 7, so null is passed on as given rather than being
          // replaced by the default.
          cardNumber = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          pzuSportCardNumber = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffffe03 has bits 2–8 cleared, so equality means all seven keys were present. For example,
    // a body without marketingAgreement leaves bit 4 set, mask0 becomes 0xfffffe13, and the
    // reflective path runs.
    if (mask0 == 0xfffffe03.toInt()) {
      return RegisterSportPackageRequest(
        benefitPartnerId = benefitPartnerId ?: throw Util.missingProperty("benefitPartnerId",
            "benefitPartnerId", reader),
        originClubId = originClubId ?: throw Util.missingProperty("originClubId", "originClubId",
            reader),
        personalDataProcessingAgreement = personalDataProcessingAgreement as Boolean,
        gymRulesAndRegulationAgreement = gymRulesAndRegulationAgreement as Boolean,
        marketingAgreement = marketingAgreement as Boolean,
        tradeAgreement = tradeAgreement as Boolean,
        sodexoAgreement = sodexoAgreement as Boolean,
        cardNumber = cardNumber,
        pzuSportCardNumber = pzuSportCardNumber
      )
    } else {
      // Parameter types must match exactly: primitive long and boolean for the non-null fields,
      // boxed Long for cardNumber, then the Int mask and the marker type.
      @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<RegisterSportPackageRequest> =
          this.constructorRef ?:
              RegisterSportPackageRequest::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
              Long::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
              Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
              Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
              Long::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // mask0 tells the constructor which arguments to ignore in favour of their defaults; the
      // final null fills the marker parameter.
      return localConstructor.newInstance(
          benefitPartnerId ?: throw Util.missingProperty("benefitPartnerId", "benefitPartnerId",
              reader),
          originClubId ?: throw Util.missingProperty("originClubId", "originClubId", reader),
          personalDataProcessingAgreement,
          gymRulesAndRegulationAgreement,
          marketingAgreement,
          tradeAgreement,
          sodexoAgreement,
          cardNumber,
          pzuSportCardNumber,
          mask0,
          null
      )
    }
  }

  /**
   * Unlike fromJson, every property is written on each call, whether or not it held its default
   * value.
   */
  override fun toJson(writer: JsonWriter, value_: RegisterSportPackageRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("benefitPartnerId")
    longAdapter.toJson(writer, value_.benefitPartnerId)
    writer.name("originClubId")
    longAdapter.toJson(writer, value_.originClubId)
    writer.name("personalDataProcessingAgreement")
    booleanAdapter.toJson(writer, value_.personalDataProcessingAgreement)
    writer.name("gymRulesAndRegulationAgreement")
    booleanAdapter.toJson(writer, value_.gymRulesAndRegulationAgreement)
    writer.name("marketingAgreement")
    booleanAdapter.toJson(writer, value_.marketingAgreement)
    writer.name("tradeAgreement")
    booleanAdapter.toJson(writer, value_.tradeAgreement)
    writer.name("sodexoAgreement")
    booleanAdapter.toJson(writer, value_.sodexoAgreement)
    writer.name("cardNumber")
    nullableLongAdapter.toJson(writer, value_.cardNumber)
    writer.name("pzuSportCardNumber")
    nullableStringAdapter.toJson(writer, value_.pzuSportCardNumber)
    writer.endObject()
  }
}
