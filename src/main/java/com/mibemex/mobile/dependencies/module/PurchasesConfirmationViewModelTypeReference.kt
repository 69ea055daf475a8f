/*
 * Gives Kodein a type token for PurchasesConfirmationViewModel by subclassing TypeReference with
 * that argument.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.presentation.screen.basket.PurchasesConfirmationViewModel
import org.kodein.di.TypeReference

class PurchasesConfirmationViewModelTypeReference : TypeReference<PurchasesConfirmationViewModel>()
