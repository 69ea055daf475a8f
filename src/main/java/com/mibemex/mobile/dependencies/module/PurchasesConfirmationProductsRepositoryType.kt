/*
 * Type token capturing ProductsRepository for the purchases confirmation binding lookups.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.ProductsRepository
import org.kodein.di.TypeReference

internal object PurchasesConfirmationProductsRepositoryType : TypeReference<ProductsRepository>()
