/*
 * Pairs a TrainerDto with a fixed selection flag, which cannot be changed after construction. The
 * pair is Parcelable: the trainer writes its own parcel data first, and the flag follows as an
 * int.
 */
package com.mibemex.mobile.data.entity

import android.os.Parcel
import android.os.Parcelable
import com.mibemex.mobile.data.api.model.TrainerDto
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SelectedPersonalTrainer(
    val personalTrainer: TrainerDto,
    val selected: Boolean
) : BaseEntity, Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        personalTrainer.writeToParcel(parcel, flags)
        parcel.writeInt(if (selected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SelectedPersonalTrainer> {
        override fun createFromParcel(parcel: Parcel): SelectedPersonalTrainer {
            // Reads the trainer before the int, matching the write order; any nonzero int reads
            // back as selected.
            return SelectedPersonalTrainer(TrainerDto.CREATOR.createFromParcel(parcel), parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<SelectedPersonalTrainer?> {
            return arrayOfNulls(size)
        }
    }
}
