/*
 * Holds a set of schedule filter choices (which club, two hide flags, three ID sets and a set of
 * status classes) and turns them into an Android Parcel and back. writeToParcel writes the fields
 * in a fixed order, each set as its size followed by its elements. CREATOR.createFromParcel reads
 * them back in that same order, so any change to one side must be mirrored in the other. The club
 * choice is a sealed type, either the user's main club or a specific club ID, and each variant has
 * its own creator.
 */
package com.mibemex.mobile.data.entity.schedule

import android.os.Parcel
import android.os.Parcelable
import com.mibemex.mobile.data.entity.CommonCourseStatus

data class ScheduleFilterPack(
    val clubFilter: ClubFilter,
    val hideGroupClasses: Boolean = false,
    val hidePersonalTrainings: Boolean = false,
    val personalTrainersIds: Set<Long> = emptySet(),
    val groupInstructorsIds: Set<Long> = emptySet(),
    val categoriesIds: Set<Long> = emptySet(),
    val shownReservationStatuses: Set<Class<out CommonCourseStatus>> = emptySet()
) :
    Parcelable {
    /**
     * Written with writeParcelable, which stores the concrete class name so readParcelable can
     * find the matching CREATOR.
     */
    sealed class ClubFilter : Parcelable {
        object UsersMainClub : ClubFilter() {
            @JvmField
            val CREATOR: Parcelable.Creator<UsersMainClub> = object : Parcelable.Creator<UsersMainClub> {
                override fun createFromParcel(parcel: Parcel): UsersMainClub {
                    // Consumes the marker int so the parcel position matches what writeToParcel
                    // wrote, then returns the single instance.
                    parcel.readInt()
                    return UsersMainClub
                }

                override fun newArray(size: Int): Array<UsersMainClub?> {
                    return arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)   // marker value, read and ignored when unparceling
            }
        }

        data class ClubId(val clubId: Long) : ClubFilter() {
            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<ClubId> = object : Parcelable.Creator<ClubId> {
                    override fun createFromParcel(parcel: Parcel): ClubId {
                        return ClubId(parcel.readLong())
                    }

                    override fun newArray(size: Int): Array<ClubId?> {
                        return arrayOfNulls(size)
                    }
                }
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // Only the ID is written, so createFromParcel reads back exactly one long.
                parcel.writeLong(clubId)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The club filter goes first, so it must also be read first in createFromParcel.
        parcel.writeParcelable(clubFilter, flags)
        // Booleans are stored as 1 or 0 and read back as != 0, so any nonzero value becomes true.
        parcel.writeInt(if (hideGroupClasses)1 else 0)
        parcel.writeInt(if(hidePersonalTrainings)1 else 0)
        // Size prefix: the set {5, 9} is written as 2, 5, 9.
        parcel.writeInt(personalTrainersIds.size)
        personalTrainersIds.forEach { parcel.writeLong(it) }
        parcel.writeInt(groupInstructorsIds.size)
        groupInstructorsIds.forEach { parcel.writeLong(it) }
        parcel.writeInt(categoriesIds.size)
        categoriesIds.forEach { parcel.writeLong(it) }
        parcel.writeInt(shownReservationStatuses.size)
        // Each status is a Class object, written through Java serialization.
        shownReservationStatuses.forEach { parcel.writeSerializable(it) }
    }

    companion object CREATOR : Parcelable.Creator<ScheduleFilterPack> {
        override fun createFromParcel(parcel: Parcel): ScheduleFilterPack {
            // This class's loader resolves the ClubFilter creators, and !! throws if a null club
            // filter was read.
            val clubFilter = parcel.readParcelable<ClubFilter>(
                ScheduleFilterPack::class.java.classLoader
            )!!
            val hideGroupClasses = parcel.readInt() != 0
            val hidePersonalTrainings = parcel.readInt() != 0
            val trainersSize = parcel.readInt()
            // Reads exactly the number of longs given by the prefix; an empty set reads zero.
            val personalTrainersIds: Set<Long> = List(trainersSize) {
                parcel.readLong()
            }.toSet()
            val groupInstructorsSize = parcel.readInt()
            val groupInstructorsIds : Set<Long> = List(groupInstructorsSize) {
                parcel.readLong()
            }.toSet()
            val categoriesIdsSize = parcel.readInt()
            val categoriesIds: Set<Long> = List(categoriesIdsSize) {
                parcel.readLong()
            }.toSet()
            val reservationStatusesSize = parcel.readInt()
            val shownReservationStatuses = List(reservationStatusesSize) {
                // The cast is not checked against the generic type at runtime.
                @Suppress("UNCHECKED_CAST")
                parcel.readSerializable() as Class<CommonCourseStatus>
            }.toSet()
            return ScheduleFilterPack(
                clubFilter,
                hideGroupClasses,
                hidePersonalTrainings,
                personalTrainersIds,
                groupInstructorsIds,
                categoriesIds,
                shownReservationStatuses
            )
        }

        /**
         * Part of the Parcelable.Creator contract; it returns an array of nulls of the given size.
         */
        override fun newArray(size: Int): Array<ScheduleFilterPack?> {
            return arrayOfNulls(size)
        }
    }
}
