/*
 * Type token capturing ProductsRepository for the product details binding lookups.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.ProductsRepository
import org.kodein.di.TypeReference

internal object ProductDetailsProductsRepositoryType : TypeReference<ProductsRepository>()
