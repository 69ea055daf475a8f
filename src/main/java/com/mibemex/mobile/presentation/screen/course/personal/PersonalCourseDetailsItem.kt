/*
 * Holds the IDs, display details and attendance controls of one personal course entry, and
 * flattens them to an Android Parcel and back by hand. The write method and the Parcel constructor
 * both walk the fields in declaration order, so they must change together. Each nullable number or
 * boolean goes out as an int presence flag, 0 for null and 1 otherwise, followed by its value.
 * Strings, string lists and dates use the Parcel methods' own null handling, and CREATOR is how
 * the platform rebuilds the item through the constructor.
 */
package com.mibemex.mobile.presentation.screen.course.personal

import android.os.Parcel
import android.os.Parcelable

import org.threeten.bp.LocalDateTime

data class PersonalCourseDetailsItem(
    // IDs
    val courseId: Long?,
    val memberProductId: Long?,
    val memberTrainingId: Long?,
    val scheduledTrainingId: Long?,

    // General
    val backgroundImageUrl: String?,
    val trainerId: Long?,
    val trainerName: String?,
    val trainerAvatarUrl: String?,
    val startDateTime: LocalDateTime?,
    val endDateTime: LocalDateTime?,

    // Details
    val placeName: String?,
    val basicInformation: List<String>?,
    val additionalCourses: List<String>?,

    // Controls
    val availableTrainingsLeft: Int?,
    val attended: Boolean?,
    val attendanceToggleable: Boolean?
) : Parcelable {
    /**
     * Reads in the same order the write method writes. A leading 0 means null, and no value
     * follows it: ints 1 then 42 give courseId 42, while a lone 0 gives null and the next int
     * already belongs to memberProductId. For booleans the second int is compared with 0, so any
     * nonzero value reads as true.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readSerializable() as LocalDateTime?,
        parcel.readSerializable() as LocalDateTime?,
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.createStringArrayList(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The presence flag has to be written even for null so the reader stays aligned with the
        // following fields.
        if (courseId == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeLong(courseId)
        }

        if (memberProductId == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeLong(memberProductId)
        }

        if (memberTrainingId == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeLong(memberTrainingId)
        }

        if (scheduledTrainingId == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeLong(scheduledTrainingId)
        }

        // writeString accepts null itself, so no flag is needed here.
        parcel.writeString(backgroundImageUrl)

        if (trainerId == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeLong(trainerId)
        }

        parcel.writeString(trainerName)
        parcel.writeString(trainerAvatarUrl)
        // The threeten LocalDateTime is stored as a Serializable, and the constructor casts it
        // back, so null survives the round trip.
        parcel.writeSerializable(startDateTime)
        parcel.writeSerializable(endDateTime)
        parcel.writeString(placeName)
        // A null list is written as a marker that createStringArrayList turns back into null.
        parcel.writeStringList(basicInformation)
        parcel.writeStringList(additionalCourses)

        if (availableTrainingsLeft == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(availableTrainingsLeft)
        }

        if (attended == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            // After the flag the boolean becomes 1 or 0, giving three possible encodings: 0, 1
            // then 0, or 1 then 1.
            parcel.writeInt(if (attended) 1 else 0)
        }

        if (attendanceToggleable == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(if (attendanceToggleable) 1 else 0)
        }
    }

    /**
     * The item holds no file descriptors, so there are no special content flags.
     */
    override fun describeContents(): Int = 0

    /**
     * Named CREATOR so that Android finds it as the static creator field when unparceling this
     * class.
     */
    companion object CREATOR : Parcelable.Creator<PersonalCourseDetailsItem> {
        override fun createFromParcel(parcel: Parcel): PersonalCourseDetailsItem {
            return PersonalCourseDetailsItem(parcel)
        }

        override fun newArray(size: Int): Array<PersonalCourseDetailsItem?> {
            return arrayOfNulls(size)
        }
    }
}
