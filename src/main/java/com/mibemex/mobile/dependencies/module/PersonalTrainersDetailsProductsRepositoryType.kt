/*
 * Type token capturing ProductsRepository for the personal trainer details binding lookups.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.ProductsRepository
import org.kodein.di.TypeReference

internal object PersonalTrainersDetailsProductsRepositoryType : TypeReference<ProductsRepository>()
