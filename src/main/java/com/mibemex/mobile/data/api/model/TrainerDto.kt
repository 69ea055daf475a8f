/*
 * Holds a trainer profile and moves it between Android components through a hand-written Parcel
 * format. The outer type and its four nested Parcelable types each write their fields in a fixed
 * order in writeToParcel and read them back in that same order in their CREATOR. The outer writer
 * and creator call the nested ones directly for its course list, club, photos and pictograms.
 * Nullable numbers and lists get an int flag first (1 present, 0 absent), while nullable strings
 * use Parcel's own null handling. Any field change must be made in both a writer and its matching
 * creator.
 */
package com.mibemex.mobile.data.api.model

import android.os.Parcel
import android.os.Parcelable
import com.mibemex.mobile.data.api.adapters.DebugNullBoolean
import com.mibemex.mobile.data.api.adapters.DebugNullTrainerPosition
import com.mibemex.mobile.data.entity.base.Entity
import com.squareup.moshi.JsonClass

/**
 * Implements Entity keyed by id. courses, club and additionalCourses are non-null and always
 * written in full, while profilePhotos and pictograms may be null and carry a presence flag in the
 * parcel.
 */
data class TrainerDto(
    override val id: Long,
    val name: String,
    val surname: String,
    @DebugNullBoolean val accredited: Boolean,
    @DebugNullTrainerPosition val trainerPosition: Position,
    val about: String?,
    val motto: String?,
    val courses: List<Course>,
    val club: ClubOffer,
    val additionalCourses: List<String>,
    val photo: String?,
    val profilePhotos: List<ProfilePhoto>?,
    val pictograms: List<Pictogram>?,
) : Entity<Long>, Parcelable {

    /**
     * Parceled by its name string and restored with valueOf, so renaming or removing a constant
     * makes a parcel holding the old name throw IllegalArgumentException when read.
     */
    enum class Position {
        TRAINER,
    }

    /**
     * instructorId and isChecked are var, so they can change after creation; both are written to
     * the parcel, so a changed value survives the round trip.
     */
    @JsonClass(generateAdapter = true)
    data class Course(
        val id: Long,
        val description: String,
        val active: Boolean,
        var instructorId: Long? = null, // указывает на то какой инструктор может проводить данный курс
        var isChecked: Boolean = false,
    ) : Parcelable {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Course> = object : Parcelable.Creator<Course> {
                override fun createFromParcel(parcel: Parcel): Course {

                    // Reads id, description, active as an int, a presence flag then instructorId,
                    // then isChecked. A null description would fail on the non-null assertion.
                    return Course(
                        parcel.readLong(),
                        parcel.readString()!!,
                        parcel.readInt() != 0,
                        if (parcel.readInt() == 0) null else parcel.readLong(),
                        parcel.readInt() != 0
                    )

                }

                override fun newArray(size: Int): Array<out Course?> {
                    // Returns an empty array of the requested size for Parcel's array support; it
                    // does not read from the parcel.
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {

            out.writeLong(id)
            out.writeString(description)
            out.writeInt(if (active) 1 else 0)
            // With instructorId = 7 this writes 1 and then 7L. With null it writes only 0, and the
            // creator then reads just the flag and no long.
            instructorId?.let {
                out.writeInt(1)
                out.writeLong(it)
            } ?: out.writeInt(0)
            out.writeInt(if (isChecked) 1 else 0)
        }
    }

    @JsonClass(generateAdapter = true)
    data class ClubOffer(
        val id: Long,
        val name: String,
        val city: String?,
        val startDay: String?,
        val latitude: Double?,
        val longitude: Double?,
    ) : Parcelable {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ClubOffer> = object : Parcelable.Creator<ClubOffer> {
                override fun createFromParcel(parcel: Parcel): ClubOffer {
                    // name is forced non-null, while city and startDay are nullable strings read
                    // as written. Each coordinate is read after its own presence flag.
                    return ClubOffer(
                        parcel.readLong(),
                        parcel.readString()!!,
                        parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readDouble(),
                        if (parcel.readInt() == 0) null else parcel.readDouble()
                    )
                }

                override fun newArray(size: Int): Array<out ClubOffer?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeLong(id)
            out.writeString(name)
            out.writeString(city)
            out.writeString(startDay)
            // Each coordinate gets its own flag, so a club with latitude but no longitude writes
            // 1, the double, then 0.
            latitude?.let {
                out.writeInt(1)
                out.writeDouble(it)
            } ?: out.writeInt(0)
            longitude?.let {
                out.writeInt(1)
                out.writeDouble(it)
            } ?: out.writeInt(0)
        }
    }

    @JsonClass(generateAdapter = true)
    data class ProfilePhoto(
        val main: Boolean,
        val position: Int,
        val url: String
    ) : Parcelable {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ProfilePhoto> = object : Parcelable.Creator<ProfilePhoto> {
                override fun createFromParcel(parcel: Parcel): ProfilePhoto {
                    // main comes back from an int, where any non-zero value means true, followed
                    // by position and a non-null url.
                    return ProfilePhoto(
                        parcel.readInt() != 0,
                        parcel.readInt(),
                        parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<out ProfilePhoto?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(if (main) 1 else 0)
            out.writeInt(position)
            out.writeString(url)
        }

    }

    @JsonClass(generateAdapter = true)
    data class Pictogram(
        val name: String,
        val position: Int,
        val url: String
    ) : Parcelable {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Pictogram> = object : Parcelable.Creator<Pictogram> {
                override fun createFromParcel(parcel: Parcel): Pictogram {
                    // Both name and url must be non-null on read, or the assertion throws.
                    return Pictogram(
                        parcel.readString()!!,
                        parcel.readInt(),
                        parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<out Pictogram?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(name)
            out.writeInt(position)
            out.writeString(url)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TrainerDto> = object : Parcelable.Creator<TrainerDto> {
            override fun createFromParcel(parcel: Parcel): TrainerDto {
                // Field order here must match writeToParcel exactly. Nested records are read
                // inline through their creators, so the stream holds no class names for them.
                return TrainerDto(
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    Position.valueOf(parcel.readString()!!),
                    parcel.readString(),
                    parcel.readString(),
                    ArrayList<Course>().apply {
                        // The count written before the courses decides how many Course records are
                        // read next.
                        val length = parcel.readInt()
                        repeat(length) { _ ->
                            add(Course.CREATOR.createFromParcel(parcel))
                        }
                    },
                    ClubOffer.CREATOR.createFromParcel(parcel),
                    parcel.createStringArrayList()!!,
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else ArrayList<ProfilePhoto>().apply {
                        val length = parcel.readInt()
                        repeat(length) { _ ->
                            add(ProfilePhoto.CREATOR.createFromParcel(parcel))
                        }
                    },
                    if (parcel.readInt() == 0) null else ArrayList<Pictogram>().apply {
                        val length = parcel.readInt()
                        repeat(length) { _ ->
                            add(Pictogram.CREATOR.createFromParcel(parcel))
                        }
                    }
                )
            }

            override fun newArray(size: Int): Array<out TrainerDto?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(name)
        out.writeString(surname)
        out.writeInt(if (accredited) 1 else 0)
        // The enum is stored by name, not ordinal, which is why the creator uses valueOf.
        out.writeString(trainerPosition.name)
        out.writeString(about)
        out.writeString(motto)
        // For two courses this writes int 2 and then two Course records back to back, each in
        // Course's own field order.
        out.writeInt(courses.size)
        courses.forEach { it.writeToParcel(out, flags) }
        club.writeToParcel(out, flags)
        // Paired with createStringArrayList in the creator. The list is non-null here, so the
        // creator's non-null assertion holds for parcels written by this method.
        out.writeStringList(additionalCourses)
        out.writeString(photo)
        // A null list writes a single 0. An empty list writes 1 and then 0. After reading, null
        // and empty stay different.
        profilePhotos?.let {
            out.writeInt(1)
            out.writeInt(it.size)
            it.forEach { it.writeToParcel(out, flags) }
        } ?: out.writeInt(0)
        // Same flag, count and records layout as profilePhotos. It comes last, so it is the final
        // data the creator reads.
        pictograms?.let {
            out.writeInt(1)
            out.writeInt(it.size)
            it.forEach { it.writeToParcel(out, flags) }
        } ?: out.writeInt(0)
    }
}
