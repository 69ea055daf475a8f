/*
 * Exposes a paged invoice list with its loading state, a preloader flag and one-shot user messages
 * for the profile documents screen, plus actions that download an invoice or the parental consent
 * form into downloadDir.
 */
package com.mibemex.mobile.presentation.screen.profile.document

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import com.mibemex.mobile.data.entity.Invoice
import com.mibemex.mobile.utils.paging.LoadingState
import java.io.File

interface ProfileDocumentsViewModel {

    var downloadDir: File?

    val invoicesLiveData: LiveData<PagedList<Invoice>>
    val loadingState: LiveData<LoadingState>
    val topLayerPreloaderVisible: LiveData<Boolean>
    val showUserMessage: LiveData<UserMessage>
    val isUserUnderage: Boolean

    fun downloadInvoice(invoice: Invoice)
    fun downloadParentalConsent()
    fun refreshInvoices()
    fun retryInvoices()

    /**
     * Outcomes of a download; the success variants carry the name the file was finally saved
     * under, which may include a duplicate counter.
     */
    sealed class UserMessage {
        data class INVOICE_DOWNLOAD_SUCCESS(val fileName: String): UserMessage()
        object INVOICE_DOWNLOAD_FAIL: UserMessage()
        data class PARENTAL_CONSENT_DOWNLOAD_SUCCESS(val fileName: String): UserMessage()
        object PARENTAL_CONSENT_DOWNLOAD_FAIL: UserMessage()
    }
}
