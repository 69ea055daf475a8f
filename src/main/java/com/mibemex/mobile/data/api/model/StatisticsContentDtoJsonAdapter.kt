/*
 * Converts StatisticsContentDto to and from a JSON object with ten optional fields through Moshi.
 * The constructor gets one delegate adapter per field type from the Moshi instance. fromJson and
 * toJson then pass each field through its delegate: the four counter fields share one adapter, and
 * the three text fields share another. Reading matches keys by index against a fixed option list.
 * Writing names every field in one fixed order.
 */
package com.mibemex.mobile.data.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class StatisticsContentDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<StatisticsContentDto>() {
  /**
   * Order matters here. selectName returns the index of the matched name in this list, and the
   * when branches in fromJson map index 0 to title through 9 to mainResult. Inserting or
   * reordering a name here shifts every branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "mainTitle", "data",
      "topCounter", "leftCounter", "rightCounter", "bottomCounter", "dailyCounters", "description",
      "mainResult")

  /**
   * Shared by title, mainTitle and description, even though the lookup passes only "title".
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  private val nullableGraphDataDtoAdapter: JsonAdapter<GraphDataDto?> =
      moshi.adapter(GraphDataDto::class.java, emptySet(), "data")

  private val nullableStatisticsCounterDtoAdapter: JsonAdapter<StatisticsCounterDto?> =
      moshi.adapter(StatisticsCounterDto::class.java, emptySet(), "topCounter")

  /**
   * newParameterizedType builds the List<DailyStatisticsCounterDto> type, so list elements decode
   * as that class instead of as untyped maps.
   */
  private val nullableListOfDailyStatisticsCounterDtoAdapter:
      JsonAdapter<List<DailyStatisticsCounterDto>?> = moshi.adapter(Types.newParameterizedType(List::
      class.java, DailyStatisticsCounterDto::class.java), emptySet(), "dailyCounters")

  /**
   * javaObjectType asks for the boxed Integer, so a JSON null for mainResult decodes to null
   * instead of failing as a primitive int would.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "mainResult")

  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("StatisticsContentDto").append(')') }

  /**
   * Every local starts as null and stays null if its key is absent, so a missing key and an
   * explicit JSON null give the same result. A repeated key keeps the last value. For example,
   * {"title":"A","extra":1} yields title "A", skips "extra", and leaves the other nine fields
   * null.
   */
  public override fun fromJson(reader: JsonReader): StatisticsContentDto {
    var title: String? = null
    var mainTitle: String? = null
    var data: GraphDataDto? = null
    var topCounter: StatisticsCounterDto? = null
    var leftCounter: StatisticsCounterDto? = null
    var rightCounter: StatisticsCounterDto? = null
    var bottomCounter: StatisticsCounterDto? = null
    var dailyCounters: List<DailyStatisticsCounterDto>? = null
    var description: String? = null
    var mainResult: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> title = nullableStringAdapter.fromJson(reader)
        1 -> mainTitle = nullableStringAdapter.fromJson(reader)
        2 -> data = nullableGraphDataDtoAdapter.fromJson(reader)
        3 -> topCounter = nullableStatisticsCounterDtoAdapter.fromJson(reader)
        4 -> leftCounter = nullableStatisticsCounterDtoAdapter.fromJson(reader)
        5 -> rightCounter = nullableStatisticsCounterDtoAdapter.fromJson(reader)
        6 -> bottomCounter = nullableStatisticsCounterDtoAdapter.fromJson(reader)
        7 -> dailyCounters = nullableListOfDailyStatisticsCounterDtoAdapter.fromJson(reader)
        8 -> description = nullableStringAdapter.fromJson(reader)
        9 -> mainResult = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace so the reader is positioned after this object for whoever reads
    // next.
    reader.endObject()
    return StatisticsContentDto(
        title = title,
        mainTitle = mainTitle,
        data = data,
        topCounter = topCounter,
        leftCounter = leftCounter,
        rightCounter = rightCounter,
        bottomCounter = bottomCounter,
        dailyCounters = dailyCounters,
        description = description,
        mainResult = mainResult,
    )
  }

  /**
   * A null object is rejected, not written as JSON null. Null fields inside it go to their
   * delegates, and the writer's serializeNulls setting decides whether those appear as null or are
   * dropped.
   */
  public override fun toJson(writer: JsonWriter, value_: StatisticsContentDto?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Output keys always come in this order, whatever order the input had.
    writer.beginObject()
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("mainTitle")
    nullableStringAdapter.toJson(writer, value_.mainTitle)
    writer.name("data")
    nullableGraphDataDtoAdapter.toJson(writer, value_.data)
    writer.name("topCounter")
    nullableStatisticsCounterDtoAdapter.toJson(writer, value_.topCounter)
    writer.name("leftCounter")
    nullableStatisticsCounterDtoAdapter.toJson(writer, value_.leftCounter)
    writer.name("rightCounter")
    nullableStatisticsCounterDtoAdapter.toJson(writer, value_.rightCounter)
    writer.name("bottomCounter")
    nullableStatisticsCounterDtoAdapter.toJson(writer, value_.bottomCounter)
    writer.name("dailyCounters")
    nullableListOfDailyStatisticsCounterDtoAdapter.toJson(writer, value_.dailyCounters)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("mainResult")
    nullableIntAdapter.toJson(writer, value_.mainResult)
    writer.endObject()
  }
}
