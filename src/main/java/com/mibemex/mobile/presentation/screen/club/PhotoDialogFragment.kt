/*
 * Shows one image, taken from the IMAGE_URL_EXTRA argument, in a dialog that spans the screen
 * width. onCreateView sizes the dialog window and returns a bare ImageView. onViewCreated then
 * loads the URL with Glide into a custom target, and that target draws into the same view. If the
 * argument is missing, the dialog dismisses itself right away.
 */
package com.mibemex.mobile.presentation.screen.club

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.mibemex.mobile.R

class PhotoDialogFragment : DialogFragment() {

    companion object {
        /**
         * Fully qualified class name. It is a plain val, so it is not a compile-time constant.
         */
        val TAG = PhotoDialogFragment::class.java.name
        const val IMAGE_URL_EXTRA = "imageUrl"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The window is resized only when a dialog exists. If the fragment is used without one,
        // this step is skipped.
        dialog?.window?.let(::makeImageFillWidth)

        // The root is built in code, and every target callback below casts it back to ImageView,
        // so it has to stay an ImageView.
        return ImageView(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val imageUrl = arguments?.getString(IMAGE_URL_EXTRA)
        imageUrl?.let {
            Glide.with(requireContext())
                .load(it)
                .placeholder(R.drawable.placeholder_wide)
                .into(object : SimpleTarget<Drawable>() {
                    override fun onLoadStarted(placeholder: Drawable?) {
                        (view as ImageView).setImageDrawable(placeholder)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        (view as ImageView).setImageDrawable(errorDrawable)
                    }

                    // The placeholder shows while loading and after a failure. The close-on-tap listener
                    // is not attached while the placeholder shows.
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        (view as ImageView).apply {
                            setImageDrawable(resource)
                            // FIT_CENTER with adjustViewBounds lets the view's height follow the
                            // image's aspect ratio, which works with the window's WRAP_CONTENT
                            // height.
                            scaleType = ImageView.ScaleType.FIT_CENTER
                            adjustViewBounds = true
                            setOnClickListener {
                                dismiss()
                            }
                        }
                    }
                })
        }


        // This runs after the load is set up. When there is no URL, no load starts and the dialog
        // closes as soon as its view exists.
        if (imageUrl == null) dismiss()
    }

    /**
     * Sets full width and content-wrapping height on both the window attributes and the decor
     * view, then applies them with setLayout.
     */
    private fun makeImageFillWidth(dialogWindow: Window) {
        val windowParams = dialogWindow.attributes.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        dialogWindow.decorView.apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // A transparent background means no default window frame shows around the image.
            background = ColorDrawable(Color.TRANSPARENT)
        }
        dialogWindow.setLayout(windowParams.width, windowParams.height)
    }

}
