/*
 * Shows a dialog without a title bar, with the given title and subtitle and two buttons. Each
 * button closes the dialog and runs its optional callback. The window is sized to full width and
 * content height, then centred with a side margin, after the layout is set.
 */
package com.mibemex.mobile.presentation.screen.products.product_details

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import com.mibemex.mobile.R

class RegistrationReminderDialog(
    context: Context,
    private val titleDialog: String,
    private val subtitleDialog: String,
    private val nextButtonClicked : (()->Unit)? = null,
    private val backButtonClicked : (()->Unit)? = null
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_registration_reminder)
        window?.apply {
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setGravity(Gravity.CENTER)
            // The horizontal margin is a fraction of the screen width, so 24 dp becomes 24 ×
            // density / widthPixels. For example, density 2 and width 1080 give 48/1080 ≈ 0.044.
            attributes.apply { horizontalMargin = 24F * context.resources.displayMetrics.run { density / widthPixels } }
        }

        findViewById<TextView>(R.id.title).text = titleDialog
        findViewById<TextView>(R.id.subtitle).text = subtitleDialog

        // The next callback runs before dismiss, while the back callback runs after it.
        findViewById<Button>(R.id.next_button).setOnClickListener {
            nextButtonClicked?.invoke()
            dismiss()
        }
        findViewById<Button>(R.id.back_button).setOnClickListener {
            dismiss()
            backButtonClicked?.invoke()
        }
    }

}
