/*
 * Converts ScheduledClassResponseDto to and from JSON with Moshi, covering sixteen keys. The
 * constructor asks Moshi for one delegate adapter per distinct property type, and properties of
 * the same type share a delegate. fromJson matches each incoming key by its index in the options
 * table, passes the value to the matching delegate, and builds the DTO only after the object
 * closes. toJson writes every key in a fixed order through the same delegates. The adapter keeps
 * no state between calls, so one instance can serve any number of reads and writes.
 */
package com.mibemex.mobile.data.api.model.dashboardWidget

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ScheduledClassResponseDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ScheduledClassResponseDto>() {
    /**
     * selectName returns a key's position in this list, so "id" is 0 and "startDate" is 15.
     * Inserting or reordering a name shifts every numbered branch in fromJson, so both must change
     * together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "category",
            "classType", "description", "duration", "endDate", "instructor",
            "maximumParticipants", "maximumSubstitutions", "memberReservationDetails",
            "memberTrainingDetails", "name", "participants", "place", "showInstructor",
            "startDate")

    /**
     * The boxed Long type (javaObjectType) is requested so that a JSON null becomes a Kotlin null
     * instead of failing on a primitive.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "id")

    private val nullableClassCategoryResponseDtoAdapter:
            JsonAdapter<ClassCategoryResponseDto?> =
            moshi.adapter(ClassCategoryResponseDto::class.java, emptySet(), "category")

    /**
     * This single String delegate serves classType, description, endDate, name and startDate, even
     * though it was registered under the "classType" label.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "classType")

    /**
     * Shared by duration, maximumParticipants and maximumSubstitutions, each decoded as a boxed,
     * nullable Int.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "duration")

    private val nullableClassInstructorResponseDtoAdapter:
            JsonAdapter<ClassInstructorResponseDto?> =
            moshi.adapter(ClassInstructorResponseDto::class.java, emptySet(), "instructor")

    private val nullableMemberReservationDetailsDtoAdapter:
            JsonAdapter<MemberReservationDetailsDto?> =
            moshi.adapter(MemberReservationDetailsDto::class.java, emptySet(),
            "memberReservationDetails")

    private val nullableTrainerTrainingSnapshotDtoAdapter:
            JsonAdapter<TrainerTrainingSnapshotDto?> =
            moshi.adapter(TrainerTrainingSnapshotDto::class.java, emptySet(),
            "memberTrainingDetails")

    private val nullableParticipantSnapshotDtoAdapter: JsonAdapter<ParticipantSnapshotDto?> =
            moshi.adapter(ParticipantSnapshotDto::class.java, emptySet(), "participants")

    private val nullableClassPlaceResponseDtoAdapter: JsonAdapter<ClassPlaceResponseDto?> =
            moshi.adapter(ClassPlaceResponseDto::class.java, emptySet(), "place")

    /**
     * With the boxed Boolean type, showInstructor can be true, false or null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "showInstructor")

    /**
     * The capacity 47 is the exact length of the result: 21 characters for
     * "GeneratedJsonAdapter(", 25 for the class name and 1 for ")".
     */
    override fun toString(): String = buildString(47) {
            append("GeneratedJsonAdapter(").append("ScheduledClassResponseDto").append(')') }

    override fun fromJson(reader: JsonReader): ScheduledClassResponseDto {
        // Every local starts as null and no key is required. A key missing from the input leaves
        // its property null, and an empty object {} yields a DTO whose sixteen properties are all
        // null.
        var id: Long? = null
        var category: ClassCategoryResponseDto? = null
        var classType: String? = null
        var description: String? = null
        var duration: Int? = null
        var endDate: String? = null
        var instructor: ClassInstructorResponseDto? = null
        var maximumParticipants: Int? = null
        var maximumSubstitutions: Int? = null
        var memberReservationDetails: MemberReservationDetailsDto? = null
        var memberTrainingDetails: TrainerTrainingSnapshotDto? = null
        var name: String? = null
        var participants: ParticipantSnapshotDto? = null
        var place: ClassPlaceResponseDto? = null
        var showInstructor: Boolean? = null
        var startDate: String? = null
        reader.beginObject()
        // The loop runs until the object has no more names. If a key repeats, the later value
        // replaces the earlier one, because each branch simply reassigns its local.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = nullableLongAdapter.fromJson(reader)
                1 -> category = nullableClassCategoryResponseDtoAdapter.fromJson(reader)
                2 -> classType = nullableStringAdapter.fromJson(reader)
                3 -> description = nullableStringAdapter.fromJson(reader)
                4 -> duration = nullableIntAdapter.fromJson(reader)
                5 -> endDate = nullableStringAdapter.fromJson(reader)
                6 -> instructor = nullableClassInstructorResponseDtoAdapter.fromJson(reader)
                7 -> maximumParticipants = nullableIntAdapter.fromJson(reader)
                8 -> maximumSubstitutions = nullableIntAdapter.fromJson(reader)
                // Nested objects are decoded by their own delegates. If such a delegate throws,
                // the exception leaves this method and no DTO is built.
                9 -> memberReservationDetails =
                        nullableMemberReservationDetailsDtoAdapter.fromJson(reader)
                10 -> memberTrainingDetails =
                        nullableTrainerTrainingSnapshotDtoAdapter.fromJson(reader)
                11 -> name = nullableStringAdapter.fromJson(reader)
                12 -> participants = nullableParticipantSnapshotDtoAdapter.fromJson(reader)
                13 -> place = nullableClassPlaceResponseDtoAdapter.fromJson(reader)
                14 -> showInstructor = nullableBooleanAdapter.fromJson(reader)
                15 -> startDate = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Branch -1 means the name is not in options. Skipping both the name and its
                    // value keeps the reader aligned, so unrecognised keys are ignored instead of
                    // causing a failure.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // endObject consumes the closing brace, so the constructor below runs only on a fully read
        // object.
        reader.endObject()
        return ScheduledClassResponseDto(
            id = id,
            category = category,
            classType = classType,
            description = description,
            duration = duration,
            endDate = endDate,
            instructor = instructor,
            maximumParticipants = maximumParticipants,
            maximumSubstitutions = maximumSubstitutions,
            memberReservationDetails = memberReservationDetails,
            memberTrainingDetails = memberTrainingDetails,
            name = name,
            participants = participants,
            place = place,
            showInstructor = showInstructor,
            startDate = startDate,
        )
    }

    override fun toJson(writer: JsonWriter, value_: ScheduledClassResponseDto?) {
        // A null top-level value is rejected here. Wrapping this adapter with nullSafe() makes it
        // write JSON null instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All sixteen names are written, including those whose values are null. Whether the null
        // pairs appear in the output depends on the writer's serializeNulls setting, since
        // JsonWriter drops a name followed by a null value when that setting is off.
        writer.beginObject()
        writer.name("id")
        nullableLongAdapter.toJson(writer, value_.id)
        writer.name("category")
        nullableClassCategoryResponseDtoAdapter.toJson(writer, value_.category)
        writer.name("classType")
        nullableStringAdapter.toJson(writer, value_.classType)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("duration")
        nullableIntAdapter.toJson(writer, value_.duration)
        writer.name("endDate")
        nullableStringAdapter.toJson(writer, value_.endDate)
        writer.name("instructor")
        nullableClassInstructorResponseDtoAdapter.toJson(writer, value_.instructor)
        writer.name("maximumParticipants")
        nullableIntAdapter.toJson(writer, value_.maximumParticipants)
        writer.name("maximumSubstitutions")
        nullableIntAdapter.toJson(writer, value_.maximumSubstitutions)
        writer.name("memberReservationDetails")
        nullableMemberReservationDetailsDtoAdapter.toJson(writer, value_.memberReservationDetails)
        writer.name("memberTrainingDetails")
        nullableTrainerTrainingSnapshotDtoAdapter.toJson(writer, value_.memberTrainingDetails)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("participants")
        nullableParticipantSnapshotDtoAdapter.toJson(writer, value_.participants)
        writer.name("place")
        nullableClassPlaceResponseDtoAdapter.toJson(writer, value_.place)
        writer.name("showInstructor")
        nullableBooleanAdapter.toJson(writer, value_.showInstructor)
        writer.name("startDate")
        nullableStringAdapter.toJson(writer, value_.startDate)
        // The keys come out in this fixed order regardless of the order they had when read, so a
        // round trip can reorder keys and drops any keys that fromJson skipped.
        writer.endObject()
    }
}
