/*
 * Converts AvailablePayment to and from a JSON object with Moshi, keyed by its seven property
 * names. Each property has its own nullable delegate adapter, built once from the Moshi instance
 * and shared by both directions. fromJson gathers values into locals while it scans keys and
 * builds the object only after the loop ends. toJson writes all seven keys in a fixed order.
 */
package com.mibemex.mobile.data.api.model.available_payment_methods

import com.mibemex.mobile.data.entity.payments.PaymentMethod
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class AvailablePaymentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AvailablePayment>() {
  /**
   * selectName returns positions in this list, so the order must match the branches in fromJson:
   * paymentType is 0 and requiredAgreements is 6.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("paymentType", "items", "discount", "totalPrice",
      "paymentMethods", "monthlyPriceInformation", "requiredAgreements")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
    "paymentType")
  private val nullableListOfAvailablePaymentItemAdapter: JsonAdapter<List<AvailablePaymentItem>?> =
    moshi.adapter(Types.newParameterizedType(List::class.java, AvailablePaymentItem::class.java),
            emptySet(), "items")
  private val nullableDiscountAdapter: JsonAdapter<Discount?> =
    moshi.adapter(Discount::class.java, emptySet(), "discount")
  /**
   * javaObjectType selects the boxed Double, so the delegate works with a nullable value.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> =
    moshi.adapter(Double::class.javaObjectType, emptySet(), "totalPrice")
  private val nullableListOfPaymentMethodAdapter: JsonAdapter<List<PaymentMethod>?> =
    moshi.adapter(Types.newParameterizedType(List::class.java, PaymentMethod::class.java),
            emptySet(), "paymentMethods")
  private val nullableMonthlyPriceInformationAdapter: JsonAdapter<MonthlyPriceInformation?> =
    moshi.adapter(MonthlyPriceInformation::class.java, emptySet(), "monthlyPriceInformation")
  private val nullableRequiredAgreementsAdapter: JsonAdapter<RequiredAgreements?> =
    moshi.adapter(RequiredAgreements::class.java, emptySet(), "requiredAgreements")

  /**
   * The capacity is the exact length of the text, which is GeneratedJsonAdapter(AvailablePayment).
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("AvailablePayment").append(')')
    }


    /**
     * A key missing from the JSON leaves its property null, and a key seen twice keeps its last
     * value. The reader must be at an object, because beginObject throws otherwise, including on a
     * JSON null.
     */
    override fun fromJson(reader: JsonReader): AvailablePayment {
        var paymentType: String? = null
        var items: List<AvailablePaymentItem>? = null
        var discount: Discount? = null
        var totalPrice: Double? = null
        var paymentMethods: List<PaymentMethod>? = null
        var monthlyPriceInformation: MonthlyPriceInformation? = null
        var requiredAgreements: RequiredAgreements? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // Matches the next key against options and returns its index, or -1 when no name matches.
      when (reader.selectName(options)) {
        0 -> paymentType = nullableStringAdapter.fromJson(reader)
        1 -> items = nullableListOfAvailablePaymentItemAdapter.fromJson(reader)
        2 -> discount = nullableDiscountAdapter.fromJson(reader)
        3 -> totalPrice = nullableDoubleAdapter.fromJson(reader)
        4 -> paymentMethods = nullableListOfPaymentMethodAdapter.fromJson(reader)
        5 -> monthlyPriceInformation = nullableMonthlyPriceInformationAdapter.fromJson(reader)
        6 -> requiredAgreements = nullableRequiredAgreementsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // selectName leaves an unmatched key in place, so skipName drops the key and skipValue
          // drops its whole value, nested objects included. The next pass of the loop then starts
          // at a key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AvailablePayment(
        paymentType = paymentType,
    items = items,
    discount = discount,
    totalPrice = totalPrice,
    paymentMethods = paymentMethods,
    monthlyPriceInformation = monthlyPriceInformation,
    requiredAgreements = requiredAgreements
    )}

    /**
     * A null value is rejected, so callers that may pass null must use the nullSafe wrapper. Every
     * key is written even when its value is null; whether those keys appear in the output depends
     * on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: AvailablePayment?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("paymentType")
        nullableStringAdapter.toJson(writer, value_.paymentType)
    writer.name("items")
        nullableListOfAvailablePaymentItemAdapter.toJson(writer, value_.items)
    writer.name("discount")
        nullableDiscountAdapter.toJson(writer, value_.discount)
    writer.name("totalPrice")
        nullableDoubleAdapter.toJson(writer, value_.totalPrice)
    writer.name("paymentMethods")
        nullableListOfPaymentMethodAdapter.toJson(writer, value_.paymentMethods)
    writer.name("monthlyPriceInformation")
        nullableMonthlyPriceInformationAdapter.toJson(writer, value_.monthlyPriceInformation)
    writer.name("requiredAgreements")
        nullableRequiredAgreementsAdapter.toJson(writer, value_.requiredAgreements)
    writer.endObject()
  }

}
