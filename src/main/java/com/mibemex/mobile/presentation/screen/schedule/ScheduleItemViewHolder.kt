/*
 * Fills one schedule list row from a ScheduleEntryItem: the background layer, the hour column, the
 * entry texts, trainer details, warnings and the vacancy or enrollment label. bind is the only
 * entry point. It first runs setUpBackgroundLayer, which sets layer visibility before choosing
 * drawables and the image. It then fills the text views and finishes with
 * setVacanciesEnrollStateRelatedViews. Colors, strings and drawables are resolved once when the
 * holder is built and reused on every bind. Most views have their visibility set on each path, so
 * a row bound again replaces the previous entry's values.
 */
package com.mibemex.mobile.presentation.screen.schedule

import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.mibemex.mobile.R
import com.mibemex.mobile.data.entity.schedule.ScheduleEntry
import com.mibemex.mobile.presentation.common.showSubstitutedInfo
import com.mibemex.mobile.presentation.common.customviews.UnderlinedTextView
import com.mibemex.mobile.utils.atStartOfHour
import com.mibemex.mobile.utils.dpToPx
import com.mibemex.mobile.utils.glide.TextViewTarget.Direction
import com.mibemex.mobile.utils.glide.into

import kotlin.math.roundToInt

import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

/**
 * The row layout is item_schedule_entry, which is passed to ScheduleViewHolder. All view lookups
 * below run once, in field initializers, after the super constructor has supplied itemView.
 */
class ScheduleItemViewHolder(parent: ViewGroup) : ScheduleViewHolder(parent, R.layout.item_schedule_entry) {

    companion object {
        /**
         * The formatter sits in the companion, so every holder shares it. Its SHORT localized
         * style follows the device locale, for both the hour column and the training time range.
         */
        private val timeFormatter = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
    }

    private val startTime: TextView = itemView.findViewById(R.id.startTime)
    private val trainingTime: TextView = itemView.findViewById(R.id.trainingTime)
    private val activityType: TextView = itemView.findViewById(R.id.activityType)
    private val trainingName: TextView = itemView.findViewById(R.id.trainingName)
    private val schedulePersonalTrainingLabel: View = itemView.findViewById(R.id.schedulePersonalTrainingLabel)
    private val trainerAvatar: ImageView = itemView.findViewById(R.id.trainerAvatar)
    private val trainerName: TextView = itemView.findViewById(R.id.trainerName)
    private val trainerClub: TextView = itemView.findViewById(R.id.trainerClub)
    private val conflictWarning: View = itemView.findViewById(R.id.conflictWarning)
    private val standbyListWarning: View = itemView.findViewById(R.id.standbyListWarning)

    private val backgroundImage = itemView.findViewById<ImageView>(R.id.backgroundImage)
    private val foregroundPlusImageTopRight = itemView.findViewById<View>(R.id.foregroundPlusImageTopRight)
    private val foregroundTickImageTopRight = itemView.findViewById<View>(R.id.foregroundTickImageTopRight)
    private val foregroundTickImageBottomRight = itemView.findViewById<View>(R.id.foregroundTickImageBottomRight)
    private val backgroundContainer = itemView.findViewById<View>(R.id.backgroundContainer)
    private val backgroundGradient = itemView.findViewById<ImageView>(R.id.backgroundGradient)

    private val vacancies = itemView.findViewById<TextView>(R.id.vacancies)
    private val alreadyEnrolledLabel = itemView.findViewById<TextView>(R.id.alreadyEnrolledLabel)
    private val standbyListContainer = itemView.findViewById<LinearLayout>(R.id.standbyListContainer)
    private val standbyListLabel = itemView.findViewById<TextView>(R.id.standbyListLabel)
    private val standbyListInfo = itemView.findViewById<UnderlinedTextView>(R.id.standbyListInfo)
    private val hiddenVacanciesTrainerClubBottomSpace = itemView.findViewById<View>(R.id.hiddenVacanciesTrainerClubBottomSpace)

    /**
     * These two drawables, like the others below, are fetched once per holder, and the same
     * instances are assigned to itemView.background on each bind.
     */
    private val currentHourBackground = itemView.context.getDrawable(R.drawable.schedule_item_current_hour_background)
    private val regularHourBackground = itemView.context.getDrawable(R.drawable.schedule_item_background)
    /**
     * The colors are resolved through ContextCompat at construction, and bind only reads them.
     * signedUpTextColor is white and is used for entries the user is signed up for.
     */
    private val currentHourTextColor = getColor(R.color.blue)
    private val regularTextColor = getColor(R.color.black)
    private val signedUpTextColor = getColor(R.color.white)
    private val textColorGrey = getColor(R.color.colorGrey)
    private val personalTrainingSignedUpLabelText = getString(R.string.personal_training_title)

    /**
     * getDrawable returns a nullable Drawable, and these values go straight into background and
     * setImageDrawable.
     */
    private val groupClassBackground = getDrawable(R.drawable.schedule_item_group_class_background)
    private val personalTrainingAvailableBackground = getDrawable(R.drawable.item_schedule_entry_bg_personal_training_available)
    private val noVacanciesGradient = getDrawable(R.drawable.temp_no_vacancies_gradient)
    private val enrolledGradient = getDrawable(R.drawable.temp_enrolled_gradient)

    /**
     * True only when vacancyCount is exactly 0. That count is maximumParticipants minus
     * participantsOk, floored at 0, so a maximum of 20 with 23 participants gives 0. It becomes -1
     * when either value is null, so an unknown or unlimited entry never counts as full.
     */
    private val ScheduleEntry.noVacancies: Boolean
        get() = this.vacancyCount == 0

    // -1 when the participant counts are unknown
    private val ScheduleEntry.vacancyCount: Int
        get() = course.participants.participantsOk?.let { participantsOk ->
            course.maximumParticipants?.minus(participantsOk)?.coerceAtLeast(0)
        } ?: -1

    /**
     * When the maximum is null, vacancyCount is also -1, so setVacanciesEnrollStateRelatedViews
     * checks this flag before treating -1 as unknown.
     */
    private val ScheduleEntry.noParticipantsLimit: Boolean
        get() = course.maximumParticipants == null

    /**
     * The deprecation suppression covers the two-argument setTextAppearance call used below API
     * 23.
     */
    @Suppress("DEPRECATION")
    fun bind(scheduleItem: ScheduleEntryItem) {
        val scheduleEntry = scheduleItem.scheduleEntry

        // This runs first. If none of its state conditions match, it throws
        // IllegalArgumentException and nothing else in the row is bound.
        setUpBackgroundLayer(scheduleEntry)

        // The hour column shows the start time passed through atStartOfHour, or an empty string
        // when startTime is null. INVISIBLE, unlike GONE, keeps the column's width, so rows
        // without a label stay aligned with the first row of the hour.
        startTime.text = scheduleEntry.startTime?.toLocalTime()?.atStartOfHour()?.format(timeFormatter).orEmpty()
        startTime.visibility = if (scheduleItem.firstItemOfHour) VISIBLE else INVISIBLE

        // The style is applied before the explicit setTextColor below. Applying a text appearance
        // can reset the text color, so reversing these two steps could lose the blue or black
        // color.
        @SuppressWarnings("NewApi")
        val appearance = if (scheduleItem.currentHour) { R.style.ScheduleCurrentHourTimeText } else { R.style.ScheduleTimeText }
        if (VERSION.SDK_INT >= VERSION_CODES.M) {
            startTime.setTextAppearance(appearance)
        } else {
            startTime.setTextAppearance(startTime.context, appearance)
        }

        if (scheduleItem.currentHour) {
            startTime.setTextColor(currentHourTextColor)
        } else {
            startTime.setTextColor(regularTextColor)
        }

        // The white color is used when the user is signed up, whatever the course type. The same
        // value colors the training time, the training name, the trainer name and the standby list
        // texts.
        val dynamicTextColor = if (scheduleEntry.signedUpIgnoreCourseType) {
            signedUpTextColor
        } else {
            regularTextColor
        }
        // Each end of the range that is missing is formatted as an empty string, so a null endTime
        // still yields the template with a blank end.
        trainingTime.text = itemView.context.getString(R.string.item_schedule_entry_training_time,
                scheduleEntry.startTime?.format(timeFormatter).orEmpty(),
                scheduleEntry.endTime?.format(timeFormatter).orEmpty())
        trainingTime.setTextColor(dynamicTextColor)

        // The category line is hidden for personal training and when there is no category.
        // Color.parseColor throws on a malformed color string. Blue is the fallback only when the
        // color is null.
        activityType.apply {
            if (scheduleEntry.personalTraining) {
                visibility = GONE
            } else {
                val category = scheduleEntry.category
                if (null != category) {
                    text = category.name
                    visibility = VISIBLE
                    setTextColor(category.color?.let { Color.parseColor(it) }
                            ?: ContextCompat.getColor(context, R.color.blue))

                    // The category icon is loaded at 16dp, rounded to pixels, and placed at the
                    // END side of this TextView through the project's into extension. The lambda
                    // parameter shadows the activityType field: it is the value into returns, and
                    // when that value is null the label is hidden.
                    Glide
                            .with(this)
                            .load(category.iconUrl)
                            .override(dpToPx(context, 16f).roundToInt())
                            .into(this, Direction.END)
                            .also { activityType ->
                                if (activityType == null) {
                                    visibility = GONE
                                }
                            }
                } else {
                    visibility = GONE
                }
            }
        }

        // An available personal slot shows no name, a booked personal training shows the generic
        // personal training title, and every other entry shows its own name.
        trainingName.apply {
            if (scheduleEntry.personalNotSignedUp) {
                visibility = GONE
            } else if (scheduleEntry.personalSignedUp) {
                text = personalTrainingSignedUpLabelText
                visibility = VISIBLE
            } else {
                text = scheduleEntry.name
                visibility = VISIBLE
            }
            setTextColor(dynamicTextColor)
        }

        // This label appears in exactly the case where trainingName is hidden above.
        schedulePersonalTrainingLabel.visibility = if (scheduleEntry.personalNotSignedUp) VISIBLE else GONE

        trainerName.text = scheduleEntry.trainerName
        trainerName.setTextColor(dynamicTextColor)

        // The club line uses grey instead of black when the user is not signed up, but the same
        // white when signed up.
        val dynamicTextColor2 = if (scheduleEntry.signedUpIgnoreCourseType) {
            signedUpTextColor
        } else {
            textColorGrey
        }
        trainerClub.text = scheduleEntry.clubAddress
        trainerClub.setTextColor(dynamicTextColor2)

        conflictWarning.visibility = if (scheduleEntry.conflict) VISIBLE else GONE

        // On the standby list the enrolled label is hidden here, and
        // setVacanciesEnrollStateRelatedViews hides it again for standby. Whether the standby
        // container is shown depends on the list position.
        if (scheduleEntry.standbyList) {
            standbyListWarning.visibility = VISIBLE
            alreadyEnrolledLabel.visibility = GONE
            setUpSubstitutedListSection(scheduleEntry, dynamicTextColor)
        } else {
            standbyListWarning.visibility = GONE
            standbyListContainer.visibility = GONE
        }

        // An avatar is shown only for entries that are not group courses and that have an avatar
        // URL. Otherwise it is set to GONE.
        if (scheduleEntry.isGroupCourse) {
            trainerAvatar.visibility = GONE
        } else {
            scheduleEntry.trainerAvatar?.let { trainerAvatarUrl ->
                trainerAvatar.visibility = VISIBLE
                Glide
                        .with(trainerAvatar)
                        .load(trainerAvatarUrl)
                        .into(trainerAvatar)
            } ?: run {
                trainerAvatar.visibility = GONE
            }

        }

        itemView.background = if (scheduleItem.currentHour) currentHourBackground else regularHourBackground

        // Resources is passed in for the plain and plural strings. This call comes last, so it
        // overrides the alreadyEnrolledLabel visibility set in the standby branch.
        itemView.context.resources.run {
            setVacanciesEnrollStateRelatedViews(scheduleEntry, this)
        }
    }

    /**
     * The parameter shadows the signedUpTextColor field. The caller passes dynamicTextColor, so
     * the value is white or black, not always white. This method colors standbyListInfo but sets
     * none of its text.
     */
    private fun setUpSubstitutedListSection(scheduleEntry: ScheduleEntry, signedUpTextColor: Int) {
        standbyListLabel.setTextColor(signedUpTextColor)
        standbyListInfo.setTextColor(signedUpTextColor)
        // The position and the label resource are handed to showSubstitutedInfo. The container is
        // hidden when no position is known.
        scheduleEntry.substituteListPosition?.let { position ->
            showSubstitutedInfo(standbyListLabel, position, R.string.substituted_list_place_label)
            standbyListContainer.visibility = VISIBLE
        } ?: run {
            standbyListContainer.visibility = GONE
        }
    }

    /**
     * These helpers run during field initialization, which is why they read itemView.context
     * rather than a parameter.
     */
    private fun getString(@StringRes resId: Int) = itemView.context.getString(resId)

    private fun getColor(@ColorRes resId: Int): Int = ContextCompat.getColor(itemView.context, resId)

    private fun getDrawable(@DrawableRes resId: Int): Drawable? = itemView.context.getDrawable(resId)

    /**
     * The branches are checked in priority order. Personal training, standby or a conflict hide
     * both labels and show the spacer instead. Signed-up entries show the enrolled label. An
     * unknown count with a known limit hides both labels. Anything else shows vacancies text. For
     * example, a maximum of 10 with 7 participants gives the vacancies_left plural for 3. A null
     * maximum gives the no-limit text, even though vacancyCount is -1.
     */
    private fun setVacanciesEnrollStateRelatedViews(scheduleEntry: ScheduleEntry, resources: Resources) {
        if (scheduleEntry.personalTraining || scheduleEntry.standbyList || scheduleEntry.conflict) {
            vacancies.visibility = GONE
            alreadyEnrolledLabel.visibility = GONE
            hiddenVacanciesTrainerClubBottomSpace.visibility = VISIBLE
        } else if (scheduleEntry.signedUpIgnoreCourseType) {
            vacancies.visibility = GONE
            alreadyEnrolledLabel.visibility = VISIBLE
            hiddenVacanciesTrainerClubBottomSpace.visibility = GONE
        } else if (!scheduleEntry.noParticipantsLimit && scheduleEntry.vacancyCount < 0) {
            vacancies.visibility = GONE
            alreadyEnrolledLabel.visibility = GONE
            hiddenVacanciesTrainerClubBottomSpace.visibility = VISIBLE
        } else {
            vacancies.text = if (scheduleEntry.noParticipantsLimit) {
                resources.getString(R.string.class_details_no_participants_limit)
            } else {
                if (scheduleEntry.noVacancies) {
                    resources.getString(R.string.class_details_no_vacancies)
                } else {
                    resources.getQuantityString(R.plurals.vacancies_left, scheduleEntry.vacancyCount, scheduleEntry.vacancyCount)
                }
            }
            vacancies.visibility = VISIBLE
            alreadyEnrolledLabel.visibility = GONE
            hiddenVacanciesTrainerClubBottomSpace.visibility = GONE
        }
    }

    /**
     * The when must keep the same conditions and order as setUpBackgroundLayerItemsVisibility. A
     * non-personal standby entry matches first, even if it would also match a later group case.
     * Signed-up states and standby load the entry's image under a gradient. Available states use a
     * flat container background and return no URL.
     */
    private fun setUpBackgroundLayer(scheduleEntry: ScheduleEntry) {
        setUpBackgroundLayerItemsVisibility(scheduleEntry)

        val backgroundImageUrl = when {
            !scheduleEntry.personalTraining && scheduleEntry.standbyList -> {
                backgroundContainer.background = null
                backgroundGradient.setImageDrawable(noVacanciesGradient)
                scheduleEntry.backgroundImageUrl
            }

            scheduleEntry.groupNotSignedUp -> {
                backgroundContainer.background = groupClassBackground
                backgroundGradient.setImageDrawable(null)
                null
            }
            scheduleEntry.groupSignedUp -> {
                backgroundContainer.background = null
                backgroundGradient.setImageDrawable(enrolledGradient)
                scheduleEntry.backgroundImageUrl
            }

            scheduleEntry.personalNotSignedUp -> {
                backgroundContainer.background = personalTrainingAvailableBackground
                backgroundGradient.setImageDrawable(null)
                null
            }
            scheduleEntry.personalSignedUp -> {
                backgroundContainer.background = null
                backgroundGradient.setImageDrawable(enrolledGradient)
                scheduleEntry.backgroundImageUrl
            }
            else -> throw IllegalArgumentException("cannot load background for $scheduleEntry")
        }

        // No image is loaded when the URL is null. In the two available-slot branches,
        // backgroundImage has already been set to GONE.
        backgroundImageUrl?.let {
            Glide
                    .with(itemView)
                    .load(backgroundImageUrl)
                    .into(backgroundImage)
        }

    }

    /**
     * This sets the layer visibility for the same five states. Standby shows the image and
     * gradient with no marks. Booked group classes get the bottom-right tick, booked personal
     * training gets the top-right tick, and an available personal slot gets the top-right plus.
     * Any other state throws.
     */
    private fun setUpBackgroundLayerItemsVisibility(scheduleEntry: ScheduleEntry) {
        when {
            !scheduleEntry.personalTraining && scheduleEntry.standbyList -> {
                backgroundImage.visibility = VISIBLE
                foregroundPlusImageTopRight.visibility = GONE
                foregroundTickImageTopRight.visibility = GONE
                foregroundTickImageBottomRight.visibility = GONE
                backgroundGradient.visibility = VISIBLE
            }

            scheduleEntry.groupNotSignedUp -> {
                backgroundImage.visibility = GONE
                foregroundPlusImageTopRight.visibility = GONE
                foregroundTickImageTopRight.visibility = GONE
                foregroundTickImageBottomRight.visibility = GONE
                backgroundGradient.visibility = GONE
            }
            scheduleEntry.groupSignedUp -> {
                backgroundImage.visibility = VISIBLE
                foregroundPlusImageTopRight.visibility = GONE
                foregroundTickImageTopRight.visibility = GONE
                foregroundTickImageBottomRight.visibility = VISIBLE
                backgroundGradient.visibility = VISIBLE
            }

            scheduleEntry.personalNotSignedUp -> {
                backgroundImage.visibility = GONE
                foregroundPlusImageTopRight.visibility = VISIBLE
                foregroundTickImageTopRight.visibility = GONE
                foregroundTickImageBottomRight.visibility = GONE
                backgroundGradient.visibility = GONE
            }
            scheduleEntry.personalSignedUp -> {
                backgroundImage.visibility = VISIBLE
                foregroundPlusImageTopRight.visibility = GONE
                foregroundTickImageTopRight.visibility = VISIBLE
                foregroundTickImageBottomRight.visibility = GONE
                backgroundGradient.visibility = VISIBLE
            }
            else -> throw IllegalArgumentException("cannot load background for $scheduleEntry")
        }

    }

}
