/*
 * Converts GetDashboardWidgetsResponseDto to and from JSON with Moshi's streaming reader and
 * writer. Reading walks the object once, passes the widgets value to a list adapter that Moshi
 * supplies for DashboardWidgetDto, and discards every other key. Writing always emits the single
 * widgets key.
 */
package com.mibemex.mobile.data.api.response

import com.mibemex.mobile.data.api.model.dashboardWidget.DashboardWidgetDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class GetDashboardWidgetsResponseDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<GetDashboardWidgetsResponseDto>() {

    /**
     * selectName matches each name against this table and returns 0 for widgets or -1 for any
     * other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("widgets")

    private val nullableListOfDashboardWidgetDtoAdapter =
        moshi.adapter<List<DashboardWidgetDto>?>(
            Types.newParameterizedType(
                List::class.java,
                DashboardWidgetDto::class.java
            ),
            emptySet(),
            "widgets"
        )

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "GetDashboardWidgetsResponseDto" + ")"
    }

    override fun fromJson(reader: JsonReader): GetDashboardWidgetsResponseDto {
        // Stays null if the key never appears; a repeated key overwrites it, so the last one wins.
        var widgets: List<DashboardWidgetDto>? = null
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    widgets = nullableListOfDashboardWidgetDtoAdapter.fromJson(reader)
                }

                -1 -> {
                    // An unmatched name is left unread, so the name and its value are both
                    // skipped; in {"widgets":[],"v":2} the v pair is dropped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return GetDashboardWidgetsResponseDto(
            widgets = widgets,
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetDashboardWidgetsResponseDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("widgets")
        nullableListOfDashboardWidgetDtoAdapter.toJson(writer, value_.widgets)
        writer.endObject()
    }
}
