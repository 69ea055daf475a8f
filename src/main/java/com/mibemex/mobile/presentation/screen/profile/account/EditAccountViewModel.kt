/*
 * Declares what the account-editing screen uses: the profile and photo state it observes, and
 * calls that change the email, password, payer and invoice addresses and the avatar. Request calls
 * return LiveData of Resource to observe, and several may return null instead.
 */
package com.mibemex.mobile.presentation.screen.profile.account

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.entity.Member
import com.mibemex.mobile.data.entity.registration.InvoiceAddress
import com.mibemex.mobile.data.entity.registration.PayerAddress

interface EditAccountViewModel {
    val token: String?
    val profile: LiveData<Resource<Member>>
    val uploadPhotoError: LiveData<String>

    fun compressAndUploadPhoto(context: Context): LiveData<Resource<Void>>

    /**
     * A null result means no LiveData was produced, so callers must check before observing.
     */
    fun updateEmail(newEmail: String): LiveData<Resource<Void>>?

    var imageFilePath: String?

    val selectedPhotoFileSaved: LiveData<Unit>

    fun saveSelectedPhotoIntoFile(
        data: Intent?,
        contentResolver: ContentResolver
    )

    fun refreshProfile()

    fun changePassword(oldPassword: String, newPassword: String): LiveData<Resource<Void>>

    fun changeInvoiceAddress(invoiceAddress: InvoiceAddress): LiveData<Resource<Void>>?

    fun changePayerAddress(payerAddress: PayerAddress): LiveData<Resource<Void>>?

    fun getInvoiceAddress(): InvoiceAddress?

    fun getPayerAddress(): PayerAddress?
}
