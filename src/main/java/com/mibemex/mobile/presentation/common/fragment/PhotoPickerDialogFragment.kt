/*
 * Shows a bottom sheet with two text options and forwards each tap to a callback the caller sets
 * on the instance. The sheet does not run any photo logic itself and does not dismiss itself here.
 */
package com.mibemex.mobile.presentation.common.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mibemex.mobile.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class PhotoPickerDialogFragment : BottomSheetDialogFragment() {

    /**
     * Left null, the matching option does nothing when tapped, because both listeners use a
     * null-safe invoke.
     */
    var choosePhotoFromGallerySelected: (() -> Unit)? = null
    var capturePhotoSelected: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_photo_picker_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireView returns the same view passed in, so these lookups run on the freshly
        // inflated layout.
        requireView().findViewById<TextView>(R.id.select_photo_from_gallery_text).setOnClickListener {
            choosePhotoFromGallerySelected?.invoke()
        }

        requireView().findViewById<TextView>(R.id.capture_photo_text).setOnClickListener {
            capturePhotoSelected?.invoke()
        }
    }

    companion object {
        /**
         * The class simple name, usable as the fragment tag when showing the sheet.
         */
        val TAG: String = PhotoPickerDialogFragment::class.java.simpleName
    }
}
