/*
 * Narrows the generic Cache to ProductsData so callers can depend on it.
 */
package com.mibemex.mobile.data.cache.impl

import com.mibemex.mobile.data.cache.Cache
import com.mibemex.mobile.data.entity.product.ProductsData

interface ProductsDataCache: Cache<ProductsData>
