/*
 * Gives Kodein a type token for PaymentMethodSelectionViewModel by subclassing TypeReference with
 * that argument.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.presentation.screen.payments.payment_method_selection.PaymentMethodSelectionViewModel
import org.kodein.di.TypeReference

class PaymentMethodSelectionViewModelTypeReference : TypeReference<PaymentMethodSelectionViewModel>()
