/*
 * Shows the outcome of a payment as an icon, a header, an info text and one button, all chosen
 * from fragment arguments in onViewCreated. A success flag picks the ok or error variant, and the
 * pass-transaction flag picks voucher or product wording. The button may first close the screen
 * through the activity's back handling, then runs a callback the host assigns.
 */
package com.mibemex.mobile.presentation.screen.payments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

import com.mibemex.mobile.R

/**
 * Class that serves as view for transaction summary screen
 */
class TransactionSummaryFragment : Fragment() {
    companion object {
        val TAG: String = TransactionSummaryFragment::class.java.simpleName
        const val IS_PASS_TRANSACTION_ARG_KEY = "is_pass_transaction"
        const val CLOSE_ON_CLICK = "close_on_click"
    }

    /**
     * Read from arguments before setUpView runs, since both message helpers depend on it.
     */
    private var isPassTransaction = false
    /**
     * Held only in memory, so after the system recreates the fragment it stays null until the host
     * sets it again.
     */
    var nextButtonClickCallback: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_transaction_summary, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments nothing is set up, and the inflated layout keeps its defaults.
        arguments?.let { args ->
            isPassTransaction =
                args.getBoolean(IS_PASS_TRANSACTION_ARG_KEY, false)
            // A missing key counts as failure, so the error variant is shown.
            if (args.getBoolean("transaction_successfully_completed", false)) {
                setUpView(
                    R.drawable.ic_transaction_ok,
                    getSuccessMessageResId(),
                    R.string.invitation_to_city_fit,
                    R.string.next
                )
            } else {
                // On failure the header is the generic problem text, and the pass or product
                // message moves to the info line.
                setUpView(
                    R.drawable.ic_transaction_error,
                    R.string.we_have_problem,
                    getErrorMessageResId(),
                    R.string.try_again
                )
            }
        }
    }

    private fun getSuccessMessageResId(): Int {
        return if (isPassTransaction)
            R.string.voucher_paid
        else
            R.string.product_paid
    }

    private fun getErrorMessageResId(): Int {
        return if (isPassTransaction) {
            R.string.pass_payment_problem_info
        } else {
            R.string.product_payment_problem_info
        }
    }

    private fun setUpView(
        @DrawableRes statusIconResId: Int,
        @StringRes headerTextResId: Int,
        @StringRes infoTextResId: Int,
        @StringRes nextButtonTextResId: Int
    ) {
        // Called only from onViewCreated, when the fragment's view already exists.
        view!!.findViewById<ImageView>(R.id.status_icon)
            .setImageResource(statusIconResId)
        view!!.findViewById<TextView>(R.id.header_text).apply {
            text = context.getString(headerTextResId)
        }
        view!!.findViewById<TextView>(R.id.info_text).apply {
            text = context.getString(infoTextResId)
        }
        view!!.findViewById<Button>(R.id.next_button).apply {
            text = context.getString(nextButtonTextResId)
            setOnClickListener {
                // The close request comes before the callback, so the callback runs after the back
                // press.
                if (arguments?.getBoolean(CLOSE_ON_CLICK, false) == true) {
                    activity?.onBackPressed()
                }
                nextButtonClickCallback?.invoke()
            }
        }
    }
}
