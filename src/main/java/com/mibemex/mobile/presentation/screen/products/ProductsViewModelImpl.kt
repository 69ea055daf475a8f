/*
 * Backs the products screen with a repository and an error handler. The fragment writes loaded
 * items into products. productsWithoutInstructors reshapes that same list in place, so reading it
 * changes products.
 */
package com.mibemex.mobile.presentation.screen.products

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.entity.product.Product
import com.mibemex.mobile.data.entity.product.ProductType
import com.mibemex.mobile.data.repository.ProductsRepository
import com.mibemex.mobile.domain.error.Error
import com.mibemex.mobile.presentation.common.base.ErrorHandler

class ProductsViewModelImpl(private val errorHandler: ErrorHandler, private val productsRepository: ProductsRepository) : ViewModel(), ProductsViewModel {

    override val allProducts: LiveData<Resource<List<Product>>>
        get() = productsRepository.getAllProducts()

    override var products: MutableList<Product> = mutableListOf()

    override val productsWithoutInstructors: List<Product>
        get() {
            // Example: the list [A, PT1, B, PT2] becomes [header, A, B].
            if (areTherePersonalTrainings()) {
                // Personal trainings are replaced by a single placeholder entry at the top
                products.removeAll { it.productType == ProductType.PERSONAL_TRAINING.type }
                val product = Product(isPersonalTrainingsHeader = true)
                // The placeholder goes at index 0 so it is the first row.
                products.add(0, product)
            }
            // Returns the same mutable list instance, not a copy.
            return products
        }

    /**
     * True when at least one stored product has the personal-training type.
     */
    private fun areTherePersonalTrainings() =
            products.filter { it.productType == ProductType.PERSONAL_TRAINING.type }.isNotEmpty()

    /**
     * Delegates to the injected handler.
     */
    override fun handleError(error: Error) = errorHandler.handle(error)
}
