/*
 * Converts course JSON objects to CourseDto and back with Moshi, reading each known key through a
 * per-type adapter obtained from the Moshi instance at construction. fromJson collects values into
 * nullable locals and tracks in mask0 which of the last three constructor parameters appeared. It
 * then either calls the CourseDto constructor directly or, when some were absent, calls a
 * reflective constructor that fills those parameters with their defaults. Required fields (name,
 * duration, category, instructor, place, participants) fail both on explicit JSON null and on
 * absence. toJson writes every property under the same keys in a fixed order.
 */
package com.mibemex.mobile.data.api.model.course

import com.mibemex.mobile.data.entity.CommonCourseStatus
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.threeten.bp.LocalDateTime

class CourseDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CourseDto>() {
  /**
   * The position of each name is the index selectName returns, so the order here must match the
   * branches in fromJson; inserting or reordering a name without updating them would route values
   * into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "id",
      "name",
      "description",
      "duration",
      "startDate",
      "endDate",
      "maximumParticipants",
      "maximumSubstitutions",
      "category",
      "instructor",
      "place",
      "clubName",
      "participants",
      "courseStatus",
      "memberReservationDetails",
      "enrolmentAvailabilityInHours")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "id")

  /**
   * Typed non-null, yet fromJson can still return null when the JSON holds null, which is why
   * every use of the non-null adapters is followed by an unexpectedNull check.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * Shared by description and clubName; the trailing name argument only labels this adapter and
   * does not restrict where it is used.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "description")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "duration")

  private val nullableLocalDateTimeAdapter: JsonAdapter<LocalDateTime?> =
      moshi.adapter(LocalDateTime::class.java, emptySet(), "startDate")

  /**
   * Used for maximumParticipants, maximumSubstitutions and enrolmentAvailabilityInHours alike.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "maximumParticipants")

  private val categoryDtoNewApiAdapter: JsonAdapter<CategoryDtoNewApi> =
      moshi.adapter(CategoryDtoNewApi::class.java, emptySet(), "category")

  private val instructorDtoNewApiAdapter: JsonAdapter<InstructorDtoNewApi> =
      moshi.adapter(InstructorDtoNewApi::class.java, emptySet(), "instructor")

  private val zoneDtoNewApiAdapter: JsonAdapter<ZoneDtoNewApi> =
      moshi.adapter(ZoneDtoNewApi::class.java, emptySet(), "place")

  private val participantDtoNewApiAdapter: JsonAdapter<ParticipantDtoNewApi> =
      moshi.adapter(ParticipantDtoNewApi::class.java, emptySet(), "participants")

  private val nullableCommonCourseStatusAdapter: JsonAdapter<CommonCourseStatus?> =
      moshi.adapter(CommonCourseStatus::class.java, emptySet(), "courseStatus")

  private val nullableMemberReservationDtoNewApiAdapter:
      JsonAdapter<MemberReservationDtoNewApi?> =
      moshi.adapter(MemberReservationDtoNewApi::class.java, emptySet(), "memberReservationDetails")

  @Volatile
  private var constructorRef: Constructor<CourseDto>? = null

  /**
   * 31 is the exact length of GeneratedJsonAdapter(CourseDto): 21 characters of prefix, 9 of the
   * class name and the closing parenthesis.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("CourseDto").append(')') }

  override fun fromJson(reader: JsonReader): CourseDto {
    // Bits cleared here mark the defaulted parameters that were present in the JSON.
    var mask0 = -1
    // Every local starts as null; for required fields a null left here after the loop can only
    // mean the key was absent, because an explicit null throws inside the loop.
    var id: Long? = null
    var name: String? = null
    var description: String? = null
    var duration: Long? = null
    var startDate: LocalDateTime? = null
    var endDate: LocalDateTime? = null
    var maximumParticipants: Int? = null
    var maximumSubstitutions: Int? = null
    var category: CategoryDtoNewApi? = null
    var instructor: InstructorDtoNewApi? = null
    var place: ZoneDtoNewApi? = null
    var clubName: String? = null
    var participants: ParticipantDtoNewApi? = null
    var courseStatus: CommonCourseStatus? = null
    var memberReservationDetails: MemberReservationDtoNewApi? = null
    var enrolmentAvailabilityInHours: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the index of a matching name in options, or -1 without consuming an
      // unknown name, which is why the -1 branch skips the name before the value.
      when (reader.selectName(options)) {
        0 -> id = nullableLongAdapter.fromJson(reader)
        // An explicit JSON null for a required field throws here, with the reader's path; a
        // missing key is reported later by missingProperty instead.
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        2 -> description = nullableStringAdapter.fromJson(reader)
        3 -> duration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration",
            "duration", reader)
        4 -> startDate = nullableLocalDateTimeAdapter.fromJson(reader)
        5 -> endDate = nullableLocalDateTimeAdapter.fromJson(reader)
        6 -> maximumParticipants = nullableIntAdapter.fromJson(reader)
        7 -> maximumSubstitutions = nullableIntAdapter.fromJson(reader)
        8 -> category = categoryDtoNewApiAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("category", "category", reader)
        9 -> instructor = instructorDtoNewApiAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("instructor", "instructor", reader)
        10 -> place = zoneDtoNewApiAdapter.fromJson(reader) ?: throw Util.unexpectedNull("place",
            "place", reader)
        11 -> clubName = nullableStringAdapter.fromJson(reader)
        12 -> participants = participantDtoNewApiAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("participants", "participants", reader)
        // Only these three keys clear a mask bit, at positions 13 to 15 matching their parameter
        // positions; a key that appears with null still counts as present and keeps null rather
        // than the default.
        13 -> {
          courseStatus = nullableCommonCourseStatusAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 13).inv()
        }
        14 -> {
          memberReservationDetails = nullableMemberReservationDtoNewApiAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 14).inv()
        }
        15 -> {
          enrolmentAvailabilityInHours = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 15).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffff1fff is all ones except bits 13, 14 and 15, so equality means all three keys were
    // read; for example, a body with courseStatus but neither of the other two leaves mask0 at
    // 0xffffdfff, which takes the reflective path.
    if (mask0 == 0xffff1fff.toInt()) {
      // All parameters with defaults were given, call the constructor directly.
      return CourseDto(
          id = id,
          name = name ?: throw Util.missingProperty("name", "name", reader),
          description = description,
          duration = duration ?: throw Util.missingProperty("duration", "duration", reader),
          startDate = startDate,
          endDate = endDate,
          maximumParticipants = maximumParticipants,
          maximumSubstitutions = maximumSubstitutions,
          category = category ?: throw Util.missingProperty("category", "category", reader),
          instructor = instructor ?: throw Util.missingProperty("instructor", "instructor", reader),
          place = place ?: throw Util.missingProperty("place", "place", reader),
          clubName = clubName,
          participants = participants ?: throw Util.missingProperty("participants", "participants",
              reader),
          courseStatus = courseStatus,
          memberReservationDetails = memberReservationDetails,
          enrolmentAvailabilityInHours = enrolmentAvailabilityInHours
      )
    } else {
      // Use the synthetic defaults constructor so missing values get their defaults.
      val localConstructor: Constructor<CourseDto> = this.constructorRef
          ?: CourseDto::class.java.getDeclaredConstructor(Long::class.javaObjectType,
              String::class.java, String::class.java, Long::class.javaPrimitiveType,
              LocalDateTime::class.java, LocalDateTime::class.java, Int::class.javaObjectType,
              Int::class.javaObjectType, CategoryDtoNewApi::class.java,
              InstructorDtoNewApi::class.java, ZoneDtoNewApi::class.java, String::class.java,
              ParticipantDtoNewApi::class.java, CommonCourseStatus::class.java,
              MemberReservationDtoNewApi::class.java, Int::class.javaObjectType,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      // Arguments follow the parameter order of the constructor looked up above; mask0 keeps a set
      // bit for each defaulted parameter whose key was absent, so the constructor substitutes its
      // default, while the trailing null fills the marker parameter. The required checks run here
      // too, since they do not depend on the mask.
      return localConstructor.newInstance(
          id,
          name ?: throw Util.missingProperty("name", "name", reader),
          description,
          duration ?: throw Util.missingProperty("duration", "duration", reader),
          startDate,
          endDate,
          maximumParticipants,
          maximumSubstitutions,
          category ?: throw Util.missingProperty("category", "category", reader),
          instructor ?: throw Util.missingProperty("instructor", "instructor", reader),
          place ?: throw Util.missingProperty("place", "place", reader),
          clubName,
          participants ?: throw Util.missingProperty("participants", "participants", reader),
          courseStatus,
          memberReservationDetails,
          enrolmentAvailabilityInHours,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: CourseDto?) {
    // Nulls are refused rather than written; callers wanting null support wrap this adapter with
    // nullSafe, as the message says.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Every property is written, nulls included, in the same order as options; whether a null
    // value actually appears in the output follows the writer's serializeNulls setting.
    writer.name("id")
    nullableLongAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("duration")
    longAdapter.toJson(writer, value_.duration)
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
    writer.name("clubName")
    nullableStringAdapter.toJson(writer, value_.clubName)
    writer.name("participants")
    participantDtoNewApiAdapter.toJson(writer, value_.participants)
    writer.name("courseStatus")
    nullableCommonCourseStatusAdapter.toJson(writer, value_.courseStatus)
    writer.name("memberReservationDetails")
    nullableMemberReservationDtoNewApiAdapter.toJson(writer, value_.memberReservationDetails)
    writer.name("enrolmentAvailabilityInHours")
    nullableIntAdapter.toJson(writer, value_.enrolmentAvailabilityInHours)
    writer.endObject()
  }
}
