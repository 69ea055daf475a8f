/*
 * Shows a bottom sheet for resigning from a contract: it states the price and start date, lets the
 * user pick a cancellation reason from a spinner, and can offer a freeze instead. The fragment is
 * also the spinner's selection listener and stores the chosen DictionaryItem's id in reasonId. The
 * accept button hands that id to the caller's callback and then closes the sheet. The freeze
 * button is shown and wired only when freezeAllowed is true, while close and reject only dismiss.
 */
package com.mibemex.mobile.presentation.screen.passes.pass_details

import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.TextView
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mibemex.mobile.R
import com.mibemex.mobile.data.entity.DictionaryItem
import com.mibemex.mobile.presentation.common.utils.customFormat
import com.mibemex.mobile.presentation.common.utils.getFormattedHtml
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ContractResignationBottomSheetFragment (
    private val passCancelReasonsList: List<DictionaryItem> = emptyList(),
    private val price: Double = 0.0,
    private val startDate: String = "",
    private val freezeAllowed: Boolean = false,
    private val okButtonClickCallback: (reasonId : Long) -> Unit = {},
    private val freezeButtonClickCallback: () -> Unit = {}
    ) : BottomSheetDialogFragment(), AdapterView.OnItemSelectedListener {

    // This is 0 until onItemSelected runs, so 0 is what the accept callback receives if no
    // selection event has arrived.
    private var reasonId: Long = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(
            R.layout.bottom_sheet_contract_resignation,
            container,
            false
        )
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A sheet rebuilt by the system (after a rotation, say) has lost the values and callbacks
        // it was given, so it closes.
        if (savedInstanceState != null) return dismiss()
        // The price goes through Double.toString, so 49.0 becomes "49.0 PLN". In %1s the 1 is a
        // width, not an argument index, so it never pads this longer text. This text and the date
        // after customFormat fill the string resource, and the result is passed through
        // getFormattedHtml before it is shown.
        requireView().findViewById<TextView>(R.id.description)
            .apply {
                text = getFormattedHtml(
                    resources.getString(
                        R.string.dialog_contract_resignation_text,
                        String.format("%1s PLN", price.toString()),
                        startDate.customFormat()
                    )
                )
            }
        requireView().findViewById<FrameLayout>(R.id.accept_button)
            .apply {
                setOnClickListener {
                    okButtonClickCallback(reasonId)
                    dismiss()
                }
            }

        // Only the visible branch attaches a listener. When freezing is not allowed, the button is
        // GONE and has no listener, so freezeButtonClickCallback cannot run.
        if (freezeAllowed) {
            requireView().findViewById<FrameLayout>(R.id.freeze_button).visibility = View.VISIBLE
            requireView().findViewById<FrameLayout>(R.id.freeze_button)
                .apply {
                    setOnClickListener {
                        freezeButtonClickCallback()
                        dismiss()
                    }
                }
        } else {
            requireView().findViewById<FrameLayout>(R.id.freeze_button).visibility = View.GONE
        }


        requireView().findViewById<ImageButton>(R.id.close_button)
            .apply {
                setOnClickListener {
                    dismiss()
                }
            }
        requireView().findViewById<FrameLayout>(R.id.reject_button)
            .apply {
                setOnClickListener {
                    dismiss()
                }
            }
        // The spinner rows show each reason's value in list order, so a spinner position indexes
        // straight back into passCancelReasonsList. If there is no context, this block is skipped
        // and the spinner gets neither an adapter nor this listener, which leaves reasonId at 0.
        context?.let { context ->
            ArrayAdapter(
                context,
                R.layout.spinner_item,
                passCancelReasonsList.map { it.value }
            ).also { adapter ->
                // Specify the layout to use when the list of choices appears.
                adapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
                // Apply the adapter to the spinner.
                requireView().findViewById<Spinner>(R.id.reasons_spinner).apply {
                    this.adapter = adapter
                    onItemSelectedListener = this@ContractResignationBottomSheetFragment
                }
            }
        }
    }

    // The adapter was built from the list in the same order, so positions match list indexes. For
    // example, picking the third row stores passCancelReasonsList[2].id.
    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        reasonId = passCancelReasonsList[position].id
    }

    // Leaves reasonId at whatever it last held.
    override fun onNothingSelected(parent: AdapterView<*>) {
    }
}
