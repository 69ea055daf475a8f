/*
 * Shows the signed-in user's profile from the view model's profile LiveData and lets the user edit
 * the email, password, invoice address, payer address and avatar. Each edit goes through an inline
 * field or a dialog, calls a view model method and handles the result with handleEmptyApiResponse
 * tied to this fragment's lifecycle. Address and avatar changes then call refreshProfile, so the
 * profile observer redraws the screen. The avatar flow runs picker dialog, permission check,
 * gallery or camera intent, onActivityResult and finally compressAndUploadPhoto.
 * writePermissionPendingAction links each permission request to the action that resumes once the
 * result arrives.
 */
package com.mibemex.mobile.presentation.screen.profile.account

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.handleEmptyApiResponse
import com.mibemex.mobile.data.entity.registration.InvoiceAddress
import com.mibemex.mobile.data.entity.registration.PayerAddress
import com.mibemex.mobile.dependencies.dependencies
import com.mibemex.mobile.domain.error.RequestError
import com.mibemex.mobile.domain.error.UploadPhotoError
import com.mibemex.mobile.presentation.common.base.BaseFragment
import com.mibemex.mobile.presentation.common.base.ErrorHandler
import com.mibemex.mobile.presentation.common.fragment.PhotoPickerDialogFragment
import com.mibemex.mobile.presentation.common.utils.showImageUrl
import com.mibemex.mobile.utils.showSuccess
import com.mibemex.mobile.utils.keyboard.UIUtil
import com.google.android.material.snackbar.Snackbar
import java.io.File
import org.kodein.di.generic.instance
import org.kodein.di.generic.on

/**
 * Every view lookup goes through requireView(), so these handlers must only run while the
 * fragment's view exists.
 */
class EditAccountFragment : BaseFragment() {

    /**
     * Resolved lazily from the Kodein container, scoped to this fragment through on(this).
     */
    internal val viewModel: EditAccountViewModel by dependencies.on(this).instance()
    internal val errorHandler: ErrorHandler by dependencies.on(this).instance()

    /**
     * Holds the action to resume after a permission request. It is null when nothing is pending
     * and is cleared when the matching result is handled.
     */
    private var writePermissionPendingAction: WritePermissionPendingAction? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_account_edit, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs on every profile emission. A null response or null data changes nothing, so the
        // fields keep their previous values. The avatar is only reloaded when avatarUrl is
        // non-null.
        viewModel.profile.observe(viewLifecycleOwner) { response ->
            response?.data?.let {
                it.avatarUrl?.let { avatarUrl ->
                    requireView().findViewById<ImageView>(R.id.avatar).showImageUrl(
                        avatarUrl,
                        CircleCrop(),
                        R.drawable.ic_user,
                        viewModel.token
                    )
                }
                requireView().findViewById<TextView>(R.id.name).text =
                    "${it.name} ${it.surname}"
                requireView().findViewById<EditText>(R.id.email).setText(it.email)
                requireView().findViewById<EditText>(R.id.phone).setText(it.phone)
                // Shows a fixed mask instead of the real password; the password can only be
                // changed through ChangePasswordDialog.
                requireView().findViewById<EditText>(R.id.password).setText("*********")

                showPayerDetails(it.payerAddress)
                showInvoiceAddressInfo(it.invoiceAddress)
            }
        }

        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_back_black)
        (activity as? AppCompatActivity)?.setSupportActionBar(toolbar)
        toolbar.title = getString(R.string.edit_account_toolbar_title)

        requireView().findViewById<TextView>(R.id.photo_change_button)
            .setOnClickListener {
                // If the fragment has no activity, the tap is ignored.
                activity?.supportFragmentManager?.let {
                    createPhotoPickerDialogFragment().show(it, PhotoPickerDialogFragment.TAG)
                }
            }

        // The update is sent only when the edited text differs from the email in the current
        // profile. For example, saving the unchanged address sends no request. If updateEmail
        // returns null, nothing happens.
        requireView().findViewById<EditText>(R.id.email)
            .setUpEmail(requireView().findViewById(R.id.email_change_button)) { newEmail ->
                if (viewModel.profile.value?.data?.email != newEmail) {
                    viewModel.updateEmail(newEmail)?.handleEmptyApiResponse(this::getLifecycle,
                        {
                            context?.showSuccess(R.string.success_changed_email)
                        },
                        { errorHandler.handle(it) }
                    )
                }
            }

        // On success the dialog closes. On a RequestError, code 422 calls showError() and code 400
        // calls showError(true, false), and both keep the dialog open. Any other error goes to
        // errorHandler.
        requireView().findViewById<TextView>(R.id.password_change_button).setOnClickListener {
            ChangePasswordDialog(requireContext()).also { dialog ->
                dialog.positiveClickListener = { oldPassword, newPassword ->
                    // change password
                    dialog.setLoading()
                    viewModel.changePassword(oldPassword, newPassword)
                        .handleEmptyApiResponse(this::getLifecycle, {
                            dialog.dismiss()
                            dialog.context.showSuccess(R.string.success_changed_password)
                        }, {
                            if (it is RequestError) {
                                when (it.code) {
                                    422 -> {
                                        dialog.showError()
                                    }
                                    400 -> {
                                        dialog.showError(true, false)
                                    }
                                    else -> errorHandler.handle(it)
                                }
                            } else
                                errorHandler.handle(it)
                        })
                }

                dialog.show()
            }
        }

        // The dialog is prefilled from getInvoiceAddress(). On success, refreshProfile makes the
        // profile observer rebuild the invoice text through showInvoiceAddressInfo. On failure,
        // loading is turned off and the dialog stays open so the user can retry.
        requireView().findViewById<TextView>(R.id.invoice_change_button).setOnClickListener {
            ChangeInvoiceAddressDialog(
                requireContext(),
                viewModel.getInvoiceAddress()
            ).also { dialog ->
                dialog.positiveClickListener = { invoice ->
                    dialog.setLoading()
                    viewModel.changeInvoiceAddress(invoice)
                        ?.handleEmptyApiResponse(this::getLifecycle, {
                            dialog.setLoading(false)
                            viewModel.refreshProfile()
                            dialog.dismiss()
                            dialog.context.showSuccess(R.string.success_changed_invoice_address)
                        }, {
                            dialog.setLoading(false)
                            errorHandler.handle(it)
                        })
                }

                dialog.show()
            }
        }

        // Works like the invoice flow but with payer data; the refreshed profile is redrawn
        // through showPayerDetails.
        requireView().findViewById<TextView>(R.id.address_change_button).setOnClickListener {
            ChangePayerAddressDialog(
                requireContext(),
                viewModel.getPayerAddress()
            ).also { dialog ->
                dialog.positiveClickListener = { payer ->
                    dialog.setLoading()
                    viewModel.changePayerAddress(payer)
                        ?.handleEmptyApiResponse(this::getLifecycle, {
                            dialog.setLoading(false)
                            viewModel.refreshProfile()
                            dialog.dismiss()
                            dialog.context.showSuccess(R.string.success_changed_payer_address)
                        }, {
                            dialog.setLoading(false)
                            errorHandler.handle(it)
                        })
                }

                dialog.show()
            }
        }

        // Last step of the gallery path: once the view model reports that the chosen photo has
        // been saved, the upload starts.
        viewModel.selectedPhotoFileSaved.observe(viewLifecycleOwner) {
            compressAndUploadPhoto()
        }

        // The user sees a generic UploadPhotoError, and the raw value is only logged.
        viewModel.uploadPhotoError.observe(viewLifecycleOwner) {
            errorHandler.handle(UploadPhotoError())
            Log.e(TAG, it)
        }
    }

    /**
     * Gallery needs only write permission, while the camera needs both camera and write
     * permission. If any is missing, the request stores the matching pending action so
     * onRequestPermissionsResult can resume the right flow.
     */
    private fun createPhotoPickerDialogFragment(): PhotoPickerDialogFragment {
        return PhotoPickerDialogFragment().also {
            it.choosePhotoFromGallerySelected = {
                it.dismiss()
                if (isWriteExternalAvailable(it.requireContext())) {
                    showGalleryPhotoChooser()
                } else {
                    requestPermissions(
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        REQUEST_PERMISSION_WRITE,
                        WritePermissionPendingAction.GALLERY
                    )
                }
            }
            it.capturePhotoSelected = {
                it.dismiss()
                if (isCameraAvailable(it.requireContext()) && isWriteExternalAvailable(it.requireContext()))
                    capturePhoto()
                else requestPermissions(
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA),
                    REQUEST_PERMISSION_CAMERA_WRITE,
                    WritePermissionPendingAction.CAMERA
                )
            }
        }
    }

    /**
     * The picked image comes back in onActivityResult under
     * REQUEST_CODE_CHOOSE_PHOTO_FROM_GALLERY.
     */
    internal fun showGalleryPhotoChooser() {
        startActivityForResult(
            Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            ), REQUEST_CODE_CHOOSE_PHOTO_FROM_GALLERY
        )
    }

    /**
     * Returns early when the fragment is detached. If the view model returns null, no request runs
     * and no callback fires.
     */
    private fun compressAndUploadPhoto() {
        val context = context ?: return

        viewModel.compressAndUploadPhoto(context)?.handleEmptyApiResponse(this::getLifecycle, {
            // refresh profile to display new avatar
            viewModel.refreshProfile()
            context.showSuccess(R.string.success_changed_avatar)
        },
            {
                errorHandler.handle(it)

            })
    }

    /**
     * Joins email, phone and formatted address, one per line, skipping empty parts. If nothing
     * remains, the field shows "-" and the button reads add_data; otherwise the button reads
     * change.
     */
    private fun showPayerDetails(payerAddress: PayerAddress?) {
        val payerDetails = payerAddress?.run {
            ""
                .appendNewRaw(email)
                .appendNewRaw(phone)
                .appendNewRaw(getFormattedAddress())
        } ?: ""

        if (payerDetails.isEmpty()) {
            requireView().findViewById<EditText>(R.id.payer_details_edit_text).setText("-")
            requireView().findViewById<TextView>(R.id.address_change_button)
                .setText(R.string.add_data)
        } else {
            requireView().findViewById<EditText>(R.id.payer_details_edit_text)
                .setText(payerDetails)
            requireView().findViewById<TextView>(R.id.address_change_button)
                .setText(R.string.change)
        }
    }


    /**
     * Skips null or empty input, and on an empty receiver returns the input without a separator.
     * Example: "".appendNewRaw("a").appendNewRaw(null).appendNewRaw("b") gives "a\nb".
     */
    private fun String.appendNewRaw(newRaw: String?): String {
        if (newRaw.isNullOrEmpty()) return this
        return if (this.isEmpty()) newRaw
        else "$this\n$newRaw"
    }

    /**
     * Without a street, only postal code and city are returned, with no leading newline. With a
     * street, the result starts with "\n". Example: street "Main", house "5", postal "00-001",
     * city "X" gives "\n<street label> Main 5\n00-001 X", so appending it after the phone leaves a
     * blank line between them.
     */
    private fun PayerAddress.getFormattedAddress(): String {
        return if (streetAddress.isNullOrEmpty()) {
            "" + getFormattedPostalCodeWithCity(false)
        } else {
            var address = "\n${getString(R.string.street)} $streetAddress"
            if (!houseNumber.isNullOrEmpty()) address += " $houseNumber"
            address + getFormattedPostalCodeWithCity(true)
        }
    }

    /**
     * An empty postal code yields "" even when a city is set. A missing city yields the postal
     * code alone. newLine only controls whether a leading "\n" is added.
     */
    private fun PayerAddress.getFormattedPostalCodeWithCity(newLine: Boolean): String =
        if (postalCode.isNullOrEmpty()) ""
        else when {
            city.isNullOrEmpty() -> (if (newLine) "\n" else "") +
                    "$postalCode"
            newLine -> "\n$postalCode $city"
            else -> "$postalCode $city"
        }

    /**
     * Each line is added only when its source values are non-null. The street line needs both
     * streetAddress and houseNumber, and the postal line needs both postalCode and city. If every
     * part is missing, the field shows "-" and the button reads add_data.
     */
    private fun showInvoiceAddressInfo(invoiceAddress: InvoiceAddress?) {
        val addressInfo = ""
            .appendNewRaw(invoiceAddress?.taxId?.let {
                getString(
                    R.string.edit_account_tax,
                    it
                )
            })
            .appendNewRaw(invoiceAddress?.let {
                it.taxId?.let { taxId -> "${getString(R.string.nip)} $taxId" }
            })
            .appendNewRaw(invoiceAddress?.name)
            .appendNewRaw(invoiceAddress?.let {
                if (it.streetAddress != null && it.houseNumber != null)
                    getString(
                        R.string.edit_account_street,
                        it.streetAddress,
                        it.houseNumber
                    ) else null
            })
            .appendNewRaw(invoiceAddress?.let {
                if (it.postalCode != null && it.city != null)
                    "${it.postalCode} ${it.city}" else null
            })

        if (addressInfo.isNotEmpty()) {
            requireView().findViewById<EditText>(R.id.invoice).setText(addressInfo)
            requireView().findViewById<TextView>(R.id.invoice_change_button)
                .setText(R.string.change)
        } else {
            requireView().findViewById<EditText>(R.id.invoice).setText("-")
            requireView().findViewById<TextView>(R.id.invoice_change_button)
                .setText(R.string.add_data)
        }

    }

    /**
     * Wires the inline email editor. The change button toggles editing, and save or the IME done
     * action sends the text through updateFunction. The focus listener switches the change button
     * between cancel and change.
     */
    fun EditText.setUpEmail(
        changeButton: TextView,
        updateFunction: ((String) -> Unit)? = null
    ) {
        changeButton.setOnClickListener {
            toggleField(this)
        }

        // Hides itself before sending, then toggleField disables the field and moves focus away.
        requireView().findViewById<TextView>(R.id.email_save_button).setOnClickListener {
            requireView().findViewById<TextView>(R.id.email_save_button).visibility = View.GONE
            updateFunction?.invoke(this.text.toString())
            toggleField(this)
        }

        // Returning false lets the editor carry out its default handling after the toggle and
        // update.
        setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                toggleField(this)
                updateFunction?.invoke(this.text.toString())
            }
            false
        }

        // While the field has focus, the change button acts as cancel. Cancel moves focus to
        // focusGainer first, which fires the focus-lost branch below and resets the button. It
        // then restores the email from the profile and disables the field.
        setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                requireView().findViewById<TextView>(R.id.email_save_button).visibility =
                    View.VISIBLE
                changeButton.setText(R.string.cancel)
                changeButton.setOnClickListener {
                    requireView().findViewById<View>(R.id.focusGainer).requestFocus()
                    viewModel.profile.value?.data?.email?.let {
                        requireView().findViewById<EditText>(R.id.email).setText(it)
                    }
                    requireView().findViewById<EditText>(R.id.email).isEnabled = false
                }
            } else {
                requireView().findViewById<TextView>(R.id.email_save_button).visibility =
                    View.GONE
                changeButton.setText(R.string.change)
                changeButton.setOnClickListener {
                    toggleField(this)
                }
            }
        }
    }

    /**
     * When enabling, the field is focused, the cursor goes to the end and the keyboard opens. When
     * disabling, focus moves to focusGainer, which triggers the email focus listener with hasFocus
     * false.
     */
    private fun toggleField(editText: EditText) {
        editText.isEnabled = !editText.isEnabled
        if (editText.isEnabled) {
            editText.requestFocus()
            editText.setSelection(editText.length())
            UIUtil.showKeyboard(context, editText)
        } else {
            requireView().findViewById<View>(R.id.focusGainer).requestFocus()
        }
    }

    /**
     * Below Android M, permissions are granted at install, so this returns true. Otherwise it is
     * true unless the check reports PERMISSION_DENIED.
     */
    internal fun isWriteExternalAvailable(context: Context): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_DENIED
    }

    internal fun isCameraAvailable(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_DENIED

    /**
     * This three-argument overload records the pending action before calling
     * Fragment.requestPermissions, which takes two arguments.
     */
    internal fun requestPermissions(
        permissions: Array<String>,
        requestCode: Int,
        pendingAction: WritePermissionPendingAction
    ) {
        writePermissionPendingAction = pendingAction
        requestPermissions(permissions, requestCode)
    }

    /**
     * Grants are matched by permission name rather than position, so the request order does not
     * matter. A cancelled request returns empty arrays, which leaves both flags false. Each branch
     * needs both the request code and the pending action to match, and it clears the action before
     * acting, so a repeated result does nothing.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val cameraPermissionGranted = permissions.filterIndexed { index, value ->
            value == Manifest.permission.CAMERA && grantResults[index] == PackageManager.PERMISSION_GRANTED
        }.isNotEmpty()
        val writeExternalPermissionGranted = permissions.filterIndexed { index, value ->
            value == Manifest.permission.WRITE_EXTERNAL_STORAGE &&
                    grantResults[index] == PackageManager.PERMISSION_GRANTED
        }.isNotEmpty()

        if (requestCode == REQUEST_PERMISSION_CAMERA_WRITE &&
            writePermissionPendingAction == WritePermissionPendingAction.CAMERA
        ) {
            writePermissionPendingAction = null
            if (cameraPermissionGranted && writeExternalPermissionGranted) capturePhoto()
            else view?.let {
                Snackbar.make(it, R.string.edit_account_upload_photo_no_permission, Snackbar.LENGTH_SHORT).show()
            }
        }

        if (requestCode == REQUEST_PERMISSION_WRITE &&
            writePermissionPendingAction == WritePermissionPendingAction.GALLERY
        ) {
            writePermissionPendingAction = null
            if (writeExternalPermissionGranted) showGalleryPhotoChooser()
            else view?.let {
                Snackbar.make(it, R.string.edit_account_upload_photo_no_permission, Snackbar.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Cancelled or failed results are ignored. For the camera, the photo is already written to the
     * path from takePicture, so the upload starts at once. For the gallery, the view model
     * receives the result, and the upload waits for selectedPhotoFileSaved.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            REQUEST_CODE_CAPTURE_IMAGE -> {
                compressAndUploadPhoto()
            }
            REQUEST_CODE_CHOOSE_PHOTO_FROM_GALLERY -> {
                activity?.contentResolver?.let {
                    viewModel.saveSelectedPhotoIntoFile(data = data, contentResolver = it)
                }
            }
        }
    }

    /**
     * Returns the absolute path of a new temp file in the app's external pictures directory, or ""
     * when context is null, no camera app resolves, or file creation fails. The FileProvider
     * authority must match the provider declared for this app, or getUriForFile throws. That error
     * is caught and logged, but the path is still returned.
     */
    @Suppress("SameParameterValue")
    private fun takePicture(context: Context?, requestCode: Int): String {
        var imageUrl = ""
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (context != null && intent.resolveActivity(context.packageManager) != null) {
            val storageDir: File? = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)

            val file: File

            try {
                file = File.createTempFile("IMG_AVATAR_", ".jpg", storageDir)
                imageUrl = file.absolutePath
                try {
                    val photoURI = FileProvider.getUriForFile(
                        context,
                        "com.mibemex.mobile.android.fileprovider",
                        file
                    )
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                    intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 1000000)
                    startActivityForResult(intent, requestCode)
                } catch (e: Exception) {
                    Log.e(TAG, e.localizedMessage, e)
                }
            } catch (e: Exception) {
                Log.e(TAG, e.localizedMessage, e)
            }
        }
        return imageUrl
    }

    /**
     * Stores the temp file path on the view model; the path is empty when no camera intent was
     * launched.
     */
    internal fun capturePhoto() {
        viewModel.imageFilePath = takePicture(context, REQUEST_CODE_CAPTURE_IMAGE)
    }

    /**
     * These request codes tell the callbacks apart in onRequestPermissionsResult and
     * onActivityResult.
     */
    companion object {
        val TAG: String = EditAccountFragment::class.java.simpleName
        private const val REQUEST_PERMISSION_WRITE = 1154
        private const val REQUEST_PERMISSION_CAMERA_WRITE = 1155
        private const val REQUEST_CODE_CAPTURE_IMAGE = 188
        private const val REQUEST_CODE_CHOOSE_PHOTO_FROM_GALLERY = 1166
    }
}
