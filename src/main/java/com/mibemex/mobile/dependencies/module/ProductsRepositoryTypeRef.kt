/*
 * Gives Kodein a runtime token for the ProductsRepository type.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.ProductsRepository
import org.kodein.di.TypeReference

class ProductsRepositoryTypeRef : TypeReference<ProductsRepository>()
