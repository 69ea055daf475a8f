/*
 * Subclasses Kodein's TypeReference so ProductsRepository can be requested by its type token.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.ProductsRepository
import org.kodein.di.TypeReference

class CartProductsRepositoryRef : TypeReference<ProductsRepository>()
