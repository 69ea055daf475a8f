/*
 * Builds Przelewy24 transfer request parameters from a fast-payment token, which is null when a
 * PayResponse has no params.
 */
package com.mibemex.mobile.utils

import com.mibemex.mobile.data.api.response.PayResponse
import pl.przelewy24.p24lib.transfer.request.TrnRequestParams

fun PayResponse.createTrnRequestParams(): TrnRequestParams = createTrnRequestParams(this.params?.fastPaymentToken)

fun createTrnRequestParams(token: String?): TrnRequestParams = TrnRequestParams
    .create(token)
