/*
 * Carries one pass record with its clubs, dates, amounts, statuses and optional actions, and turns
 * it into an Android Parcel and back. A Parcel stores no field names, so writeToParcel and
 * CREATOR.createFromParcel must handle fields in the same order, and adding or moving a field
 * means changing both. Nullable numbers, booleans and actions are each preceded by an int flag: 0
 * for null, 1 for present.
 */
package com.mibemex.mobile.data.api.model

import android.os.Parcel
import android.os.Parcelable
import com.mibemex.mobile.data.entity.BaseEntity
import com.mibemex.mobile.data.entity.pass.Pass
import com.mibemex.mobile.data.entity.pass.PassStatus
import com.mibemex.mobile.data.entity.payments.PaymentMethodType
import com.mibemex.mobile.utils.parcelableCreator

data class PassDto(
    val id: Long = 0,

    val passName: String? = null,

    val passType: String? = null,

    val clubNames: List<String>,

    val fromDay: String? = null,

    val endDate: String? = null,

    val dateOfNextPayment: String? = null,

    val priceDuringFreeze: Double? = null,

    val monthlyFee: Double? = null,

    val debtAmount: Double? = null,

    val passStatus: PassStatus = PassStatus.ACTIVE,

    val paymentStatus: Pass.PassPaymentStatus,

    val paymentMethod: String? = PaymentMethodType.DIRECT_DEBIT.value,

    val actions: PassAction? = null,

    val contract: Boolean? = false,

    val allClubsAccess: Boolean? = false
) : BaseEntity, Parcelable {

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Android framework looks up by name
         * when unparceling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PassDto> = object : Parcelable.Creator<PassDto> {
            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                // Reads in write order. A null club list or status name fails the !! checks, and a
                // name that matches no enum constant makes valueOf throw IllegalArgumentException.
                PassDto(
                    id = readLong(),
                    passName = readString(),
                    passType = readString(),
                    clubNames = createStringArrayList()!!,
                    fromDay = readString(),
                    endDate = readString(),
                    dateOfNextPayment = readString(),
                    priceDuringFreeze = if (readInt() == 0) null else readDouble(),
                    monthlyFee = if (readInt() == 0) null else readDouble(),
                    debtAmount = if (readInt() == 0) null else readDouble(),
                    passStatus = PassStatus.valueOf(readString()!!),
                    paymentStatus = Pass.PassPaymentStatus.valueOf(readString()!!),
                    paymentMethod = readString(),
                    actions = if (readInt() == 0) null else parcelableCreator<PassAction>().createFromParcel(parcel),
                    contract = if (readInt() == 0) null else readInt() != 0,
                    allClubsAccess = if (readInt() == 0) null else readInt() != 0,
                )
            }

            override fun newArray(size: Int): Array<PassDto?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(id)
        writeString(passName)
        writeString(passType)
        writeStringList(clubNames)
        writeString(fromDay)
        writeString(endDate)
        writeString(dateOfNextPayment)
        // For example, monthlyFee = 49.0 writes int 1 and then double 49.0, while null writes a
        // single int 0. The ?: branch runs only on null, because let otherwise returns Unit.
        priceDuringFreeze?.let {
            writeInt(1)
            writeDouble(it)
        } ?: writeInt(0)
        monthlyFee?.let {
            writeInt(1)
            writeDouble(it)
        } ?: writeInt(0)
        debtAmount?.let {
            writeInt(1)
            writeDouble(it)
        } ?: writeInt(0)
        // Enums travel as constant names, so renaming a constant breaks reading of parcels written
        // before the rename.
        writeString(passStatus.name)
        writeString(paymentStatus.name)
        writeString(paymentMethod)
        // The nested PassAction writes itself right after the flag. On reading, the parcel is
        // passed to the PassAction creator at that same position.
        actions?.let {
            writeInt(1)
            actions.writeToParcel(this, flags)
        } ?: writeInt(0)
        // A boolean takes two ints: contract = false writes 1 and then 0, so a lone 0 still means
        // null.
        contract?.let {
            writeInt(1)
            writeInt(if (contract) 1 else 0)
        } ?: writeInt(0)
        allClubsAccess?.let {
            writeInt(1)
            writeInt(if (allClubsAccess) 1 else 0)
        } ?: writeInt(0)
    }
}
