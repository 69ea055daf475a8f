/*
 * Feeds a RecyclerView with schedule entries grouped by the hour they start, optionally preceded
 * by one trainer-challenge card. updateList builds a flat item list: it buckets entries by start
 * time truncated to the hour, sorts each bucket by start time then duration, flags each item, and
 * joins the buckets in hour order. It also picks the challenge: the first personal course carrying
 * a note, paired with the photo of a trainer whose id matches that course's instructor. Item
 * count, view type and position lookup each add or subtract one depending on whether
 * trainerChallenge is set, so items and trainerChallenge must change together.
 */
package com.mibemex.mobile.presentation.screen.schedule

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mibemex.mobile.data.entity.CourseTypeContainer
import com.mibemex.mobile.data.entity.schedule.ScheduleEntry
import com.mibemex.mobile.utils.atStartOfHour
import org.threeten.bp.LocalDateTime

class ScheduleAdapter : RecyclerView.Adapter<ScheduleViewHolder>() {
    private enum class ItemType {
        TRAINER_CHALLENGE, SCHEDULE_ITEM
    }

    /**
     * Reassigning the listener rebinds every row, because click handlers are captured at bind time
     * in onBindScheduleEntryItemViewHolder.
     */
    var onScheduleEntryItemClickListener: ((ScheduleEntryItem) -> Unit)? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    // When set, the challenge occupies adapter position 0 and shifts schedule items by one
    var trainerChallenge: TrainerChallenge? = null
        set(value) {
            // Old and new values are compared before field is overwritten so the matching
            // notification for position 0 can be sent; setting null over null sends none.
            val isRemoved = field != null && value == null
            val isInserted = field == null && value != null
            val isUpdated = field != null && value != null
            field = value
            when {
                isRemoved -> {
                    notifyItemRemoved(0)
                }
                isInserted -> {
                    notifyItemInserted(0)
                }
                isUpdated -> {
                    notifyItemChanged(0)
                }
            }
        }

    private var items: List<ScheduleEntryItem> = listOf()

    /**
     * Always stored truncated to the hour so it compares equal with getRoundedStartHour results.
     */
    var currentHour: LocalDateTime = LocalDateTime.now().atStartOfHour()
        set(value) {
            val hour = value.atStartOfHour()
            field = hour

            // Each item is rebuilt with a fresh currentHour flag because that flag is a val; copy
            // keeps firstItemOfHour unchanged.
            items = items.map {
                it.copy(
                    currentHour = getRoundedStartHour(it.scheduleEntry) == hour
                )
            }

            // Schedule rows start at adapter position 1 while the challenge card holds position 0.
            notifyItemRangeChanged(if (trainerChallenge == null) 0 else 1, items.size)
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScheduleViewHolder {
        // viewType is an ItemType ordinal returned by getItemViewType, so indexing values() maps
        // it back to the enum.
        val itemType = ItemType.values()[viewType]
        return when (itemType) {
            ItemType.TRAINER_CHALLENGE -> TrainerChallengeViewHolder(parent)
            else -> ScheduleItemViewHolder(parent)
        }
    }

    /**
     * Example: 5 items with a challenge set gives 6 positions.
     */
    override fun getItemCount(): Int = items.size + if (trainerChallenge != null) 1 else 0

    override fun onBindViewHolder(holder: ScheduleViewHolder, position: Int) {
        if (holder is ScheduleItemViewHolder) {
            onBindScheduleEntryItemViewHolder(holder, getAgendaItem(position))
        } else if (holder is TrainerChallengeViewHolder) {
            onBindTrainerChallengeViewHolder(holder)
        }
    }

    private fun onBindTrainerChallengeViewHolder(holder: TrainerChallengeViewHolder) {
        // Throws if trainerChallenge is null at bind time; this view type is only created for
        // position 0 while a challenge is set.
        val challenge = trainerChallenge ?: throw IllegalStateException("Binding trainer challenge VH with not challenge set")
        holder.bind(challenge)
    }

    private fun onBindScheduleEntryItemViewHolder(holder: ScheduleItemViewHolder, scheduleEntryItem: ScheduleEntryItem) {
        holder.bind(scheduleEntryItem)
        holder.itemView.also { view ->
            view.setOnClickListener(onScheduleEntryItemClickListener?.let {
                View.OnClickListener { _ ->
                    it.invoke(scheduleEntryItem)
                }
            })
        }
    }

    fun updateSchedule(schedule: ScheduleEntry) {
        // Matches an item by course id and course start date and replaces its entry in place; with
        // no match, only the full rebind happens.
        items.find { item ->
            schedule.course.let { course ->
                item.scheduleEntry.course.let { itemCourse ->
                    itemCourse.id == course.id && itemCourse.startDate == course.startDate
                }
            }
        }?.also { item ->
            item.scheduleEntry = schedule
        }
        notifyDataSetChanged()
    }

    fun updateList(newItems: Collection<ScheduleEntry>) {
        // Example: entries at 9:40, 9:10 and 10:05 form the group 9:00 [9:10, 9:40] and the group
        // 10:00 [10:05]; toSortedMap orders the groups by hour and fold joins them as 9:10 (first
        // of hour), 9:40, 10:05 (first of hour).
        val rawItems = newItems
            .groupBy { scheduleEntry -> getRoundedStartHour(scheduleEntry) }
            .mapValues { entry ->
                entry.value.sortedWith(
                    compareBy<ScheduleEntry> { schedule -> schedule.startTime }
                        .thenBy { schedule -> schedule.duration }
                )
            }
            .mapValues { entry -> getScheduleEntryItems(entry.value) }.toSortedMap()
            .entries
            .fold(mutableListOf<ScheduleEntryItem>()) { list, entry ->
                entry.value.also { newEntries ->
                    list.addAll(newEntries)
                }
                list
            }

        // Takes the first item in display order whose course is a Personal attended type with a
        // non-null note.
        val course = rawItems
            .firstOrNull { agendaItem ->
                agendaItem.scheduleEntry.course.courseStatus?.courseType.let { courseType ->
                    if (courseType is CourseTypeContainer.AttendedCourseType.Personal) {
                        courseType.courseStatusData?.note != null
                    } else {
                        false
                    }
                }
            }?.scheduleEntry?.course
        val note = (course?.courseStatus?.courseType as? CourseTypeContainer.AttendedCourseType.Personal)?.courseStatusData?.note
        val instructorId = course?.instructor?.id

        // The challenge is set only when some entry's trainer id equals that course's instructor
        // id and that trainer has a photo; otherwise it becomes null.
        if (course != null && note != null && instructorId != null) {
            this@ScheduleAdapter.trainerChallenge = rawItems.firstOrNull { it.scheduleEntry.trainer?.id == instructorId }
                ?.scheduleEntry?.trainer?.photo?.let { photo ->
                    TrainerChallenge(note, photo)
                }
        }
        else this@ScheduleAdapter.trainerChallenge = null

        // items is replaced after trainerChallenge is set, and the full redraw that follows picks
        // up both.
        this.items = rawItems
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0 && trainerChallenge != null) {
            ItemType.TRAINER_CHALLENGE.ordinal
        } else {
            ItemType.SCHEDULE_ITEM.ordinal
        }
    }

    /**
     * Converts an adapter position to an index in items, skipping the challenge card at position 0
     * when it is present.
     */
    private fun getAgendaItem(adapterPosition: Int): ScheduleEntryItem {
        return if (trainerChallenge != null) {
            items[adapterPosition - 1]
        } else {
            items[adapterPosition]
        }
    }

    private fun getRoundedStartHour(scheduleEntry: ScheduleEntry): LocalDateTime {
        // Entries without a start time fall under the hour of the current moment, read again on
        // each call.
        return (scheduleEntry.startTime ?: LocalDateTime.now()).atStartOfHour()
    }

    // Only the first entry of each hour group is flagged as firstItemOfHour
    private fun getScheduleEntryItems(scheduleEntries: List<ScheduleEntry>): List<ScheduleEntryItem> {
        return buildList {
            scheduleEntries.iterator().run {
                // Requires a non-empty list; groupBy in updateList only produces non-empty groups.
                val first = next()
                val isCurrentHour = currentHour == getRoundedStartHour(first)
                add(ScheduleEntryItem(first, isCurrentHour, true))
                // The remaining entries get firstItemOfHour false by default.
                addAll(asSequence().map { ScheduleEntryItem(it, currentHour == getRoundedStartHour(it)) })
            }
        }
    }
}
