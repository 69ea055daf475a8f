/*
 * Backs the profile documents screen by delegating invoice paging, refresh and retry to the object
 * returned by myInvoicesInteractor, which is created lazily on first use. Each download shows the
 * preloader and requests the file through the api. On success the bytes are written into
 * downloadDir under a name no existing file there uses, then a success message is posted. Any API
 * or write failure hides the preloader and posts the matching failure message. With downloadDir
 * null, the duplicate check finds nothing and the file is created from the bare name.
 */
package com.mibemex.mobile.presentation.screen.profile.document

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.data.api.handleApiResponse
import com.mibemex.mobile.data.api.utils.createLiveData
import com.mibemex.mobile.data.auth.UserSession
import com.mibemex.mobile.data.entity.Invoice
import com.mibemex.mobile.domain.interactor.invoice.MyInvoicesInteractor
import com.mibemex.mobile.presentation.screen.profile.document.ProfileDocumentsViewModel.UserMessage
import com.mibemex.mobile.utils.livedata.SingleLiveEvent
import java.io.File

class ProfileDocumentsViewModelImpl(
    private val api: Api,
    private val myInvoicesInteractor: MyInvoicesInteractor,
    private val userSession: UserSession
) : ViewModel(),
    ProfileDocumentsViewModel {

    override var downloadDir: File? = null

    /**
     * Lazy, so get() runs once and every paging member below shares that single instance.
     */
    private val myInvoices by lazy { myInvoicesInteractor.get() }

    override val invoicesLiveData by lazy { myInvoices.pagedList }
    override val loadingState by lazy { myInvoices.loadingState }
    override val topLayerPreloaderVisible = MutableLiveData<Boolean>().also { it.value = false }
    override val showUserMessage = SingleLiveEvent<UserMessage>()
    /**
     * A null member counts as not underage.
     */
    override val isUserUnderage: Boolean
        get() = userSession.member?.underage == true


    override fun downloadInvoice(invoice: Invoice) {
        topLayerPreloaderVisible.value = true
        val downloadResponseLiveData = api.downloadInvoice(invoice.id).createLiveData()
        downloadResponseLiveData.handleApiResponse({ response ->
            val fileName = baseFileName(response.expectedFileName) ?: "MibeMex invoice.pdf"
            saveDownloadedFile(fileName, response.responseBody.bytes(), false)
        }, {
            topLayerPreloaderVisible.value = false
            showUserMessage.value = UserMessage.INVOICE_DOWNLOAD_FAIL
        })
    }

    override fun downloadParentalConsent() {
        topLayerPreloaderVisible.value = true
        val downloadResponseLiveData = api.downloadParentalConsent().createLiveData()
        downloadResponseLiveData.handleApiResponse({ response ->
            val fileName = baseFileName(response.expectedFileName) ?: "MibeMex_parental_consent.pdf"
            // The true flag makes saveDownloadedFile post the parental consent messages instead of
            // the invoice ones.
            saveDownloadedFile(fileName, response.responseBody.bytes(), true)
        }, {
            topLayerPreloaderVisible.value = false
            showUserMessage.value = UserMessage.PARENTAL_CONSENT_DOWNLOAD_FAIL
        })
    }

    override fun refreshInvoices() {
        myInvoices.invalidate()
    }

    override fun retryInvoices() {
        myInvoices.retry()
    }

    private fun saveDownloadedFile(fileName: String, byteArray: ByteArray, isParentalConsent: Boolean) {
        try {
            // Null means the first attempt uses the name without a suffix.
            var duplicateCounter: Int? = null
            var actualFileName = addSuffixToFilename(fileName, duplicateCounter)
            // Bump the counter until no file with that name exists in the download directory
            while (downloadDir?.listFiles()?.any { it.name == actualFileName } == true) {
                // Example: if "bill.pdf" exists, the counter becomes 1 and "bill (1).pdf" is
                // tried, then "bill (2).pdf", and so on.
                duplicateCounter = (duplicateCounter ?: 0) + 1
                actualFileName = addSuffixToFilename(fileName, duplicateCounter)
            }

            val file = File(downloadDir, actualFileName)
            file.writeBytes(byteArray)

            topLayerPreloaderVisible.value = false

            if (isParentalConsent) {
                showUserMessage.value = UserMessage.PARENTAL_CONSENT_DOWNLOAD_SUCCESS(actualFileName)
            } else {
                showUserMessage.value = UserMessage.INVOICE_DOWNLOAD_SUCCESS(actualFileName)
            }

        } catch (e: Exception) {
            // On a write error the preloader is hidden and a failure message is posted.
            Log.e("documents_view_model", e.localizedMessage, e)
            topLayerPreloaderVisible.value = false
            showUserMessage.value = if (isParentalConsent) UserMessage.PARENTAL_CONSENT_DOWNLOAD_FAIL else UserMessage.INVOICE_DOWNLOAD_FAIL
        }
    }

    private fun baseFileName(name: String?): String? {
        // File.name keeps only the part after the last separator, so "../x/a.pdf" becomes "a.pdf";
        // blank, "." and ".." give null so the caller's default applies.
        return name?.let { File(it).name }
            ?.takeIf { it.isNotBlank() && it != "." && it != ".." }
    }

    private fun addSuffixToFilename(name: String, suffix: Int?): String {
        return if (suffix != null) {
            // The suffix goes before the last dot, so "a.tar.gz" with 2 gives "a.tar (2).gz".
            // Without a dot both substring calls return the whole name and no extension is
            // appended, so "README" with 1 gives "README (1)".
            val extension = name.substringAfterLast(".")
            "${name.substringBeforeLast(".")} ($suffix)${if (name.contains(".")) ".$extension" else ""}"
        } else name
    }
}
