/*
 * Converts between JSON objects and PersonalTrainingInfo with Moshi, handling thirteen keys, each
 * through a nullable adapter chosen by its Kotlin type. fromJson reads keys in any order and
 * records in a bitmask which ones were present. If every key appeared, it calls the
 * thirteen-argument constructor directly; otherwise it calls Kotlin's default-arguments
 * constructor by reflection, so absent properties get their declared defaults. toJson writes the
 * same thirteen keys back in a fixed order.
 */
package com.mibemex.mobile.data.entity.product

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class PersonalTrainingInfoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PersonalTrainingInfo>() {
  /**
   * Key order matters: selectName returns the index of the matched key, and fromJson maps index n
   * to case n and to mask bit 1 shl n, so adding or reordering a name here means renumbering both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "trainerId",
      "trainerName", "trainerMotto", "aboutTrainer", "trainerPhoto", "trainingDuration",
      "timeValidity", "amount", "introductoryClass", "introductoryClassInclude", "gross",
      "trainer")

  /**
   * Adapters are resolved once per Kotlin type, so one instance serves every field of that type;
   * for example, nullableStringAdapter handles all four string fields.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "trainerName")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "trainingDuration")

  private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
      emptySet(), "amount")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "introductoryClass")

  private val nullableTrainerAdapter: JsonAdapter<Trainer?> = moshi.adapter(Trainer::class.java,
      emptySet(), "trainer")

  /**
   * Caches the reflective constructor lookup across calls; if two threads race, each performs the
   * lookup and stores an equivalent constructor.
   */
  @Volatile
  private var constructorRef: Constructor<PersonalTrainingInfo>? = null

  /**
   * The capacity 42 is the exact length of the result: 21 + 20 + 1 characters.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("PersonalTrainingInfo").append(')')
  }

  override fun fromJson(reader: JsonReader): PersonalTrainingInfo {
    reader.beginObject()
    // Every bit starts set, and reading key n clears bit n even when the JSON value is null, so an
    // explicit null is kept instead of being replaced by a default.
    var mask0 = -1
    var id: Long? = null
    var trainerId: Long? = null
    var trainerName: String? = null
    var trainerMotto: String? = null
    var aboutTrainer: String? = null
    var trainerPhoto: String? = null
    var trainingDuration: Int? = null
    var timeValidity: Int? = null
    var amount: Float? = null
    var introductoryClass: Boolean? = null
    var introductoryClassInclude: Boolean? = null
    var gross: Float? = null
    var trainer: Trainer? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          trainerId = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          trainerName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          trainerMotto = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          aboutTrainer = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          trainerPhoto = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          trainingDuration = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x40.inv()
        }
        7 -> {
          timeValidity = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x80.inv()
        }
        8 -> {
          amount = nullableFloatAdapter.fromJson(reader)
          mask0 = mask0 and 0x100.inv()
        }
        9 -> {
          introductoryClass = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x200.inv()
        }
        10 -> {
          introductoryClassInclude = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x400.inv()
        }
        11 -> {
          gross = nullableFloatAdapter.fromJson(reader)
          mask0 = mask0 and 0x800.inv()
        }
        12 -> {
          trainer = nullableTrainerAdapter.fromJson(reader)
          mask0 = mask0 and 0x1000.inv()
        }
      }
    }
    reader.endObject()
    // ~0x1fff means all thirteen low bits were cleared, so every key was seen. Example: JSON
    // holding only id and amount leaves mask0 = ~0x101, which fails this test and takes the
    // reflective branch.
    if (mask0 == 0x1fff.inv()) {
      return PersonalTrainingInfo(
          id, trainerId, trainerName,
          trainerMotto, aboutTrainer, trainerPhoto,
          trainingDuration, timeValidity,
          amount, introductoryClass, introductoryClassInclude,
          gross, trainer)
    } else {
      // The parameter types mirror Kotlin's synthetic default-arguments constructor: the thirteen
      // JSON properties, four further properties of PersonalTrainingInfo, an int mask and the
      // marker type. getDeclaredConstructor throws NoSuchMethodException if the class's parameters
      // stop matching.
      val localConstructor: Constructor<PersonalTrainingInfo> =
          this.constructorRef ?: PersonalTrainingInfo::class.java.getDeclaredConstructor(
              Long::class.javaObjectType, Long::class.javaObjectType, String::class.java,
              String::class.java, String::class.java, String::class.java, Int::class.javaObjectType,
              Int::class.javaObjectType, Float::class.javaObjectType, Boolean::class.javaObjectType,
              Boolean::class.javaObjectType, Float::class.javaObjectType, Trainer::class.java,
              String::class.java, HashSet::class.java, Boolean::class.javaPrimitiveType,
              ArrayList::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
          }
      // The four further properties get null or false as placeholders. Their mask bits, 0x2000
      // through 0x10000, are still set from the initial -1, so the constructor substitutes their
      // declared defaults, as it does for any absent JSON key.
      return localConstructor.newInstance(id, trainerId, trainerName,
      trainerMotto, aboutTrainer, trainerPhoto,trainingDuration, timeValidity,
      amount, introductoryClass, introductoryClassInclude,
      gross, trainer, null, null, false, null, mask0, null)
    }
  }

  /**
   * Only the thirteen JSON properties are written, always in options order; whether null
   * properties appear as JSON null depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: PersonalTrainingInfo?) {
    // A null root value is rejected here; wrapping the adapter with nullSafe() emits JSON null
    // instead.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableLongAdapter.toJson(writer, value.id)
    writer.name("trainerId")
    nullableLongAdapter.toJson(writer, value.trainerId)
    writer.name("trainerName")
    nullableStringAdapter.toJson(writer, value.trainerName)
    writer.name("trainerMotto")
    nullableStringAdapter.toJson(writer, value.trainerMotto)
    writer.name("aboutTrainer")
    nullableStringAdapter.toJson(writer, value.aboutTrainer)
    writer.name("trainerPhoto")
    nullableStringAdapter.toJson(writer, value.trainerPhoto)
    writer.name("trainingDuration")
    nullableIntAdapter.toJson(writer, value.trainingDuration)
    writer.name("timeValidity")
    nullableIntAdapter.toJson(writer, value.timeValidity)
    writer.name("amount")
    nullableFloatAdapter.toJson(writer, value.amount)
    writer.name("introductoryClass")
    nullableBooleanAdapter.toJson(writer, value.introductoryClass)
    writer.name("introductoryClassInclude")
    nullableBooleanAdapter.toJson(writer, value.introductoryClassInclude)
    writer.name("gross")
    nullableFloatAdapter.toJson(writer, value.gross)
    writer.name("trainer")
    nullableTrainerAdapter.toJson(writer, value.trainer)
    writer.endObject()
  }
}
