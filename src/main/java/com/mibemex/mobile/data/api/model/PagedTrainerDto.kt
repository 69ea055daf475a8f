/*
 * Wraps a list of TrainerDto in a Parcelable whose parcel form is the element count followed by
 * each trainer's own parcel form. CREATOR reads it back in the same order, and Moshi generates its
 * JSON adapter.
 */
package com.mibemex.mobile.data.api.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class PagedTrainerDto(
    val content: List<TrainerDto>
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // An empty list writes only 0 and reads back as an empty list.
        dest.writeInt(content.size)
        content.forEach { it.writeToParcel(dest, flags) }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PagedTrainerDto> {
            override fun createFromParcel(source: Parcel): PagedTrainerDto {
                val size = source.readInt()
                val content = ArrayList<TrainerDto>(size)
                repeat(size) {
                    // Each element is rebuilt by TrainerDto.CREATOR, which must consume exactly
                    // what writeToParcel wrote for it; otherwise later elements read shifted data.
                    content.add(TrainerDto.CREATOR.createFromParcel(source))
                }
                return PagedTrainerDto(content)
            }

            override fun newArray(size: Int): Array<PagedTrainerDto?> = arrayOfNulls(size)
        }
    }
}
