// Stand-in for the payment SDK's transfer screen (pl.przelewy24.p24lib.transfer.TransferActivity),
// which no served registry has. It replaces getIntentForTrnRequest() and parseResult() as the payment
// screens call them. This billing stand-in takes no payment: it answers unpaid (RESULT_CANCELED) to
// the caller's onActivityResult, unless a test has set answerPaidForTests, which nothing else sets.
package pl.przelewy24.p24lib.transfer

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import pl.przelewy24.p24lib.transfer.request.TrnRequestParams

class TransferActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (answerPaidForTests) {
            setResult(RESULT_OK, Intent().putExtra(EXTRA_SUCCESS, true))
        } else {
            setResult(RESULT_CANCELED)
        }
        finish()
    }

    companion object {
        private const val EXTRA_PARAMS = "trn_request_params"
        private const val EXTRA_SUCCESS = "transfer_success"
        private const val EXTRA_ERROR_CODE = "transfer_error_code"

        /** Only tests set this; with the default false every transfer ends unpaid. */
        @JvmStatic
        var answerPaidForTests: Boolean = false

        @JvmStatic
        fun getIntentForTrnRequest(context: Context, params: TrnRequestParams): Intent =
            Intent(context, TransferActivity::class.java).putExtra(EXTRA_PARAMS, params)

        @JvmStatic
        fun parseResult(data: Intent?): TransferResult = TransferResult(
            data?.getBooleanExtra(EXTRA_SUCCESS, false) ?: false,
            data?.getStringExtra(EXTRA_ERROR_CODE)
        )
    }
}
