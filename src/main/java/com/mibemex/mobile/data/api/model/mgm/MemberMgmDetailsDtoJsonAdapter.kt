/*
 * Moshi adapter that turns MemberMgmDetailsDto into and out of a JSON object with five nullable
 * keys. fromJson keeps a bitmask of which keys appeared. When all five are present it calls the
 * constructor directly; otherwise it calls Kotlin's synthetic defaults constructor by reflection,
 * so absent properties take their declared defaults. That constructor is looked up once and
 * cached. toJson writes all five keys in a fixed order, nulls included.
 */
package com.mibemex.mobile.data.api.model.mgm

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MemberMgmDetailsDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MemberMgmDetailsDto>() {
  @Volatile
  private var constructorRef: Constructor<MemberMgmDetailsDto>? = null

  private val options: JsonReader.Options = JsonReader.Options.of("memberPassPrice",
      "memberPassPriceWithDiscount", "referralCount", "referralDiscount", "passType")

  private val nullableDoubleAdapter: JsonAdapter<Double?> =
      moshi.adapter(Double::class.javaObjectType, emptySet(), "memberPassPrice")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "referralCount")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "passType")

  /**
   * The capacity 41 is the exact length: 21 for the prefix, 19 for the class name and 1 for the
   * closing parenthesis.
   */
  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("MemberMgmDetailsDto").append(')') }

  public override fun fromJson(reader: JsonReader): MemberMgmDetailsDto {
    var memberPassPrice: Double? = null
    var memberPassPriceWithDiscount: Double? = null
    var referralCount: Int? = null
    var referralDiscount: Double? = null
    var passType: String? = null
    // The mask starts with all bits set. Each key read clears its own bit, from 0x1 for
    // memberPassPrice to 0x10 for passType, so a bit still set marks a key absent from the JSON. A
    // key given as explicit null still clears its bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          memberPassPrice = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          memberPassPriceWithDiscount = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          referralCount = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          referralDiscount = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          passType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are skipped, name and value, so extra server fields are ignored.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe0 is -1 with the low five bits cleared, meaning every key was read. For example,
    // JSON holding only referralCount leaves 0xfffffffb, so the reflective defaults path runs.
    if (mask0 == 0xffffffe0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return MemberMgmDetailsDto(
          memberPassPrice = memberPassPrice,
          memberPassPriceWithDiscount = memberPassPriceWithDiscount,
          referralCount = referralCount,
          referralDiscount = referralDiscount,
          passType = passType
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<MemberMgmDetailsDto> = this.constructorRef
          ?: MemberMgmDetailsDto::class.java.getDeclaredConstructor(Double::class.javaObjectType,
          Double::class.javaObjectType, Int::class.javaObjectType, Double::class.javaObjectType,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // The five values go in declaration order, then the mask telling the synthetic constructor
      // which parameters to default, then null for the marker slot.
      return localConstructor.newInstance(
          memberPassPrice,
          memberPassPriceWithDiscount,
          referralCount,
          referralDiscount,
          passType,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: MemberMgmDetailsDto?): Unit {
    if (value_ == null) {
      // A null DTO is refused outright; callers writing nullable values must wrap the adapter with
      // nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("memberPassPrice")
    nullableDoubleAdapter.toJson(writer, value_.memberPassPrice)
    writer.name("memberPassPriceWithDiscount")
    nullableDoubleAdapter.toJson(writer, value_.memberPassPriceWithDiscount)
    writer.name("referralCount")
    nullableIntAdapter.toJson(writer, value_.referralCount)
    writer.name("referralDiscount")
    nullableDoubleAdapter.toJson(writer, value_.referralDiscount)
    writer.name("passType")
    nullableStringAdapter.toJson(writer, value_.passType)
    writer.endObject()
  }
}
