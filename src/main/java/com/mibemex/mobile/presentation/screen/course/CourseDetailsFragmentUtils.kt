/*
 * Builds the styled texts for a course's start time and its vacancies. Both functions return a
 * CharSequence that can be set on a view as-is. They read strings, colors and fonts from the given
 * Context. The start-time text uses the current time from the dependency container. The vacancies
 * text colors and weights the free-place count apart from the capacity.
 */
package com.mibemex.mobile.presentation.screen.course

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.model.course.CourseDto
import com.mibemex.mobile.dependencies.dependencies
import com.mibemex.mobile.utils.TypefaceSpan
import com.mibemex.mobile.utils.toVerbalDateNumericHour

import org.kodein.di.KodeinAware
import org.kodein.di.Provider
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.threeten.bp.LocalDateTime

/**
 * Resolved from the dependency container as a provider, so each call yields a fresh current time
 * instead of one fixed when the file loads.
 */
private val nowLocalDateTime: () -> LocalDateTime by (dependencies as KodeinAware).Provider(TT(object : TypeReference<LocalDateTime>() {}))

fun getSpannedStartHourWithLabel(context: Context, courseInstance: CourseDto): CharSequence {
    // Null whenever the course has no startDate; otherwise the start is rendered against the
    // current time.
    val localDateTime = courseInstance.startDate
        ?.let { localDateTime ->
            localDateTime.toVerbalDateNumericHour(context, nowLocalDateTime())
        }

    // A present start time is returned as it stands, so the label below is only built when the
    // formatted start is null.
    if (localDateTime != null) {
        return localDateTime
    }

    // The label is followed by a space, and the spanned part appended after it is empty, so the
    // result reads as the label and a trailing space.
    val prefix = SpannableStringBuilder(
        context.resources.getString(R.string.class_details_start_hour) + " "
    )
    val spanned = SpannableString("")
    spanned.setSpan(
        ForegroundColorSpan(
            ContextCompat.getColor(context, R.color.colorPrimary)
        ),
        0,
        0,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    spanned.setSpan(
        TypefaceSpan(ResourcesCompat.getFont(context, R.font.barlow_semi_bold)),
        0,
        0,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    prefix.append(spanned)
    return prefix
}

fun getSpannedVacanciesWithLabel(
    context: Context,
    capacity: Int?,
    vacancyCount: Int?
): CharSequence {
    // A null capacity means the course has no participant limit, whatever vacancyCount holds.
    if (capacity != null) {
        // A known capacity with an unknown vacancy count yields an empty string rather than a
        // partial "label N/".
        if (vacancyCount == null) {
            return ""
        }

        val prefix = SpannableStringBuilder(
            context.resources.getString(R.string.class_details_vacancies) + " "
        )
        // For example, capacity 20 and vacancyCount 7 give the label, a space, "7" in semi-bold
        // primary color, then "/20" in regular grey.
        val string = vacancyCount.toString()
        val spanned = SpannableString(string)
        spanned.setSpan(
            TypefaceSpan(ResourcesCompat.getFont(context, R.font.barlow_semi_bold)),
            0, string.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spanned.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary)),
            0,
            string.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        prefix.append(spanned)

        // The capacity part gets its own spans, so it is not bold and stays grey next to the
        // highlighted count.
        val postfix = "/$capacity"
        val spannedPostfix = SpannableString(postfix)
        spannedPostfix.setSpan(
            TypefaceSpan(ResourcesCompat.getFont(context, R.font.barlow_regular)),
            0,
            postfix.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannedPostfix.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorGrey)),
            0,
            postfix.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        prefix.append(spannedPostfix)

        return prefix
    } else {
        // The plain "no limit" string is returned without any spans.
        return context.resources.getString(R.string.class_details_no_participants_limit)
    }
}
