/*
 * Shows a fixed list of scheduled classes as dashboard widget rows and passes the tapped class to
 * the click callback. Each bind reads the member's reservation status, fills one of four status
 * containers and hides the other three. It then sets the day label from the start date. Visibility
 * and text are set again on every bind because RecyclerView reuses holders, so a holder may still
 * show an earlier item's state.
 */
package com.mibemex.mobile.presentation.screen.dashboard.widgets.classes

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.model.dashboardWidget.MemberReservationDetailsDto
import com.mibemex.mobile.data.api.model.dashboardWidget.ScheduledClassResponseDto
import com.mibemex.mobile.presentation.common.utils.formattedDayOfMonth
import com.mibemex.mobile.presentation.common.utils.isToday
import com.mibemex.mobile.presentation.common.utils.toDate

/**
 * Item count and positions come straight from the constructor list, which the adapter never
 * modifies.
 */
class ClassesWidgetsAdapter(
    private val classes: List<ScheduledClassResponseDto>,
    private val classClickCallback: (ScheduledClassResponseDto) -> Unit,
) : RecyclerView.Adapter<ClassItemWidgetViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClassItemWidgetViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_class_widget, parent, false)
        return ClassItemWidgetViewHolder(view)
    }

    override fun onBindViewHolder(holder: ClassItemWidgetViewHolder, position: Int) {
        val classItem = classes[position]
        // The listener is replaced on every bind, so a reused holder reports this position's item
        // and not an earlier one.
        holder.itemContainer.setOnClickListener {
            classClickCallback(classItem)
        }
        setUpClassInfoContainer(holder, classItem)
        setUpMonthDayContainer(holder, classItem)
    }

    private fun setUpClassInfoContainer(
        holder: ClassItemWidgetViewHolder,
        classItem: ScheduledClassResponseDto,
    ) {
        // A missing start date gives an empty hour. A date with no 'T', or too few characters
        // after it, gives "-" from formattedHour.
        val formattedHour = classItem.startDate?.formattedHour() ?: ""
        // The status string is compared with the enum constant names, so matches are exact and
        // case-sensitive. Null reservation details, a null status and any other value all fall
        // into the else branch.
        when (classItem.memberReservationDetails?.reservationStatus) {
            MemberReservationDetailsDto.ReservationStatus.RESERVED.name -> {
                setUpReservedClassContainer(holder, classItem, formattedHour)
            }

            MemberReservationDetailsDto.ReservationStatus.SUBSTITUTED.name -> {
                setUpSubstitutedClassContainer(holder, classItem, formattedHour)
            }

            MemberReservationDetailsDto.ReservationStatus.CANCELED_BY_BACK_OFFICE.name -> {
                setUpCanceledClassContainer(holder, classItem, formattedHour)
            }

            MemberReservationDetailsDto.ReservationStatus.BLOCKED.name -> {
                setUpBlockedClassContainer(holder, classItem, formattedHour)
            }

            else -> {
                setUpUnknownClassContainer(
                    holder, classItem.memberReservationDetails?.reservationStatus)
            }
        }
    }

    // Takes the five characters (HH:mm) that follow the 'T' of a date-time string.
    private fun String.formattedHour(): String {
        // For "xT09:30:00", tIndex is 1 and the result is "09:30". For "xT9:3", substring(2, 7)
        // runs past the end and throws, so the catch logs the error and returns "-".
        return try {
            val tIndex = this.indexOf("T")
            if (tIndex != -1) {
                this.substring(tIndex + 1, tIndex + 6)
            } else {
                "-"
            }
        } catch (e: Exception) {
            Log.e(TAG, e.localizedMessage, e)
            "-"
        }
    }

    private fun setUpReservedClassContainer(
        holder: ClassItemWidgetViewHolder,
        classItem: ScheduledClassResponseDto,
        formattedHour: String,
    ) {
        holder.activeClassHeaderTextView.text = classItem.name ?: ""
        val clubName = classItem.place?.clubName
        // With a null or blank club name only the hour is shown, so no separator is left trailing.
        holder.activeClassSubHeaderTextView.text = if (clubName.isNullOrBlank()) {
            formattedHour
        } else {
            "%s  •  %s".format(formattedHour, clubName)
        }
        // Exactly one container is made visible and the other three are set to GONE.
        holder.activeClassContainer.visibility = View.VISIBLE
        holder.substitutedClassContainer.visibility = View.GONE
        holder.canceledClassContainer.visibility = View.GONE
        holder.blockedClassContainer.visibility = View.GONE
    }

    private fun setUpSubstitutedClassContainer(
        holder: ClassItemWidgetViewHolder,
        classItem: ScheduledClassResponseDto,
        formattedHour: String,
    ) {
        holder.substitutedClassHeaderTextView.text = classItem.name ?: ""
        // Part 1 always ends with a separator. Parts 2 and 3 are cleared first so that text from
        // an earlier bind of this holder cannot remain.
        holder.substitutedClassSubHeaderPart1TextView.text = "%s  •  ".format(formattedHour)
        holder.substitutedClassSubHeaderPart2TextView.text = ""
        holder.substitutedClassSubHeaderPart3TextView.text = ""
        // The queue position is converted to Int and passed as the format argument of the
        // place_in_queue string.
        classItem.memberReservationDetails?.substituteListPosition?.let {
            holder.substitutedClassSubHeaderPart2TextView.text =
                holder.itemView.context.getString(R.string.place_in_queue, it.toInt())
        }
        // A blank club name leaves part 3 empty, the same as a missing one.
        classItem.place?.clubName?.let {
            if (it.isNotBlank()) {
                holder.substitutedClassSubHeaderPart3TextView.text = "  •  %s".format(it)
            }
        }
        holder.substitutedClassContainer.visibility = View.VISIBLE
        holder.activeClassContainer.visibility = View.GONE
        holder.canceledClassContainer.visibility = View.GONE
        holder.blockedClassContainer.visibility = View.GONE
    }

    private fun setUpCanceledClassContainer(
        holder: ClassItemWidgetViewHolder,
        classItem: ScheduledClassResponseDto,
        formattedHour: String,
    ) {
        // Unlike the substituted layout, only parts 1 and 3 are filled here; no queue position is
        // shown.
        holder.canceledClassHeaderTextView.text = classItem.name ?: ""
        holder.canceledClassSubHeaderPart1TextView.text = "%s  •  ".format(formattedHour)
        holder.canceledClassSubHeaderPart3TextView.text = ""
        classItem.place?.clubName?.let {
            if (it.isNotBlank()) {
                holder.canceledClassSubHeaderPart3TextView.text = "  •  %s".format(it)
            }
        }
        holder.canceledClassContainer.visibility = View.VISIBLE
        holder.activeClassContainer.visibility = View.GONE
        holder.substitutedClassContainer.visibility = View.GONE
        holder.blockedClassContainer.visibility = View.GONE
    }

    private fun setUpBlockedClassContainer(
        holder: ClassItemWidgetViewHolder,
        classItem: ScheduledClassResponseDto,
        formattedHour: String,
    ) {
        // Follows the same pattern as the canceled row: part 3 is cleared, then filled only when a
        // non-blank club name exists.
        holder.blockedClassHeaderTextView.text = classItem.name ?: ""
        holder.blockedClassSubHeaderPart1TextView.text = "%s  •  ".format(formattedHour)
        holder.blockedClassSubHeaderPart3TextView.text = ""
        classItem.place?.clubName?.let {
            if (it.isNotBlank()) {
                holder.blockedClassSubHeaderPart3TextView.text = "  •  %s".format(it)
            }
        }
        holder.blockedClassContainer.visibility = View.VISIBLE
        holder.activeClassContainer.visibility = View.GONE
        holder.substitutedClassContainer.visibility = View.GONE
        holder.canceledClassContainer.visibility = View.GONE
    }

    /**
     * For an unrecognised status, all four containers are hidden, which leaves only the day label
     * in the row.
     */
    private fun setUpUnknownClassContainer(
        holder: ClassItemWidgetViewHolder,
        reservationStatus: String?,
    ) {
        Log.e(TAG, "Unknown reservationStatus: $reservationStatus}")
        holder.activeClassContainer.visibility = View.GONE
        holder.substitutedClassContainer.visibility = View.GONE
        holder.canceledClassContainer.visibility = View.GONE
        holder.blockedClassContainer.visibility = View.GONE
    }

    private fun setUpMonthDayContainer(
        holder: ClassItemWidgetViewHolder,
        classItem: ScheduledClassResponseDto,
    ) {
        // Nothing is changed when the start date is null or toDate yields null.
        classItem.startDate?.toDate()?.let {
            // For today, only the active label's visibility is switched; its text is not set here.
            // Other days get the text from formattedDayOfMonth in the inactive label.
            if (it.isToday()) {
                holder.activeDayTextView.visibility = View.VISIBLE
                holder.inactiveDayTextView.visibility = View.GONE
            } else {
                holder.inactiveDayTextView.text = it.formattedDayOfMonth(holder.itemView.context)
                holder.inactiveDayTextView.visibility = View.VISIBLE
                holder.activeDayTextView.visibility = View.GONE
            }
        }
    }

    /**
     * Counts the constructor list, so a change in the row count requires a new adapter.
     */
    override fun getItemCount(): Int {
        return classes.size
    }

    companion object {
        /**
         * This tag is used for the error logs from both hour parsing and unknown statuses.
         */
        private const val TAG = "n7.ClassWidgetsAdapter"
    }
}
