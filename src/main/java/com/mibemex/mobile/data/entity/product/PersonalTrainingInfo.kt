/*
 * Models a personal-training product offer, read from JSON through a Moshi-generated adapter and
 * passed between Android components as a Parcelable. The constructor properties carrying data are
 * nullable with null defaults, so a missing JSON key becomes null. The @Transient properties after
 * trainer carry state outside the JSON model: a club name, club ids, a header-row flag and
 * training packages. writeToParcel and Creator.createFromParcel must walk the properties in the
 * same order with the same encoding. Changing the field order or the encoding on one side without
 * the other corrupts every value read after that point.
 */
package com.mibemex.mobile.data.entity.product

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass
import com.mibemex.mobile.utils.parcelableCreator

@JsonClass(generateAdapter = true)
data class PersonalTrainingInfo(
        val id: Long? = null,
        val trainerId: Long? = null,
        val trainerName: String? = null,
        val trainerMotto: String? = null,
        val aboutTrainer: String? = null,
        val trainerPhoto: String? = null,
        val trainingDuration: Int? = null,
        val timeValidity: Int? = null,
        val amount: Float? = null,
        val introductoryClass: Boolean? = null,
        val introductoryClassInclude: Boolean? = null,
        val gross: Float? = null,
        var trainer: Trainer? = null,
        @Transient var mainClubName: String? = null,
    @Transient var clubIds: HashSet<Long>? = null,
    @Transient var isHeaderItem:Boolean = false,
    @Transient var trainingPackages: ArrayList<TrainingPackage>? = null): Parcelable {

        /**
         * Each nullable non-string value is written as an int presence flag (0 = null, 1 =
         * present) followed by the value itself. For example, trainingDuration = 60 writes 1 then
         * 60, while null writes only 0.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                if (id == null) {
                        parcel.writeInt(0)
                } else {
                        parcel.writeInt(1)
                        parcel.writeLong(id)
                }
                if (trainerId == null) {
                        parcel.writeInt(0)
                } else {
                        parcel.writeInt(1)
                        parcel.writeLong(trainerId)
                }
                // Strings need no separate flag because writeString records null itself, and
                // readString returns it as null.
                parcel.writeString(trainerName)
                parcel.writeString(trainerMotto)
                parcel.writeString(aboutTrainer)
                parcel.writeString(trainerPhoto)

                if (trainingDuration == null) {
                        parcel.writeInt(0)
                } else {
                        parcel.writeInt(1)
                        parcel.writeInt(trainingDuration)
                }
                if (timeValidity == null) {
                        parcel.writeInt(0)
                } else {
                        parcel.writeInt(1)
                        parcel.writeInt(timeValidity)
                }
                if (amount == null) {
                        parcel.writeInt(0)
                } else {
                        parcel.writeInt(1)
                        parcel.writeFloat(amount)
                }
        // A nullable Boolean takes two ints: the presence flag, then 1 for true or 0 for false. So
        // false writes 1, 0 and null writes just 0.
        if (introductoryClass == null) {
                parcel.writeInt(0)
        } else {
                parcel.writeInt(1)
                parcel.writeInt(if (introductoryClass) 1 else 0)
        }
        if (introductoryClassInclude == null) {
                parcel.writeInt(0)
        } else {
                parcel.writeInt(1)
                parcel.writeInt(if (introductoryClassInclude) 1 else 0)
        }
                if (gross == null) {
                        parcel.writeInt(0)
                } else {
                        parcel.writeInt(1)
                        parcel.writeFloat(gross)
                }
                // Trainer is flattened in place through its own writeToParcel rather than
                // writeParcelable, so no class name is stored. The reader must therefore rebuild
                // it directly through the Trainer creator.
                if (trainer == null) {
                        parcel.writeInt(0)
                } else {
                        parcel.writeInt(1)
                        trainer?.writeToParcel(parcel, flags)
                }

                parcel.writeString(mainClubName)

                // The set is written as a flag, then its size, then each id, so {3, 7} writes 1, 2
                // and then the two longs. The order in which the ids come out does not matter,
                // because the reader rebuilds them into a HashSet.
                if (clubIds == null) {
                        parcel.writeInt(0)
                } else {
                        parcel.writeInt(1)
                        parcel.writeInt(clubIds!!.size)
                        clubIds!!.forEach { id -> parcel.writeLong(id) }
                }

                // isHeaderItem is non-null, so it has no presence flag, only the 1 or 0.
                parcel.writeInt(if (isHeaderItem) 1 else 0)

                // Each package goes through writeParcelable, which also stores the element's class
                // so the reader can find its creator.
                if (trainingPackages == null) {
                        parcel.writeInt(0)
                } else {
                        parcel.writeInt(1)
                        parcel.writeInt(trainingPackages!!.size)
                        trainingPackages!!.forEach { trainingPackage ->  parcel.writeParcelable(trainingPackage, flags)}
                }
        }

        /**
         * Returns 0 because none of the written values are file descriptors.
         */
        override fun describeContents(): Int {
                return 0
        }

        /**
         * Kotlin evaluates constructor arguments left to right, so each read consumes the parcel
         * in the same order writeToParcel filled it. Every argument sits in its constructor
         * position, which keeps the positional call correct.
         */
        class Creator : Parcelable.Creator<PersonalTrainingInfo> {
                override fun createFromParcel(parcel: Parcel): PersonalTrainingInfo {
                        return PersonalTrainingInfo(
                                if (parcel.readInt() == 0) null else parcel.readLong(),
                                if (parcel.readInt() == 0) null else parcel.readLong(),
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString(),
                                if (parcel.readInt() == 0) null else parcel.readInt(),
                                if (parcel.readInt() == 0) null else parcel.readInt(),
                                if (parcel.readInt() == 0)null else parcel.readFloat(),
                                if (parcel.readInt() == 0) null else parcel.readInt()!=0,
                                if (parcel.readInt() == 0) null else parcel.readInt()!=0,
                                if (parcel.readInt() == 0)null else parcel.readFloat(),
                                if (parcel.readInt() == 0)null else parcelableCreator<Trainer>().createFromParcel(parcel),
                                parcel.readString(),
                                if (parcel.readInt() == 0)null else kotlin.run { val size: Int = parcel.readInt()
                                    HashSet<Long>(size).apply {
                                        repeat(size) {
                                            add(parcel.readLong()) } } },
                                parcel.readInt()!=0,
                                if (parcel.readInt() == 0)null else kotlin.run { val size: Int = parcel.readInt()
                                    ArrayList<TrainingPackage>(size).apply {
                                        // Packages are loaded with this class's class loader. Any
                                        // null that readParcelable returns is skipped, so the list
                                        // can end up shorter than the size that was read.
                                        repeat(size) { parcel.readParcelable<TrainingPackage>(PersonalTrainingInfo::class.java.classLoader)
                                                        ?.let { e -> add(e) } } } } )
                }

                /**
                 * Allocates the typed array Android asks for when it unparcels arrays of this
                 * type.
                 */
                override fun newArray(size: Int): Array<PersonalTrainingInfo?> {
                        return arrayOfNulls(size)
                }
        }

        companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<PersonalTrainingInfo> = Creator()
        }


}
