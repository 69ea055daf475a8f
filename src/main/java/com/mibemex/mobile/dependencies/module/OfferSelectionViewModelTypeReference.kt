/*
 * Captures OfferSelectionViewModel as the generic argument of a Kodein TypeReference, usable as a
 * type token.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.presentation.screen.passes.offer_selection.OfferSelectionViewModel
import org.kodein.di.TypeReference

class OfferSelectionViewModelTypeReference : TypeReference<OfferSelectionViewModel>()
