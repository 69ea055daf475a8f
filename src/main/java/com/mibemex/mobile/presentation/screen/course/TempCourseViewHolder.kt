/*
 * Fills one course row. bind writes the date, category, title, instructor, zone and club texts,
 * then setUp picks one of five row states from the course's status and capacity. That state styles
 * the button, background image, vacancies label, standby block, check icon and guideline to match.
 * A row click and a button click both report the course with ActionType.DETAILS. The current time
 * comes from an injected provider and decides the date wording and the button text colour; because
 * holders are reused, every state sets each of these views again.
 */
package com.mibemex.mobile.presentation.screen.course

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.model.course.CourseDto
import com.mibemex.mobile.data.entity.CommonCourseStatus
import com.mibemex.mobile.dependencies.dependencies
import com.mibemex.mobile.presentation.common.base.list.ActionType
import com.mibemex.mobile.presentation.common.base.list.BaseViewHolder
import com.mibemex.mobile.presentation.common.customviews.UnderlinedTextView
import com.mibemex.mobile.presentation.common.showSubstitutedInfo
import com.mibemex.mobile.presentation.common.utils.showImageDrawable
import com.mibemex.mobile.presentation.common.utils.showImageUrl
import com.mibemex.mobile.utils.toVerbalDateNumericHour
import org.kodein.di.generic.provider
import org.threeten.bp.LocalDateTime

class TempCourseViewHolder(itemView: View) : BaseViewHolder<CourseDto>(itemView) {

    /**
     * Called on each bind rather than cached, so time-dependent text reflects the moment of
     * binding.
     */
    private val nowLocalDateTime: () -> LocalDateTime by dependencies.provider()

    /**
     * Read once from the inflated layout before any bind, so setUp can restore it when a later
     * state passes no underline colour.
     */
    private val defaultUnderlineColor =
        itemView.findViewById<UnderlinedTextView>(R.id.vacancies_label).underLineColor

    override fun bind(item: CourseDto, callback: ((CourseDto, ActionType) -> Unit)?) {

        // A course with no start date shows an empty date rather than keeping text from a
        // previously bound course.
        itemView.findViewById<TextView>(R.id.date).text =
            item.startDate?.toVerbalDateNumericHour(
                itemView.context,
                nowLocalDateTime()
            ) ?: ""

        itemView.findViewById<TextView>(R.id.course_type).text = item.category.name

        // A non-null category colour is parsed as a colour string; without one, the text falls
        // back to the blue resource.
        itemView.findViewById<TextView>(R.id.course_type).setTextColor(
            if (item.category.color != null)
                Color.parseColor(item.category.color!!)
            else
                ContextCompat.getColor(itemView.context, R.color.blue)
        )

        itemView.findViewById<TextView>(R.id.title).text = item.name
        itemView.findViewById<TextView>(R.id.instructor).text = item.instructor.name
        itemView.findViewById<TextView>(R.id.course_name).text = item.place.zoneName
        itemView.findViewById<TextView>(R.id.courseLocation).text = item.clubName
        setUp(itemView, item)

        // Listeners are set anew on every bind so they capture the current item, not one from an
        // earlier binding.
        itemView.setOnClickListener {
            callback?.invoke(item, ActionType.DETAILS)
        }

        // The sign-up button reports the same DETAILS action as the row, so its label does not
        // change what the callback receives.
        itemView.findViewById<Button>(R.id.sign_up_button).setOnClickListener {
            callback?.invoke(item, ActionType.DETAILS)
        }

    }

    private
    /**
     * Branch order decides overlaps: status is checked before capacity, and an unlimited course is
     * caught before the zero-vacancy test. For example, regularCapacity null with
     * regularVacancyCount 0 shows the no-limit text, while capacity 20 with 0 vacancies shows the
     * no-vacancies text.
     */
    fun setUp(root: View, memberCourse: CourseDto) {
        // Null when the member has no reservation details or no position, which sends a
        // Substituted course on to the capacity branches.
        val substituteListPosition = memberCourse.memberReservationDetails?.substituteListPosition

        when {
            memberCourse.courseStatus is CommonCourseStatus.Reserved -> {
                showCategoryImage(
                    root, memberCourse, R.color.signOutButton,
                    R.string.class_details_button_sign_out, R.drawable.temp_enrolled_gradient
                )
                setUp(
                    root.findViewById(R.id.vacancies_label), root.resources.getString(R.string.class_details_already_enrolled_label),
                    R.color.blue
                )
                // Shown explicitly because the substitute state hides it and holders are reused.
                root.findViewById<UnderlinedTextView>(R.id.vacancies_label).visibility =
                    View.VISIBLE
                root.findViewById<LinearLayout>(R.id.standbyListContainer).visibility = View.GONE
                showCheckIcon(root.findViewById(R.id.check_icon), R.color.blue)
                // Default 0.49; only the substitute state moves the guideline.
                setUpHorizontalGuideline()
            }
            memberCourse.courseStatus is CommonCourseStatus.Substituted && substituteListPosition != null -> {
                showCategoryImage(
                    root, memberCourse, R.color.signOutButton,
                    R.string.class_details_button_sign_out,
                    R.drawable.temp_no_vacancies_gradient
                )
                root.findViewById<UnderlinedTextView>(R.id.vacancies_label).visibility = View.GONE
                // In this state the standby block replaces the vacancies label, showing the
                // member's position on the substitute list.
                showSubstitutedInfo(
                    root.findViewById(R.id.standbyListLabel),
                    substituteListPosition,
                    R.string.substituted_list_place_extended_label
                )
                root.findViewById<LinearLayout>(R.id.standbyListContainer).visibility = View.VISIBLE

                showCheckIcon(root.findViewById(R.id.check_icon), R.color.pink)
                setUpHorizontalGuideline(guidePercent = 0.45f)
            }
            memberCourse.noParticipantsLimit() -> {
                showCategoryImage(
                    root, memberCourse, R.color.blue,
                    R.string.sign_up, R.drawable.app_bar_gradient
                )
                setUp(
                    root.findViewById(R.id.vacancies_label), root.resources.getString(R.string.class_details_no_participants_limit),
                    null
                )
                root.findViewById<UnderlinedTextView>(R.id.vacancies_label).visibility =
                    View.VISIBLE
                root.findViewById<LinearLayout>(R.id.standbyListContainer).visibility = View.GONE
                hideCheckIcon(root.findViewById(R.id.check_icon))
                setUpHorizontalGuideline()
            }
            memberCourse.noVacancy() -> {
                showCategoryImage(
                    root, memberCourse, R.color.blue,
                    R.string.sign_up, R.drawable.temp_no_vacancies_gradient
                )
                setUp(
                    root.findViewById(R.id.vacancies_label), root.resources.getString(R.string.class_details_no_vacancies),
                    null
                )
                root.findViewById<UnderlinedTextView>(R.id.vacancies_label).visibility =
                    View.VISIBLE
                root.findViewById<LinearLayout>(R.id.standbyListContainer).visibility = View.GONE
                hideCheckIcon(root.findViewById(R.id.check_icon))
                setUpHorizontalGuideline()
            }
            else -> {
                showCategoryImage(
                    root, memberCourse, R.color.blue,
                    R.string.sign_up, R.drawable.app_bar_gradient
                )
                // A null vacancy count is treated as 0 for both the plural choice and the number
                // shown.
                setUp(
                    root.findViewById(R.id.vacancies_label),
                    root.resources.getQuantityString(
                        R.plurals.vacancies_left,
                        memberCourse.regularVacancyCount ?: 0, memberCourse.regularVacancyCount ?: 0
                    ),
                    null
                )
                root.findViewById<UnderlinedTextView>(R.id.vacancies_label).visibility =
                    View.VISIBLE
                root.findViewById<LinearLayout>(R.id.standbyListContainer).visibility = View.GONE
                hideCheckIcon(root.findViewById(R.id.check_icon))
                setUpHorizontalGuideline()
            }
        }
    }

    /**
     * Assigning the params back goes through View.setLayoutParams, which requests a new layout for
     * the new percent.
     */
    private fun setUpHorizontalGuideline(guidePercent: Float = 0.49f) {
        with(itemView) {
            with(findViewById<Guideline>(R.id.semiHorizGuideline)) {
                layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                    this.guidePercent = guidePercent
                }
            }
        }
    }

    /**
     * Only an exact 0 counts as full; a null count falls through to the else branch and shows 0
     * vacancies left.
     */
    private fun CourseDto.noVacancy() = regularVacancyCount == 0

    /**
     * A null regularCapacity is read as no participant limit, whatever the vacancy count.
     */
    private fun CourseDto.noParticipantsLimit() = regularCapacity == null

    private fun showCategoryImage(
        root: View, memberCourse: CourseDto,
        buttonBackgroundResourceId: Int,
        buttonTextResId: Int, gradientResId: Int
    ) {
        with(root.findViewById<Button>(R.id.sign_up_button)) {
            setBackgroundResource(buttonBackgroundResourceId)
            text = context.getString(buttonTextResId)
            // Text is white only when the status allows toggling attendance and the course starts
            // after now; for example, a course that started an hour ago gets the
            // trainerChallengeFill colour.
            setTextColor(
                ContextCompat.getColor(
                    context,
                    if (memberCourse.courseStatus?.attendanceToggleable == true &&
                        memberCourse.startDate?.isAfter(nowLocalDateTime()) == true
                    ) R.color.white else R.color.trainerChallengeFill
                )
            )
        }
        // View.setForeground exists only from API 23, so older devices show the image without the
        // gradient overlay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            root.findViewById<ImageView>(R.id.background_view).foreground = ContextCompat.getDrawable(
                root.findViewById<ImageView>(R.id.background_view).context,
                gradientResId
            )
        }
        // A null or empty icon URL shows a bundled background drawable instead of loading an
        // image.
        memberCourse.category.iconUrl.let { url ->
            if (url.isNullOrEmpty())
                root.findViewById<ImageView>(R.id.background_view).showImageDrawable(R.drawable.collapsing_app_bar_background)
            else
                root.findViewById<ImageView>(R.id.background_view).showImageUrl(url)
        }
    }


    /**
     * Tints before showing, so a recycled icon never keeps the colour of its previous state.
     */
    private fun showCheckIcon(view: ImageView, tintColorResId: Int) {
        view.also {
            it.imageTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    it.context,
                    tintColorResId
                )
            )
            it.visibility = View.VISIBLE
        }
    }

    private fun hideCheckIcon(view: ImageView) {
        view.visibility = View.GONE
    }

    /**
     * Null text keeps the current text. A null colour restores the view's original underline
     * colour; an unresolvable one keeps whatever underline colour the view already had.
     */
    private fun setUp(view: UnderlinedTextView, text: String?, underlineColorRes: Int?) {
        text?.let {
            view.htmlTaggedText = it
        }
        underlineColorRes?.let {
            try {
                ContextCompat.getColor(view.context, it)
            } catch (e: Exception) {
                null
            }?.let { color -> view.underLineColor = color }
        }
        if (underlineColorRes == null) view.underLineColor = defaultUnderlineColor
    }
}
