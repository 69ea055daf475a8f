/*
 * Implements the account-editing view model by delegating to the profile, update, password and
 * avatar interactors and to the member cache. The profile LiveData is loaded on construction and
 * reloaded by refreshProfile, including after an email update. Avatar upload takes two steps:
 * saveSelectedPhotoIntoFile stores a path in imageFilePath and signals selectedPhotoFileSaved,
 * then compressAndUploadPhoto compresses that file and uploads it.
 */
package com.mibemex.mobile.presentation.screen.profile.account

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.auth.UserSession
import com.mibemex.mobile.data.cache.impl.MemberCache
import com.mibemex.mobile.data.entity.Member
import com.mibemex.mobile.data.entity.registration.InvoiceAddress
import com.mibemex.mobile.data.entity.registration.PayerAddress
import com.mibemex.mobile.domain.interactor.account.AddAvatarInteractor
import com.mibemex.mobile.domain.interactor.account.ChangePasswordInteractor
import com.mibemex.mobile.domain.interactor.account.GetProfileInteractor
import com.mibemex.mobile.domain.interactor.account.UpdateProfileInteractor
import com.mibemex.mobile.utils.compressImageFile
import com.mibemex.mobile.utils.livedata.observeOnce
import com.mibemex.mobile.utils.saveSelectedPhotoIntoFile
import java.io.File

class EditAccountViewModelImpl(
    private val getProfileInteractor: GetProfileInteractor,
    private val userSession: UserSession,
    private val addAvatarInteractor: AddAvatarInteractor,
    private val updateProfileInteractor: UpdateProfileInteractor,
    private val changePasswordInteractor: ChangePasswordInteractor,
    private val memberCache: MemberCache
) : ViewModel(),
    EditAccountViewModel {

    override var imageFilePath: String? = null

    /**
     * Starts loading as soon as the view model is built, copying the interactor's emission into
     * this LiveData so observers get it without calling refreshProfile.
     */
    override val profile = MutableLiveData<Resource<Member>>().apply {
        getProfileInteractor
            .getProfile(true)
            .observeOnce { value = it }
    }

    /**
     * Writes into the same profile LiveData, so existing observers receive the new result.
     */
    override fun refreshProfile() {
        getProfileInteractor
            .getProfile(true)
            .observeOnce { profile.value = it }
    }

    override fun updateEmail(newEmail: String): LiveData<Resource<Void>>? =
        updateProfileInteractor.updateEmail(newEmail)?.also {
            // When the update LiveData emits, the profile is fetched again so the screen picks up
            // the changed email.
            it.observeOnce {
                refreshProfile()
            }
        }

    override fun changePassword(oldPassword: String, newPassword: String) =
        changePasswordInteractor.changePassword(oldPassword, newPassword)

    override fun changeInvoiceAddress(invoiceAddress: InvoiceAddress) =
        updateProfileInteractor.changeInvoiceAddress(invoiceAddress)

    override fun changePayerAddress(payerAddress: PayerAddress) =
        updateProfileInteractor.changePayerAddress(payerAddress)

    /**
     * Reads the cached member, not the profile LiveData, so it returns null when the cache holds
     * nothing.
     */
    override fun getInvoiceAddress(): InvoiceAddress? {
        return  memberCache.get()?.invoiceAddress
    }

    override fun getPayerAddress(): PayerAddress? {
        return  memberCache.get()?.payerAddress
    }

    override val token: String?
        get() = userSession.authData?.accessToken

    override val selectedPhotoFileSaved = MutableLiveData<Unit>()

    override val uploadPhotoError = MutableLiveData<String>()

    override fun saveSelectedPhotoIntoFile(
        data: Intent?,
        contentResolver: ContentResolver
    ) {
        saveSelectedPhotoIntoFile(
            data,
            contentResolver,
            { savedPhotoFilePath ->
                imageFilePath = savedPhotoFilePath
                // Set after imageFilePath so observers reacting to this signal can already read
                // the new path.
                selectedPhotoFileSaved.value = Unit
            },
            { errorMessage ->
                uploadPhotoError.value = errorMessage
            },
        )
    }

    override fun compressAndUploadPhoto(context: Context): LiveData<Resource<Void>> {
        // Expects imageFilePath from an earlier saveSelectedPhotoIntoFile; it is replaced by the
        // compressed file's path, which is what gets uploaded.
        imageFilePath = context.compressImageFile(imageFilePath)
        return addAvatarInteractor.addAvatar(File(imageFilePath))
    }
}
