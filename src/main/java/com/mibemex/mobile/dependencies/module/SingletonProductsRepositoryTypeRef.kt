/*
 * Captures ProductsRepository as a Kodein TypeReference, read from its generic superclass at
 * runtime.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.ProductsRepository
import org.kodein.di.TypeReference

class SingletonProductsRepositoryTypeRef : TypeReference<ProductsRepository>()
