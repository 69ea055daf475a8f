/*
 * Captures AdditionalProductsViewModel as the generic argument of a Kodein TypeReference, usable
 * as a type token.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.presentation.screen.passes.additional_products.AdditionalProductsViewModel
import org.kodein.di.TypeReference

class AdditionalProductsViewModelTypeReference : TypeReference<AdditionalProductsViewModel>()
