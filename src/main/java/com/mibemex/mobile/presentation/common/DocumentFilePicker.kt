package com.mibemex.mobile.presentation.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class DocumentFilePicker {

    companion object {
        private const val TAG = "n7.DFilePicker"
        /**
         * Request codes from a Fragment must fit in the low 16 bits, and this value does.
         */
        private const val REQUEST_CODE_PICK = 0x91C5
    }

    private val _pickedFile = MutableLiveData<DocumentFile>()
    val pickedFile: LiveData<DocumentFile>
        get() = _pickedFile

    private var observeOnceResult: MutableLiveData<DocumentFile>? = null


    fun showDocumentFilePicker(
        activity: Activity,
        mimeTypes: Array<String> = arrayOf("*/*"),
        localOnly: Boolean = true
    ): LiveData<DocumentFile> {
        // If no app resolves the intent, nothing is launched, and the returned LiveData never gets
        // a value.
        getChooserIntent(activity, mimeTypes, localOnly)?.also {
            activity.startActivityForResult(it, REQUEST_CODE_PICK)
        }

        // Each call replaces the one-shot result, so LiveData from an earlier call no longer
        // receives picks.
        observeOnceResult = MutableLiveData<DocumentFile>()
        return observeOnceResult!!
    }


    fun showDocumentFilePicker(
        fragment: Fragment,
        mimeTypes: Array<String> = arrayOf("*/*"),
        localOnly: Boolean = true
    ): LiveData<DocumentFile> {
        getChooserIntent(fragment.requireContext(), mimeTypes, localOnly)?.also {
            fragment.startActivityForResult(it, REQUEST_CODE_PICK)
        }

        observeOnceResult = MutableLiveData<DocumentFile>()
        return observeOnceResult!!
    }

    private fun getChooserIntent(
        activity: Context,
        mimeTypes: Array<String>, localOnly: Boolean
    ): Intent? {
        // Prefers ACTION_OPEN_DOCUMENT and falls back to ACTION_GET_CONTENT. Returns null when
        // neither resolves.
        var intent: Intent? = null

        // Try to obtain the Storage Access Framework chooser
        Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            setIntentExtras(this, mimeTypes, localOnly)
        }.takeIf { it.canBeHandled(activity.packageManager) }?.also {
            intent = it
        }

        if (intent == null)
        // If unavailable, use the standard file chooser
        // It can handle all Uri's that are files
            Intent(Intent.ACTION_GET_CONTENT).also {
                setIntentExtras(it, mimeTypes, localOnly)
            }.takeIf { it.canBeHandled(activity.packageManager) }?.also {
                intent = it
            }

        return intent?.let { Intent.createChooser(it, "Pick file") }
    }

    /**
     * You can use this method in [Activity.onActivityResult]
     * or [Fragment.onActivityResult] to handle the callback
     * from the file picker after displaying it.
     *
     * @return Whether the request was handled, true meaning your code
     * doesn't need to handle it again.
     */
    fun handleActivityResult(
        context: Context,
        requestCode: Int, resultCode: Int, data: Intent?
    ): Boolean {
        val wasHandled = when {
            // Only foreign request codes return false. A cancelled or empty pick still counts as
            // handled.
            requestCode != REQUEST_CODE_PICK -> false
            resultCode == Activity.RESULT_OK && data != null -> {
                // A successful pick updates both pickedFile and the one-shot result from the last
                // show call.
                data.data?.also { uri ->
                    handleActivityResultData(context, uri)?.also { file ->
                        observeOnceResult?.value = file
                    }
                }
                true
            }
            else -> true // Picking a file failed
        }

        // Whatever happened before, make sure the
        // callback from the picker isn't invoked if
        // unnecessary
        observeOnceResult = null

        return wasHandled
    }

    private fun setIntentExtras(
        intent: Intent,
        mimeTypes: Array<String>, localOnly: Boolean
    ) {
        intent.addCategory(Intent.CATEGORY_OPENABLE)

        if (mimeTypes.size == 1) {
            intent.type = mimeTypes[0]
        }
        else {
            intent.type = "*/*"
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        }

        if (localOnly) intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true)
    }

    private fun handleActivityResultData(
        context: Context,
        data: Uri
    ): DocumentFile? {
        // Read access is persisted, when the Uri allows it, before the file is published, so the
        // Uri stays readable after the process restarts.
        persistReadPermission(context, data)

        val file = DocumentFile.fromSingleUri(context, data)

        _pickedFile.value = file
        return file
    }

    private fun persistReadPermission(
        context: Context,
        uri: Uri
    ) {
        val flag = Intent.FLAG_GRANT_READ_URI_PERMISSION
        try {
            context.contentResolver.takePersistableUriPermission(uri, flag)
        } catch (e: SecurityException) {
            // Uris from ACTION_GET_CONTENT are usually not persistable
        }
    }

    private fun Intent.canBeHandled(packageManager: PackageManager) =
        resolveActivity(packageManager) != null
}
