/*
 * Captures the ProductsRepository type as a reusable Kodein TypeReference subclass.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.ProductsRepository
import org.kodein.di.TypeReference

class ProductsRepositoryReference : TypeReference<ProductsRepository>()
