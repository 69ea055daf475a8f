/*
 * Converts MemberTrainingDetails to and from a JSON object by hand. The constructor asks the given
 * Moshi for one adapter per value type. fromJson matches each incoming key against a fixed name
 * table by position, sends the value to that type's adapter, and builds the object once the
 * closing brace is reached. toJson writes all sixteen keys in one fixed order through the same
 * shared adapters, so reading and writing use identical key names.
 */
package com.mibemex.mobile.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import org.threeten.bp.LocalDate

class MemberTrainingDetailsJsonAdapter(moshi: Moshi) : JsonAdapter<MemberTrainingDetails>() {
  /**
   * The capacity 43 equals the exact length of the result (21 + 21 + 1 characters), so the buffer
   * never has to grow.
   */
  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("MemberTrainingDetails").append(')')
  }

  /**
   * A name's position in this list is the index selectName returns. The when branches in fromJson
   * depend on this exact order, so inserting a name here shifts every later index.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("trainerId", "memberTrainingId",
      "trainer", "memberProductId", "completedTrainingsCount", "trainingsCount", "trainingsLimit",
      "trainingDuration", "validTo", "introductoryClass", "introductoryClassInclude",
      "introductoryTrainingAppointed", "paymentStatus", "trainingLimitExceeded", "packageExpired",
      "firstTrainingAppointed")

  /**
   * One adapter per value type is shared by every field of that type. The trailing field name only
   * labels lookup errors, so this adapter also serves memberTrainingId and memberProductId.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter<Long?>(Long::class.javaObjectType,
      emptySet(), "trainerId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "trainer")

  /**
   * javaObjectType requests the boxed Integer, whose built-in adapter reads and writes JSON null
   * instead of rejecting it.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "completedTrainingsCount")

  /**
   * The date's JSON form depends entirely on the LocalDate adapter this Moshi instance provides.
   */
  private val nullableLocalDateAdapter: JsonAdapter<LocalDate?> =
      moshi.adapter<LocalDate?>(LocalDate::class.java, emptySet(), "validTo")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType,
      emptySet(), "introductoryClass")

  private val nullablePaymentStatusAdapter: JsonAdapter<MemberTrainingDetails.PaymentStatus?> =
      moshi.adapter<MemberTrainingDetails.PaymentStatus?>(MemberTrainingDetails.PaymentStatus::class.java,
      emptySet(), "paymentStatus")

  /**
   * Each field is collected into a local that starts at null, and the object is built once at the
   * end. A key that never appears, or appears with JSON null, leaves its property null.
   */
  public override fun fromJson(reader: JsonReader): MemberTrainingDetails {
    var trainerId: Long? = null
    var memberTrainingId: Long? = null
    var trainer: String? = null
    var memberProductId: Long? = null
    var completedTrainingsCount: Int? = null
    var trainingsCount: Int? = null
    var trainingsLimit: Int? = null
    var trainingDuration: Int? = null
    var validTo: LocalDate? = null
    var introductoryClass: Boolean? = null
    var introductoryClassInclude: Boolean? = null
    var introductoryTrainingAppointed: Boolean? = null
    var paymentStatus: MemberTrainingDetails.PaymentStatus? = null
    var trainingLimitExceeded: Boolean? = null
    var packageExpired: Boolean? = null
    var firstTrainingAppointed: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Example: for {"trainingsLimit":10,"extra":true}, selectName returns 6, so trainingsLimit
      // becomes 10. It then returns -1 for extra, which is skipped. A repeated key overwrites the
      // earlier value.
      when (reader.selectName(options)) {
        0 -> trainerId = nullableLongAdapter.fromJson(reader)
        1 -> memberTrainingId = nullableLongAdapter.fromJson(reader)
        2 -> trainer = nullableStringAdapter.fromJson(reader)
        3 -> memberProductId = nullableLongAdapter.fromJson(reader)
        4 -> completedTrainingsCount = nullableIntAdapter.fromJson(reader)
        5 -> trainingsCount = nullableIntAdapter.fromJson(reader)
        6 -> trainingsLimit = nullableIntAdapter.fromJson(reader)
        7 -> trainingDuration = nullableIntAdapter.fromJson(reader)
        8 -> validTo = nullableLocalDateAdapter.fromJson(reader)
        9 -> introductoryClass = nullableBooleanAdapter.fromJson(reader)
        10 -> introductoryClassInclude = nullableBooleanAdapter.fromJson(reader)
        11 -> introductoryTrainingAppointed = nullableBooleanAdapter.fromJson(reader)
        12 -> paymentStatus = nullablePaymentStatusAdapter.fromJson(reader)
        13 -> trainingLimitExceeded = nullableBooleanAdapter.fromJson(reader)
        14 -> packageExpired = nullableBooleanAdapter.fromJson(reader)
        15 -> firstTrainingAppointed = nullableBooleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both skips are needed. skipName consumes the unmatched key and skipValue consumes its
          // whole value, including nested arrays or objects, so the loop resumes at the next key.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace so a reader inside an enclosing array or object can continue past
    // this one.
    reader.endObject()
    return MemberTrainingDetails(
        trainerId = trainerId,
        memberTrainingId = memberTrainingId,
        trainer = trainer,
        memberProductId = memberProductId,
        completedTrainingsCount = completedTrainingsCount,
        trainingsCount = trainingsCount,
        trainingsLimit = trainingsLimit,
        trainingDuration = trainingDuration,
        validTo = validTo,
        introductoryClass = introductoryClass,
        introductoryClassInclude = introductoryClassInclude,
        introductoryTrainingAppointed = introductoryTrainingAppointed,
        paymentStatus = paymentStatus,
        trainingLimitExceeded = trainingLimitExceeded,
        packageExpired = packageExpired,
        firstTrainingAppointed = firstTrainingAppointed,
    )
  }

  /**
   * Keys are written in the same order as options. A null property is passed to its adapter as
   * null, and whether that key then appears as null or is omitted follows the writer's
   * serializeNulls setting.
   */
  public override fun toJson(writer: JsonWriter, value_: MemberTrainingDetails?) {
    // Only a null object is rejected here; wrapping this adapter with nullSafe makes it write JSON
    // null instead.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("trainerId")
    nullableLongAdapter.toJson(writer, value_.trainerId)
    writer.name("memberTrainingId")
    nullableLongAdapter.toJson(writer, value_.memberTrainingId)
    writer.name("trainer")
    nullableStringAdapter.toJson(writer, value_.trainer)
    writer.name("memberProductId")
    nullableLongAdapter.toJson(writer, value_.memberProductId)
    writer.name("completedTrainingsCount")
    nullableIntAdapter.toJson(writer, value_.completedTrainingsCount)
    writer.name("trainingsCount")
    nullableIntAdapter.toJson(writer, value_.trainingsCount)
    writer.name("trainingsLimit")
    nullableIntAdapter.toJson(writer, value_.trainingsLimit)
    writer.name("trainingDuration")
    nullableIntAdapter.toJson(writer, value_.trainingDuration)
    writer.name("validTo")
    nullableLocalDateAdapter.toJson(writer, value_.validTo)
    writer.name("introductoryClass")
    nullableBooleanAdapter.toJson(writer, value_.introductoryClass)
    writer.name("introductoryClassInclude")
    nullableBooleanAdapter.toJson(writer, value_.introductoryClassInclude)
    writer.name("introductoryTrainingAppointed")
    nullableBooleanAdapter.toJson(writer, value_.introductoryTrainingAppointed)
    writer.name("paymentStatus")
    nullablePaymentStatusAdapter.toJson(writer, value_.paymentStatus)
    writer.name("trainingLimitExceeded")
    nullableBooleanAdapter.toJson(writer, value_.trainingLimitExceeded)
    writer.name("packageExpired")
    nullableBooleanAdapter.toJson(writer, value_.packageExpired)
    writer.name("firstTrainingAppointed")
    nullableBooleanAdapter.toJson(writer, value_.firstTrainingAppointed)
    writer.endObject()
  }
}
