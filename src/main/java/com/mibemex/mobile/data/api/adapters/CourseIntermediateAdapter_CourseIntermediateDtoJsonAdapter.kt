/*
 * Converts JSON objects to and from CourseIntermediateAdapter.CourseIntermediateDto with Moshi,
 * using one delegate adapter per field type that is fetched once when the adapter is built.
 * Reading matches each key against a fixed option table, hands the value to the matching delegate
 * and keeps it in a local nullable until the object closes. Only then are the required fields
 * checked and the DTO built. Writing emits all sixteen keys in the same fixed order and passes
 * nullable values to the writer as they are.
 */
package com.mibemex.mobile.data.api.adapters

import com.mibemex.mobile.data.api.model.course.CategoryDtoNewApi
import com.mibemex.mobile.data.api.model.course.InstructorDtoNewApi
import com.mibemex.mobile.data.api.model.course.MemberReservationDtoNewApi
import com.mibemex.mobile.data.api.model.course.ParticipantDtoNewApi
import com.mibemex.mobile.data.api.model.course.TrainerTrainingDto
import com.mibemex.mobile.data.api.model.course.ZoneDtoNewApi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.threeten.bp.LocalDateTime

/** ADAPTER for [CourseIntermediateAdapter.CourseIntermediateDto] */
class CourseIntermediateAdapter_CourseIntermediateDtoJsonAdapter(moshi: Moshi) : JsonAdapter<CourseIntermediateAdapter.CourseIntermediateDto>() {
  /**
   * The initial builder capacity of 69 equals the length of the finished label: 21 characters for
   * the prefix, 47 for the type name and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(69) {
      append("GeneratedJsonAdapter(").append("CourseIntermediateAdapter.CourseIntermediateDto").append(')') }

  /**
   * selectName returns a key's position in this list, or -1 for an unknown key, so the numbered
   * branches in fromJson depend on this exact order; reordering one requires reordering the other.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "description", "duration", "classType", "startDate", "endDate", "maximumParticipants", "maximumSubstitutions", "category", "instructor", "place", "participants", "memberReservationDetails", "memberTrainingDetails", "enrolmentAvailabilityInHours")

  /**
   * The boxed javaObjectType lets this adapter return null for a JSON null. The last argument only
   * names the property in Moshi's error messages.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "description")

  /**
   * The primitive Long::class.java adapter reads with nextLong, so a JSON null for duration fails
   * inside the adapter itself rather than reaching the null check in fromJson.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "duration")

  private val typeAdapter: JsonAdapter<CourseIntermediateAdapter.CourseIntermediateDto.Type> = moshi.adapter(CourseIntermediateAdapter.CourseIntermediateDto.Type::class.java, emptySet(), "classType")

  private val nullableLocalDateTimeAdapter: JsonAdapter<LocalDateTime?> = moshi.adapter(LocalDateTime::class.java, emptySet(), "startDate")

  /**
   * This adapter is shared by maximumParticipants, maximumSubstitutions and
   * enrolmentAvailabilityInHours; the property name given here is only a label.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "maximumParticipants")

  private val categoryDtoNewApiAdapter: JsonAdapter<CategoryDtoNewApi> = moshi.adapter(CategoryDtoNewApi::class.java, emptySet(), "category")

  private val instructorDtoNewApiAdapter: JsonAdapter<InstructorDtoNewApi> = moshi.adapter(InstructorDtoNewApi::class.java, emptySet(), "instructor")

  private val zoneDtoNewApiAdapter: JsonAdapter<ZoneDtoNewApi> = moshi.adapter(ZoneDtoNewApi::class.java, emptySet(), "place")

  private val participantDtoNewApiAdapter: JsonAdapter<ParticipantDtoNewApi> = moshi.adapter(ParticipantDtoNewApi::class.java, emptySet(), "participants")

  private val nullableMemberReservationDtoNewApiAdapter: JsonAdapter<MemberReservationDtoNewApi?> = moshi.adapter(MemberReservationDtoNewApi::class.java, emptySet(), "memberReservationDetails")

  private val nullableTrainerTrainingDtoAdapter: JsonAdapter<TrainerTrainingDto?> = moshi.adapter(TrainerTrainingDto::class.java, emptySet(), "memberTrainingDetails")

  public override fun fromJson(reader: JsonReader): CourseIntermediateAdapter.CourseIntermediateDto {
    // A null local means the key was not seen, or was read as JSON null for an optional field;
    // required fields are checked only after the whole object has been read.
    var id: Long? = null
    var name: String? = null
    var description: String? = null
    var duration: Long? = null
    var classType: CourseIntermediateAdapter.CourseIntermediateDto.Type? = null
    var startDate: LocalDateTime? = null
    var endDate: LocalDateTime? = null
    var maximumParticipants: Int? = null
    var maximumSubstitutions: Int? = null
    var category: CategoryDtoNewApi? = null
    var instructor: InstructorDtoNewApi? = null
    var place: ZoneDtoNewApi? = null
    var participants: ParticipantDtoNewApi? = null
    var memberReservationDetails: MemberReservationDtoNewApi? = null
    var memberTrainingDetails: TrainerTrainingDto? = null
    var enrolmentAvailabilityInHours: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key appears twice, the later value overwrites the earlier one.
      when (reader.selectName(options)) {
        0 -> id = nullableLongAdapter.fromJson(reader)
        // An explicit JSON null for a required field fails here with unexpectedNull. A key that is
        // absent entirely fails later with missingProperty.
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        2 -> description = nullableStringAdapter.fromJson(reader)
        3 -> duration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration",
            "duration", reader)
        4 -> classType = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("classType",
            "classType", reader)
        5 -> startDate = nullableLocalDateTimeAdapter.fromJson(reader)
        6 -> endDate = nullableLocalDateTimeAdapter.fromJson(reader)
        7 -> maximumParticipants = nullableIntAdapter.fromJson(reader)
        8 -> maximumSubstitutions = nullableIntAdapter.fromJson(reader)
        9 -> category = categoryDtoNewApiAdapter.fromJson(reader) ?: throw Util.unexpectedNull("category",
            "category", reader)
        10 -> instructor = instructorDtoNewApiAdapter.fromJson(reader) ?: throw Util.unexpectedNull("instructor", "instructor", reader)
        11 -> place = zoneDtoNewApiAdapter.fromJson(reader) ?: throw Util.unexpectedNull("place",
            "place", reader)
        12 -> participants = participantDtoNewApiAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("participants", "participants", reader)
        13 -> memberReservationDetails = nullableMemberReservationDtoNewApiAdapter.fromJson(reader)
        14 -> memberTrainingDetails = nullableTrainerTrainingDtoAdapter.fromJson(reader)
        15 -> enrolmentAvailabilityInHours = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace, so the reader is left just past this object for whoever called
    // the adapter.
    reader.endObject()
    // Required fields are checked in argument order. For example, if both duration and classType
    // are absent but name is present, the error reports duration, because it comes first.
    return CourseIntermediateAdapter.CourseIntermediateDto(
      id = id,
      name = name ?: throw Util.missingProperty("name", "name", reader),
      description = description,
      duration = duration ?: throw Util.missingProperty("duration", "duration", reader),
      classType = classType ?: throw Util.missingProperty("classType", "classType", reader),
      startDate = startDate,
      endDate = endDate,
      maximumParticipants = maximumParticipants,
      maximumSubstitutions = maximumSubstitutions,
      category = category ?: throw Util.missingProperty("category", "category", reader),
      instructor = instructor ?: throw Util.missingProperty("instructor", "instructor", reader),
      place = place ?: throw Util.missingProperty("place", "place", reader),
      participants = participants ?: throw Util.missingProperty("participants", "participants",
          reader),
      memberReservationDetails = memberReservationDetails,
      memberTrainingDetails = memberTrainingDetails,
      enrolmentAvailabilityInHours = enrolmentAvailabilityInHours
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CourseIntermediateAdapter.CourseIntermediateDto?): Unit {
    if (value_ == null) {
      // Nullable DTO values are supported only through nullSafe(), which writes JSON null itself
      // and never calls this method with null.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    // A null id is passed to the nullable adapter, which writes JSON null. Whether the "id" key is
    // kept in the output then depends on the writer's serializeNulls setting.
    nullableLongAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("duration")
    longAdapter.toJson(writer, value_.duration)
    writer.name("classType")
    typeAdapter.toJson(writer, value_.classType)
    writer.name("startDate")
    nullableLocalDateTimeAdapter.toJson(writer, value_.startDate)
    writer.name("endDate")
    nullableLocalDateTimeAdapter.toJson(writer, value_.endDate)
    writer.name("maximumParticipants")
    nullableIntAdapter.toJson(writer, value_.maximumParticipants)
    writer.name("maximumSubstitutions")
    nullableIntAdapter.toJson(writer, value_.maximumSubstitutions)
    writer.name("category")
    categoryDtoNewApiAdapter.toJson(writer, value_.category)
    writer.name("instructor")
    instructorDtoNewApiAdapter.toJson(writer, value_.instructor)
    writer.name("place")
    zoneDtoNewApiAdapter.toJson(writer, value_.place)
    writer.name("participants")
    participantDtoNewApiAdapter.toJson(writer, value_.participants)
    writer.name("memberReservationDetails")
    nullableMemberReservationDtoNewApiAdapter.toJson(writer, value_.memberReservationDetails)
    writer.name("memberTrainingDetails")
    nullableTrainerTrainingDtoAdapter.toJson(writer, value_.memberTrainingDetails)
    writer.name("enrolmentAvailabilityInHours")
    nullableIntAdapter.toJson(writer, value_.enrolmentAvailabilityInHours)
    writer.endObject()
  }
}
