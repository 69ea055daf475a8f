/*
 * Type token for ProductDetailsViewModel, made by subclassing Kodein's TypeReference with that
 * argument.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.presentation.screen.products.product_details.ProductDetailsViewModel
import org.kodein.di.TypeReference

class ProductDetailsViewModelTypeReference : TypeReference<ProductDetailsViewModel>()
