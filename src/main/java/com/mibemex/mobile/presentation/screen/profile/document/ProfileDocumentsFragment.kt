/*
 * Shows the user's invoices in a paged list and, for underage users, a parental consent download
 * entry, with every screen change driven by view-model LiveData. Before any download, the storage
 * write permission is checked. If it is missing, the download is remembered in fragment state and
 * replayed from onRequestPermissionsResult once the permission is granted. The loading state both
 * toggles the full-screen loader and feeds the adapter's list footer. A finished load then picks
 * between the invoice header, the consent section and the empty screen.
 */
package com.mibemex.mobile.presentation.screen.profile.document

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mibemex.mobile.R
import com.mibemex.mobile.data.entity.Invoice
import com.mibemex.mobile.dependencies.dependencies
import com.mibemex.mobile.domain.error.Error
import com.mibemex.mobile.domain.error.PagingError
import com.mibemex.mobile.domain.error.UnexpectedError
import com.mibemex.mobile.presentation.common.base.BaseFragment
import com.mibemex.mobile.presentation.common.base.ErrorHandler
import com.mibemex.mobile.presentation.common.base.list.ActionType
import com.mibemex.mobile.utils.paging.LoadingState
import com.google.android.material.snackbar.Snackbar
import org.kodein.di.generic.instance
import org.kodein.di.generic.on

class ProfileDocumentsFragment : BaseFragment() {

  companion object {
    val TAG: String = ProfileDocumentsFragment::class.java.simpleName
    /**
     * Shared by the invoice and the parental-consent permission requests; results arriving with
     * any other code are passed straight to super.
     */
    private const val PERMISSION_REQ_CODE = 1112
  }

  private val viewModel: ProfileDocumentsViewModel by dependencies.on(context = this).instance()
  private val errorHandler: ErrorHandler by dependencies.on(context = this).instance()

  private lateinit var adapter: InvoicesPagedListAdapter

  /**
   * Set when a consent download waits for the permission result; it is reset after every result
   * carrying this fragment's request code.
   */
  private var pendingParentalConsentDownload = false
  /**
   * Invoices waiting for the permission result; being a set, an invoice equal to one already
   * queued is not added twice.
   */
  private val pendingInvoiceDownload = mutableSetOf<Invoice>()

  /**
   * Reads the adapter, so it must not be used before the adapter is assigned below.
   */
  private val invoicesLoaded: Boolean
    get() = !adapter.currentList.isNullOrEmpty()

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_profile_document, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    requireView().findViewById<Toolbar>(R.id.toolbar).run {
      setNavigationIcon(R.drawable.ic_back_black)
      (activity as? AppCompatActivity)?.setSupportActionBar(this)
      title = getString(R.string.invoices_and_other_documents)
    }
    // Downloads go to the app-specific external Downloads directory, which is null when there is
    // no context or external storage is unavailable.
    viewModel.downloadDir = context?.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)

    viewModel.topLayerPreloaderVisible.observe(viewLifecycleOwner) {
      requireView().findViewById<FrameLayout>(R.id.topLayerPreloaderContainer).visibility =
        if (it) View.VISIBLE else View.GONE
    }

    // Both success variants show the saved file name, both failure variants share one text, and
    // any other variant shows no snackbar.
    viewModel.showUserMessage.observe(viewLifecycleOwner) { userMessage ->
      val resultMessage = when (userMessage) {
        is  ProfileDocumentsViewModel.UserMessage.INVOICE_DOWNLOAD_SUCCESS->
          resources.getString(
              R.string.profile_document_file_save_success,
              userMessage.fileName
          )
        is ProfileDocumentsViewModel.UserMessage.INVOICE_DOWNLOAD_FAIL ->
          resources.getString(
              R.string.profile_document_file_download_fail
          )
        is ProfileDocumentsViewModel.UserMessage.PARENTAL_CONSENT_DOWNLOAD_FAIL ->
          resources.getString(R.string.profile_document_file_download_fail)
        is ProfileDocumentsViewModel.UserMessage.PARENTAL_CONSENT_DOWNLOAD_SUCCESS ->
          resources.getString(
              R.string.profile_document_file_save_success, userMessage.fileName
          )
        else -> null
      }
      resultMessage?.let { Snackbar.make(view, it, Snackbar.LENGTH_SHORT).show() }
    }

    viewModel.invoicesLiveData.observe(viewLifecycleOwner) {
      adapter.submitList(it)
    }

    // A DOWNLOAD action with a null invoice does nothing; RETRY needs no invoice.
    adapter = InvoicesPagedListAdapter { invoice: Invoice?, actionType: ActionType ->
      when (actionType) {
        is ActionType.DOWNLOAD ->
          invoice?.let {
            val isPermissionGranted = PackageManager.PERMISSION_GRANTED ==
                ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            // The invoice is queued rather than downloaded; onRequestPermissionsResult starts it
            // only if the user grants the permission.
            if (!isPermissionGranted) {
              pendingInvoiceDownload.add(it)
              requestPermissions(
                  arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                  PERMISSION_REQ_CODE
              )
            } else {
              viewModel.downloadInvoice(it)
            }
          }
        is ActionType.RETRY -> viewModel.retryInvoices()
      }
    }
    requireView().findViewById<RecyclerView>(R.id.invoices).adapter = adapter
    requireView().findViewById<RecyclerView>(R.id.invoices).layoutManager =
      LinearLayoutManager(context)

    // The full-screen loader is hidden by any non-loading state, while the Initial branch below
    // shows it again.
    viewModel.loadingState.observe(viewLifecycleOwner) { loadingState ->
      if (loadingState !is LoadingState.Loading) {
        requireView().findViewById<FrameLayout>(R.id.loader).visibility = View.GONE
      }
      // Hidden on every state change, so the empty view stays visible only when showEmptyScreen
      // runs again for the latest state.
      requireView().findViewById<LinearLayout>(R.id.no_content).visibility = View.GONE
      // The initial load is shown by the full-screen loader, not by the list footer
      val resultState =
          if (loadingState is LoadingState.Loading.Initial) {
            LoadingState.Loaded
          } else {
            loadingState
          }
      // For example, Initial reaches the adapter as Loaded so the footer stays blank, while a
      // later page's loading or error state passes through unchanged.
      adapter.loadingState = resultState
      when (loadingState) {
        is LoadingState.Loading.Initial -> requireView().findViewById<FrameLayout>(R.id.loader).visibility = View.VISIBLE
        is LoadingState.Loaded, is LoadingState.LoadedNoData -> onLoaded()
        is LoadingState.Error -> handleError(loadingState.error)
        else -> Unit
      }
    }
  }

  override fun onRequestPermissionsResult(
      requestCode: Int,
      permissions: Array<out String>,
      grantResults: IntArray
  ) {
    if (requestCode == PERMISSION_REQ_CODE) {
      // Pairs each requested permission with its result; if the arrays are empty, as when the
      // request is interrupted, the lookup gives null and nothing downloads.
      val grantResult = permissions.zip(grantResults.toList()).toMap()[
          Manifest.permission.WRITE_EXTERNAL_STORAGE
      ]
      grantResult?.let<Int, Unit> {
        if (it == PackageManager.PERMISSION_GRANTED) {
          pendingInvoiceDownload.forEach {
            viewModel.downloadInvoice(it)
          }
          if (pendingParentalConsentDownload) {
            viewModel.downloadParentalConsent()
          }
        } else {
          view?.let {
            Snackbar.make(
                it,
                resources.getString(R.string.profile_document_file_save_no_persmission),
                Snackbar.LENGTH_SHORT
            ).show()
          }
        }
      }
      // Cleared whatever the outcome, so after a denial the queued downloads are dropped and the
      // user must tap again.
      pendingInvoiceDownload.clear()
      pendingParentalConsentDownload = false
    }
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
  }

  private fun onLoaded() {
    // Underage users get the consent section here and never the invoice header or the empty screen
    // from this method.
    if (viewModel.isUserUnderage) {
      setUpParentalConsentSection()
    } else {
      if (invoicesLoaded) {
        requireView().findViewById<TextView>(R.id.invoice_header).visibility = View.VISIBLE
      } else {
        showEmptyScreen()
      }
    }
  }

  private fun setUpParentalConsentSection() {
    // Both the whole container and its download button start the same consent download.
    requireView().findViewById<View>(R.id.consents_container).apply {
      findViewById<TextView>(R.id.title).text = context.getString(R.string.profile_document_parental_consent)
      findViewById<Button>(R.id.download).run {
        setOnClickListener { downloadParentalConsent() }
      }
      setOnClickListener { downloadParentalConsent() }
      visibility = View.VISIBLE
    }

    requireView().findViewById<TextView>(R.id.consents_header).visibility = View.VISIBLE
    requireView().findViewById<View>(R.id.consents_container).visibility = View.VISIBLE
  }

  private fun downloadParentalConsent() {
    val isPermissionGranted =
        PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    // The request is only flagged here; the consent download runs from onRequestPermissionsResult
    // if the permission is granted.
    if (!isPermissionGranted) {
      pendingParentalConsentDownload = true
      requestPermissions(
          arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
          PERMISSION_REQ_CODE
      )
    } else {
      viewModel.downloadParentalConsent()
    }
  }

  /**
   * Hides the consent views as well, though onLoaded only calls this for users who are not
   * underage.
   */
  private fun showEmptyScreen() {
    requireView().findViewById<LinearLayout>(R.id.no_content).visibility = View.VISIBLE
    requireView().findViewById<TextView>(R.id.invoice_header).visibility = View.GONE
    requireView().findViewById<RecyclerView>(R.id.invoices).visibility = View.GONE
    requireView().findViewById<TextView>(R.id.consents_header).visibility = View.GONE
    requireView().findViewById<View>(R.id.consents_container).visibility = View.GONE
  }

  /**
   * The PagingError's reason is used when present; a null error, a non-paging error or a null
   * reason falls back to a generic data-reading error.
   */
  private fun handleError(error: Error?) {
    (error as? PagingError)?.reason?.apply {
      errorHandler.handle(this)
    } ?: errorHandler.handle(UnexpectedError(R.string.data_reading_error))
  }
}
