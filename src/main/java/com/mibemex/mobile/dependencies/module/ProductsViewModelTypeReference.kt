/*
 * Subclassing TypeReference captures ProductsViewModel as a Kodein type token for lookups.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.presentation.screen.products.ProductsViewModel
import org.kodein.di.TypeReference

class ProductsViewModelTypeReference : TypeReference<ProductsViewModel>()
