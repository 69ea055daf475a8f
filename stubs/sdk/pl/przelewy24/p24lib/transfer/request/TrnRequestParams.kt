// Stand-in for the payment SDK's transfer request (pl.przelewy24.p24lib.transfer.request.TrnRequestParams),
// which no served registry has. It replaces TrnRequestParams.create(token) as utils/P24Utils.kt calls it.
package pl.przelewy24.p24lib.transfer.request

import java.io.Serializable

class TrnRequestParams private constructor(val token: String?) : Serializable {

    companion object {
        @JvmStatic
        fun create(token: String?): TrnRequestParams = TrnRequestParams(token)
    }
}
