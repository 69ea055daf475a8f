/*
 * Reduces a LocalDate to its YearMonth, so every day of one month maps to an equal value.
 */
package com.mibemex.mobile.presentation.screen.schedule

import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth

object SelectedDateYearMonthMapper : Function1<LocalDate, YearMonth> {
    override fun invoke(it: LocalDate): YearMonth = YearMonth.from(it)
}
