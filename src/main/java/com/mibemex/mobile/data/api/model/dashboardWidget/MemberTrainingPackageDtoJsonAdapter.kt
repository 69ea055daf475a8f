/*
 * Converts MemberTrainingPackageDto to and from a JSON object with 23 keys, using Moshi. The Moshi
 * instance passed in supplies four shared adapters, one each for nullable Long, String, Int and
 * Boolean, and both directions send every field through the adapter for its type. fromJson gathers
 * values into local variables and builds the DTO once the object is closed. toJson writes every
 * key in a fixed order. Each property is nullable, so a key that is absent or holds JSON null
 * leaves that property null.
 */
package com.mibemex.mobile.data.api.model.dashboardWidget

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MemberTrainingPackageDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MemberTrainingPackageDto>() {
    /**
     * selectName returns a key's position in this list, and the when branches in fromJson depend
     * on those positions, so reordering, inserting or removing a name here means renumbering every
     * branch after it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("memberTrainingId", "memberProductId",
            "appointmentAccess", "completedTrainingsCount", "firsTrainingCompleted", "firstTrainingAppointed",
            "introductoryClass", "introductoryClassInclude", "introductoryTrainingAppointed", "packageExpired",
            "paymentStatus", "plannedTrainingsCount", "trainingsLeft", "reservationAllowed", "trainer",
            "trainerId", "trainerProfilePhoto", "trainingDuration", "trainingLimitExceeded", "trainingsCount",
            "trainingsLimit", "validTo", "trainerClubName")

    /**
     * The boxed Java type gives an adapter that maps JSON null to Kotlin null. The third argument
     * only names a field for Moshi's diagnostics, and the adapter is reused for every Long field.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "memberTrainingId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "appointmentAccess")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "completedTrainingsCount")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "firsTrainingCompleted")

    /**
     * The capacity of 46 is the exact length: 21 for "GeneratedJsonAdapter(", 24 for the class
     * name and 1 for ')'.
     */
    override fun toString(): String = buildString(46) {
            append("GeneratedJsonAdapter(").append("MemberTrainingPackageDto").append(')') }

    /**
     * Reads exactly one JSON object and returns a new DTO, matching keys through the precomputed
     * options instead of comparing strings one by one.
     */
    override fun fromJson(reader: JsonReader): MemberTrainingPackageDto {
        // Every local starts at null, so a key missing from the JSON yields a null property rather
        // than an error.
        var memberTrainingId: Long? = null
        var memberProductId: Long? = null
        var appointmentAccess: String? = null
        var completedTrainingsCount: Int? = null
        var firsTrainingCompleted: Boolean? = null
        var firstTrainingAppointed: Boolean? = null
        var introductoryClass: Boolean? = null
        var introductoryClassInclude: Boolean? = null
        var introductoryTrainingAppointed: Boolean? = null
        var packageExpired: Boolean? = null
        var paymentStatus: String? = null
        var plannedTrainingsCount: Int? = null
        var trainingsLeft: Int? = null
        var reservationAllowed: Boolean? = null
        var trainer: String? = null
        var trainerId: Long? = null
        var trainerProfilePhoto: String? = null
        var trainingDuration: Int? = null
        var trainingLimitExceeded: Boolean? = null
        var trainingsCount: Int? = null
        var trainingsLimit: Int? = null
        var validTo: String? = null
        var trainerClubName: String? = null
        // beginObject makes the reader throw if the next token is not an object, so an array or
        // scalar here fails before any field is read.
        reader.beginObject()
        while (reader.hasNext()) {
            // The result is the key's index in options, or -1 for a name not in the list.
            when (reader.selectName(options)) {
                // If a key appears twice, the later value overwrites the earlier one, because each
                // branch just reassigns the local.
                0 -> memberTrainingId = nullableLongAdapter.fromJson(reader)
                1 -> memberProductId = nullableLongAdapter.fromJson(reader)
                2 -> appointmentAccess = nullableStringAdapter.fromJson(reader)
                3 -> completedTrainingsCount = nullableIntAdapter.fromJson(reader)
                // The key is spelled "firsTrainingCompleted" in options, here and in toJson, so
                // reading and writing stay consistent, and JSON that uses any other spelling is
                // skipped as unknown.
                4 -> firsTrainingCompleted = nullableBooleanAdapter.fromJson(reader)
                5 -> firstTrainingAppointed = nullableBooleanAdapter.fromJson(reader)
                6 -> introductoryClass = nullableBooleanAdapter.fromJson(reader)
                7 -> introductoryClassInclude = nullableBooleanAdapter.fromJson(reader)
                8 -> introductoryTrainingAppointed = nullableBooleanAdapter.fromJson(reader)
                9 -> packageExpired = nullableBooleanAdapter.fromJson(reader)
                10 -> paymentStatus = nullableStringAdapter.fromJson(reader)
                11 -> plannedTrainingsCount = nullableIntAdapter.fromJson(reader)
                12 -> trainingsLeft = nullableIntAdapter.fromJson(reader)
                13 -> reservationAllowed = nullableBooleanAdapter.fromJson(reader)
                14 -> trainer = nullableStringAdapter.fromJson(reader)
                15 -> trainerId = nullableLongAdapter.fromJson(reader)
                16 -> trainerProfilePhoto = nullableStringAdapter.fromJson(reader)
                17 -> trainingDuration = nullableIntAdapter.fromJson(reader)
                18 -> trainingLimitExceeded = nullableBooleanAdapter.fromJson(reader)
                19 -> trainingsCount = nullableIntAdapter.fromJson(reader)
                20 -> trainingsLimit = nullableIntAdapter.fromJson(reader)
                21 -> validTo = nullableStringAdapter.fromJson(reader)
                22 -> trainerClubName = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // An unknown key needs both its name and its whole value (including nested
                    // objects or arrays) consumed, or the next hasNext and selectName would be out
                    // of step.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The object must be closed before returning, so that a caller reading an enclosing array
        // or object continues at the right token.
        reader.endObject()
        // Named arguments make the mapping independent of constructor parameter order, and with no
        // required fields, no missing-property check is needed.
        return MemberTrainingPackageDto(
                memberTrainingId = memberTrainingId,
                memberProductId = memberProductId,
                appointmentAccess = appointmentAccess,
                completedTrainingsCount = completedTrainingsCount,
                firsTrainingCompleted = firsTrainingCompleted,
                firstTrainingAppointed = firstTrainingAppointed,
                introductoryClass = introductoryClass,
                introductoryClassInclude = introductoryClassInclude,
                introductoryTrainingAppointed = introductoryTrainingAppointed,
                packageExpired = packageExpired,
                paymentStatus = paymentStatus,
                plannedTrainingsCount = plannedTrainingsCount,
                trainingsLeft = trainingsLeft,
                reservationAllowed = reservationAllowed,
                trainer = trainer,
                trainerId = trainerId,
                trainerProfilePhoto = trainerProfilePhoto,
                trainingDuration = trainingDuration,
                trainingLimitExceeded = trainingLimitExceeded,
                trainingsCount = trainingsCount,
                trainingsLimit = trainingsLimit,
                validTo = validTo,
                trainerClubName = trainerClubName,
        )
    }

    /**
     * Writes one JSON object whose key order matches the options list, so output from this method
     * reads back through fromJson to an equal DTO.
     */
    override fun toJson(writer: JsonWriter, value_: MemberTrainingPackageDto?) {
        // Null is refused outright. Callers that may hold a null DTO must use the nullSafe
        // wrapper, which writes JSON null itself and never reaches this method.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every name is written even when its value is null, and the writer's own
        // null-serialization setting decides whether such pairs reach the output.
        writer.name("memberTrainingId")
        nullableLongAdapter.toJson(writer, value_.memberTrainingId)
        writer.name("memberProductId")
        nullableLongAdapter.toJson(writer, value_.memberProductId)
        writer.name("appointmentAccess")
        nullableStringAdapter.toJson(writer, value_.appointmentAccess)
        writer.name("completedTrainingsCount")
        nullableIntAdapter.toJson(writer, value_.completedTrainingsCount)
        writer.name("firsTrainingCompleted")
        nullableBooleanAdapter.toJson(writer, value_.firsTrainingCompleted)
        writer.name("firstTrainingAppointed")
        nullableBooleanAdapter.toJson(writer, value_.firstTrainingAppointed)
        writer.name("introductoryClass")
        nullableBooleanAdapter.toJson(writer, value_.introductoryClass)
        writer.name("introductoryClassInclude")
        nullableBooleanAdapter.toJson(writer, value_.introductoryClassInclude)
        writer.name("introductoryTrainingAppointed")
        nullableBooleanAdapter.toJson(writer, value_.introductoryTrainingAppointed)
        writer.name("packageExpired")
        nullableBooleanAdapter.toJson(writer, value_.packageExpired)
        writer.name("paymentStatus")
        nullableStringAdapter.toJson(writer, value_.paymentStatus)
        writer.name("plannedTrainingsCount")
        nullableIntAdapter.toJson(writer, value_.plannedTrainingsCount)
        writer.name("trainingsLeft")
        nullableIntAdapter.toJson(writer, value_.trainingsLeft)
        writer.name("reservationAllowed")
        nullableBooleanAdapter.toJson(writer, value_.reservationAllowed)
        writer.name("trainer")
        nullableStringAdapter.toJson(writer, value_.trainer)
        writer.name("trainerId")
        nullableLongAdapter.toJson(writer, value_.trainerId)
        writer.name("trainerProfilePhoto")
        nullableStringAdapter.toJson(writer, value_.trainerProfilePhoto)
        writer.name("trainingDuration")
        nullableIntAdapter.toJson(writer, value_.trainingDuration)
        writer.name("trainingLimitExceeded")
        nullableBooleanAdapter.toJson(writer, value_.trainingLimitExceeded)
        writer.name("trainingsCount")
        nullableIntAdapter.toJson(writer, value_.trainingsCount)
        writer.name("trainingsLimit")
        nullableIntAdapter.toJson(writer, value_.trainingsLimit)
        writer.name("validTo")
        nullableStringAdapter.toJson(writer, value_.validTo)
        writer.name("trainerClubName")
        nullableStringAdapter.toJson(writer, value_.trainerClubName)
        // endObject has to pair with beginObject above, or the writer throws on an unbalanced
        // nesting.
        writer.endObject()
    }
}
