/*
 * Type token capturing ProductsRepository for the personal training binding lookups.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.ProductsRepository
import org.kodein.di.TypeReference

internal object PersonalTrainingProductsRepositoryType : TypeReference<ProductsRepository>()
