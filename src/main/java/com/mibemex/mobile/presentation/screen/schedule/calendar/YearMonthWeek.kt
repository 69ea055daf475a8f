/*
 * Pairs a week with the month it is shown for, so a week split by a month end yields two distinct
 * values. It parcels the week as a Serializable and the month by enum name, and reads them back in
 * the same order.
 */
package com.mibemex.mobile.presentation.screen.schedule.calendar

import android.os.Parcel
import android.os.Parcelable
import com.mibemex.mobile.data.entity.time.YearWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.Month
import org.threeten.bp.YearMonth

data class YearMonthWeek(val yearWeek: YearWeek, val month: Month) : Parcelable {

    @Transient
    val yearMonth: YearMonth = YearMonth.of(yearWeek.year.value, month)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeSerializable(yearWeek)
            writeString(month.name)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<YearMonthWeek> =
            object : Parcelable.Creator<YearMonthWeek> {

                override fun createFromParcel(source: Parcel): YearMonthWeek = YearMonthWeek(
                    source.readSerializable() as YearWeek,
                    Month.valueOf(source.readString()!!)
                )

                override fun newArray(size: Int): Array<YearMonthWeek?> = arrayOfNulls(size)
            }

        fun ofLocalDate(localDate: LocalDate): YearMonthWeek {
            return YearMonthWeek(YearWeek.ofLocalDate(localDate), localDate.month)
        }
    }
}
