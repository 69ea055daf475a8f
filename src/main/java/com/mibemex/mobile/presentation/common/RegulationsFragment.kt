/*
 * Shows a block of text under a toolbar with a back icon. The text and a flag for whether it is
 * HTML are read from the fragment arguments. The layout is inflated first, and onViewCreated then
 * sets up the toolbar and fills the content text view. HTML content is rendered formatted, with
 * tappable links.
 */
package com.mibemex.mobile.presentation.common

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.mibemex.mobile.R
import com.mibemex.mobile.presentation.common.base.BaseFragment
import com.mibemex.mobile.presentation.common.utils.getFormattedHtml

class RegulationsFragment : BaseFragment() {

    companion object {
        const val TAG = "RegulationsFragment"
        const val ARG_KEY_CONTENT = "content"
        const val ARG_KEY_IS_HTML = "is_html"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_regulations, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Toolbar>(R.id.toolbar)?.let { toolbar ->
            toolbar.setNavigationIcon(R.drawable.ic_back_black)
            (activity as? AppCompatActivity)?.setSupportActionBar(toolbar)
            toolbar.title = getString(R.string.invitation_screen_regulations)
        }

        // If there are no arguments or no content string, the text view keeps its layout default.
        // The toolbar is still set up.
        arguments?.getString(ARG_KEY_CONTENT)?.let { content ->
            if (arguments?.getBoolean(ARG_KEY_IS_HTML) == true) {
                // LinkMovementMethod lets link spans in the formatted HTML respond to taps. The
                // plain-text branch never sets it.
                requireView().findViewById<TextView>(R.id.content_text)?.movementMethod =
                    LinkMovementMethod.getInstance()
                requireView().findViewById<TextView>(R.id.content_text)?.text = content.getFormattedHtml()
            } else {
                requireView().findViewById<TextView>(R.id.content_text)?.text = content
            }
        }
    }


}
