/*
 * Converts TrainingDto values to and from JSON objects through Moshi, one JSON key per constructor
 * property, 22 in all. The constructor gets one adapter per value type from the Moshi instance
 * once, and both directions reuse them. fromJson gathers each recognised key into a nullable
 * local, skips any other key, and only after the object closes builds TrainingDto, throwing if a
 * key was absent or carried null. toJson writes every property under the same key names, in the
 * same order as the options table, and refuses a null TrainingDto.
 */
package com.mibemex.mobile.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.threeten.bp.LocalDate

/**
 * The Moshi instance is used only during construction to resolve the adapters held below and is
 * not kept as a field.
 */
class TrainingDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TrainingDto>() {
    /**
     * The position of each name here is the index that selectName returns in fromJson, from
     * trainerId at 0 to firstTrainingAppointed at 21. Inserting or reordering a name shifts every
     * later index, so the when branches must be renumbered to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("trainerId",
        "memberId", "memberTrainingId", "memberProductId", "completedTrainingsCount",
        "trainingsCount", "trainingsLimit", "trainingDuration", "validTo", "introductoryClass",
        "introductoryClassInclude", "introductoryTrainingAppointed", "paymentStatus",
        "memberProductName", "purchaseDate", "price", "trainingLimitExceeded", "trainingsLeft",
        "plannedTrainingsCount", "packageExpired", "firstTrainingCompleted", "firstTrainingAppointed")

    /**
     * The same Long adapter serves trainerId, memberId, memberTrainingId and memberProductId. The
     * trailing string is the first property that uses it and does not limit it to that key; the
     * same holds for the other adapters below.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
        emptySet(), "trainerId")

    /**
     * Shared by the six Int properties: completedTrainingsCount, trainingsCount, trainingsLimit,
     * trainingDuration, trainingsLeft and plannedTrainingsCount.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "completedTrainingsCount")

    /**
     * Used for both validTo and purchaseDate, so the date text format for both keys is whatever
     * adapter the Moshi instance has registered for LocalDate.
     */
    private val localDateAdapter: JsonAdapter<LocalDate> = moshi.adapter(LocalDate::class.java,
        emptySet(), "validTo")

    /**
     * Shared by the seven Boolean properties, from introductoryClass through
     * firstTrainingAppointed.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "introductoryClass")

    /**
     * Each of paymentStatus, memberProductName and price has its own adapter: the PaymentStatus
     * adapter here and the String and Float adapters below.
     */
    private val paymentStatusAdapter: JsonAdapter<TrainingDto.PaymentStatus> =
        moshi.adapter(TrainingDto.PaymentStatus::class.java, emptySet(), "paymentStatus")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "memberProductName")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java,
        emptySet(), "price")

    override fun toString(): String {
        // The capacity 33 is the exact length of the result: 21 characters for
        // "GeneratedJsonAdapter(", 11 for "TrainingDto" and 1 for the closing parenthesis.
        return buildString(33) {
            append("GeneratedJsonAdapter(").append("TrainingDto").append(')')
        }
    }

    /**
     * The reader must be positioned at the start of a JSON object, and the result always has all
     * 22 properties set. An empty object {} passes the loop untouched and then fails at the first
     * check, reporting trainerId as missing.
     */
    override fun fromJson(reader: JsonReader): TrainingDto {
        // Each local stays null until its key is read, so null after the loop means the key never
        // appeared. This is what lets the constructor call tell "absent" apart from a real value.
        var trainerId: Long? = null
        var memberId: Long? = null
        var memberTrainingId: Long? = null
        var memberProductId: Long? = null
        var completedTrainingsCount: Int? = null
        var trainingsCount: Int? = null
        var trainingsLimit: Int? = null
        var trainingDuration: Int? = null
        var validTo: LocalDate? = null
        var introductoryClass: Boolean? = null
        var introductoryClassInclude: Boolean? = null
        var introductoryTrainingAppointed: Boolean? = null
        var paymentStatus: TrainingDto.PaymentStatus? = null
        var memberProductName: String? = null
        var purchaseDate: LocalDate? = null
        var price: Float? = null
        var trainingLimitExceeded: Boolean? = null
        var trainingsLeft: Int? = null
        var plannedTrainingsCount: Int? = null
        var packageExpired: Boolean? = null
        var firstTrainingCompleted: Boolean? = null
        var firstTrainingAppointed: Boolean? = null

        // Keys may come in any order, because selectName matches each key against the options
        // table instead of relying on position.
        reader.beginObject()
        while (reader.hasNext()) {
            // A name in the table returns its index and is consumed. Any other name returns -1 and
            // falls to the else branch, which still has to consume it.
            when (reader.selectName(options)) {
                // Every branch follows one pattern: read the value with the matching adapter, and
                // if that gives null, throw the exception from Util.unexpectedNull, which names
                // the property and the reader's path. If a key appears twice, the later value
                // overwrites the earlier one.
                0 -> {
                    trainerId = longAdapter.fromJson(reader).takeIf {
                        it != null
                    } ?: throw Util.unexpectedNull("trainerId", "trainerId", reader)
                }
                1 -> {
                    memberId = longAdapter.fromJson(reader).takeIf {
                        it != null
                    } ?: throw Util.unexpectedNull("memberId", "memberId", reader)
                }
                2 -> {
                    memberTrainingId = longAdapter.fromJson(reader).takeIf {
                        it != null
                    } ?: throw Util.unexpectedNull("memberTrainingId", "memberTrainingId", reader)
                }
                3 -> {
                    memberProductId = longAdapter.fromJson(reader).takeIf {
                        it != null
                    } ?: throw Util.unexpectedNull("memberProductId", "memberProductId", reader)
                }
                4 -> {
                    completedTrainingsCount = intAdapter.fromJson(reader).takeIf {
                        it != null
                    } ?: throw Util.unexpectedNull("completedTrainingsCount", "completedTrainingsCount",
                        reader)
                }
                5 -> {
                    trainingsCount = intAdapter.fromJson(reader).takeIf {
                        it != null
                    } ?: throw Util.unexpectedNull("trainingsCount", "trainingsCount", reader)
                }
                6 -> {
                    trainingsLimit = intAdapter.fromJson(reader).takeIf {
                        it != null
                    } ?: throw Util.unexpectedNull("trainingsLimit", "trainingsLimit", reader)
                }
                7 -> {
                    trainingDuration = intAdapter.fromJson(reader).takeIf {
                        it != null
                    } ?: throw Util.unexpectedNull("trainingDuration", "trainingDuration", reader)
                }
                // A JSON null for validTo is rejected here, so the property cannot be left empty
                // by sending null; it must be omitted entirely to get the missing-property error
                // instead.
                8 -> {
                    validTo = localDateAdapter.fromJson(reader).takeIf {
                        it != null
                    } ?: throw Util.unexpectedNull("validTo", "validTo", reader)
                }
                9 -> {
                    introductoryClass = booleanAdapter.fromJson(reader).takeIf {
                        it != null
                    } ?: throw Util.unexpectedNull("introductoryClass", "introductoryClass", reader)
                }
                10 -> {
                    introductoryClassInclude = booleanAdapter.fromJson(reader).takeIf {
                        it != null
                    } ?: throw Util.unexpectedNull("introductoryClassInclude", "introductoryClassInclude", reader)
                }
                11 -> {
                    introductoryTrainingAppointed = booleanAdapter.fromJson(reader).takeIf {
                        it != null
                    } ?: throw Util.unexpectedNull("introductoryTrainingAppointed", "introductoryTrainingAppointed", reader)
                }
                // paymentStatus is decoded by the PaymentStatus adapter from Moshi, so any string
                // that adapter does not accept fails here before TrainingDto is built.
                12 -> {
                    paymentStatus = paymentStatusAdapter.fromJson(reader).takeIf {
                        it != null
                    } ?: throw Util.unexpectedNull("paymentStatus", "paymentStatus", reader)
                }
                13 -> {
                    memberProductName = stringAdapter.fromJson(reader).takeIf {
                        it != null
                    } ?: throw Util.unexpectedNull("memberProductName", "memberProductName", reader)
                }
                14 -> {
                    purchaseDate = localDateAdapter.fromJson(reader).takeIf {
                        it != null
                    } ?: throw Util.unexpectedNull("purchaseDate", "purchaseDate", reader)
                }
                // price is read as a Float; a JSON number such as 19.99 is stored as the nearest
                // float value, not an exact decimal.
                15 -> {
                    price = floatAdapter.fromJson(reader).takeIf {
                        it != null
                    } ?: throw Util.unexpectedNull("price", "price", reader)
                }
                16 -> {
                    trainingLimitExceeded = booleanAdapter.fromJson(reader).takeIf {
                        it != null
                    } ?: throw Util.unexpectedNull("trainingLimitExceeded", "trainingLimitExceeded", reader)
                }
                17 -> {
                    trainingsLeft = intAdapter.fromJson(reader).takeIf {
                        it != null
                    } ?: throw Util.unexpectedNull("trainingsLeft", "trainingsLeft", reader)
                }
                18 -> {
                    plannedTrainingsCount = intAdapter.fromJson(reader).takeIf {
                        it != null
                    } ?: throw Util.unexpectedNull("plannedTrainingsCount", "plannedTrainingsCount", reader)
                }
                19 -> {
                    packageExpired = booleanAdapter.fromJson(reader).takeIf {
                        it != null
                    } ?: throw Util.unexpectedNull("packageExpired", "packageExpired", reader)
                }
                20 -> {
                    firstTrainingCompleted = booleanAdapter.fromJson(reader).takeIf {
                        it != null
                    } ?: throw Util.unexpectedNull("firstTrainingCompleted", "firstTrainingCompleted", reader)
                }
                21 -> {
                    firstTrainingAppointed = booleanAdapter.fromJson(reader).takeIf {
                        it != null
                    } ?: throw Util.unexpectedNull("firstTrainingAppointed", "firstTrainingAppointed", reader)
                }
                else -> {
                    // skipName consumes the unmatched key and skipValue consumes its whole value,
                    // including nested objects or arrays. Leaving out either call would misalign
                    // the next hasNext or selectName call.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // endObject must be called before building the result so that the reader is left just past
        // the closing brace for whoever reads next.
        reader.endObject()
        // The Elvis checks run in argument order, so when several keys are missing only the first
        // in this list is reported. For example, JSON holding only trainerId and memberId fails on
        // memberTrainingId.
        return TrainingDto(
            trainerId = trainerId ?: throw Util.missingProperty("trainerId", "trainerId", reader),
            memberId = memberId ?: throw Util.missingProperty("memberId", "memberId", reader),
            memberTrainingId = memberTrainingId ?: throw Util.missingProperty("memberTrainingId",
                "memberTrainingId", reader),
            memberProductId = memberProductId ?: throw Util.missingProperty("memberProductId",
                "memberProductId", reader),
            completedTrainingsCount = completedTrainingsCount ?: throw Util.missingProperty("completedTrainingsCount",
                "completedTrainingsCount", reader),
            trainingsCount = trainingsCount ?: throw Util.missingProperty("trainingsCount",
                "trainingsCount", reader),
            trainingsLimit = trainingsLimit ?: throw Util.missingProperty("trainingsLimit",
                "trainingsLimit", reader),
            trainingDuration = trainingDuration ?: throw Util.missingProperty("trainingDuration",
                "trainingDuration", reader),
            validTo = validTo ?: throw Util.missingProperty("validTo", "validTo", reader),
            introductoryClass = introductoryClass ?: throw Util.missingProperty("introductoryClass",
                "introductoryClass", reader),
            introductoryClassInclude = introductoryClassInclude ?: throw Util.missingProperty("introductoryClassInclude",
                "introductoryClassInclude", reader),
            introductoryTrainingAppointed = introductoryTrainingAppointed ?: throw Util.missingProperty("introductoryTrainingAppointed",
                "introductoryTrainingAppointed", reader),
            paymentStatus = paymentStatus ?: throw Util.missingProperty("paymentStatus",
                "paymentStatus", reader),
            memberProductName = memberProductName ?: throw Util.missingProperty("memberProductName",
                "memberProductName", reader),
            purchaseDate = purchaseDate ?: throw Util.missingProperty("purchaseDate",
                "purchaseDate", reader),
            price = price ?: throw Util.missingProperty("price", "price", reader),
            trainingLimitExceeded = trainingLimitExceeded ?: throw Util.missingProperty("trainingLimitExceeded",
                "trainingLimitExceeded", reader),
            trainingsLeft = trainingsLeft ?: throw Util.missingProperty("trainingsLeft",
                "trainingsLeft", reader),
            plannedTrainingsCount = plannedTrainingsCount ?: throw Util.missingProperty("plannedTrainingsCount",
                "plannedTrainingsCount", reader),
            packageExpired = packageExpired ?: throw Util.missingProperty("packageExpired",
                "packageExpired", reader),
            firstTrainingCompleted = firstTrainingCompleted ?: throw Util.missingProperty("firstTrainingCompleted",
                "firstTrainingCompleted", reader),
            firstTrainingAppointed = firstTrainingAppointed ?: throw Util.missingProperty("firstTrainingAppointed",
                "firstTrainingAppointed", reader)
        )
    }

    /**
     * The adapter itself does not accept null. Callers that need null written as JSON null must
     * use the nullSafe() wrapper named in the message, which handles null before this method is
     * reached.
     */
    override fun toJson(writer: JsonWriter, value_: TrainingDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            // No property is skipped or made conditional, so every call writes all 22 keys.
            // Writing them in the options order keeps the output consistent with what fromJson
            // reads, though fromJson does not require that order.
            writer.beginObject()
            writer.name("trainerId")
            longAdapter.toJson(writer, value_.trainerId)
            writer.name("memberId")
            longAdapter.toJson(writer, value_.memberId)
            writer.name("memberTrainingId")
            longAdapter.toJson(writer, value_.memberTrainingId)
            writer.name("memberProductId")
            longAdapter.toJson(writer, value_.memberProductId)
            writer.name("completedTrainingsCount")
            intAdapter.toJson(writer, value_.completedTrainingsCount)
            writer.name("trainingsCount")
            intAdapter.toJson(writer, value_.trainingsCount)
            writer.name("trainingsLimit")
            intAdapter.toJson(writer, value_.trainingsLimit)
            writer.name("trainingDuration")
            intAdapter.toJson(writer, value_.trainingDuration)
            writer.name("validTo")
            localDateAdapter.toJson(writer, value_.validTo)
            writer.name("introductoryClass")
            booleanAdapter.toJson(writer, value_.introductoryClass)
            writer.name("introductoryClassInclude")
            booleanAdapter.toJson(writer, value_.introductoryClassInclude)
            writer.name("introductoryTrainingAppointed")
            booleanAdapter.toJson(writer, value_.introductoryTrainingAppointed)
            writer.name("paymentStatus")
            paymentStatusAdapter.toJson(writer, value_.paymentStatus)
            writer.name("memberProductName")
            stringAdapter.toJson(writer, value_.memberProductName)
            writer.name("purchaseDate")
            localDateAdapter.toJson(writer, value_.purchaseDate)
            writer.name("price")
            floatAdapter.toJson(writer, value_.price)
            writer.name("trainingLimitExceeded")
            booleanAdapter.toJson(writer, value_.trainingLimitExceeded)
            writer.name("trainingsLeft")
            intAdapter.toJson(writer, value_.trainingsLeft)
            writer.name("plannedTrainingsCount")
            intAdapter.toJson(writer, value_.plannedTrainingsCount)
            writer.name("packageExpired")
            booleanAdapter.toJson(writer, value_.packageExpired)
            writer.name("firstTrainingCompleted")
            booleanAdapter.toJson(writer, value_.firstTrainingCompleted)
            writer.name("firstTrainingAppointed")
            booleanAdapter.toJson(writer, value_.firstTrainingAppointed)
            // Closes the object opened above; the writer is left ready for the value that follows
            // in its enclosing structure.
            writer.endObject()
        }
    }
}
