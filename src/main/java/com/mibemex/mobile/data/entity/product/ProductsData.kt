/*
 * Holds in one mutable object the products, chosen training packages, payment methods per product,
 * instructors, member club ids, chosen personal training info and training specializations. Every
 * property has an empty or null default.
 */
package com.mibemex.mobile.data.entity.product

import com.mibemex.mobile.data.api.model.TrainerDto
import com.mibemex.mobile.data.api.model.available_payment_methods.AvailablePaymentMethodsProduct

data class ProductsData(

    var products: List<Product> = emptyList(),
    var selectedTrainingPackages: MutableList<TrainingPackage> = mutableListOf(),
    var availablePaymentMethodsProducts: MutableList<AvailablePaymentMethodsProduct> = mutableListOf(),
    var instructors: MutableList<TrainerDto> = mutableListOf(),
    var memberClubIds: List<Long> = emptyList(),
    var selectedPersonalTrainingInfo: PersonalTrainingInfo? = null,
    var trainingSpecializations: List<TrainerDto.Course> = emptyList()
)
