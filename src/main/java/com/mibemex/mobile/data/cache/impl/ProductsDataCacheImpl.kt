/*
 * Backs ProductsDataCache with InMemoryCache and adds no behaviour of its own.
 */
package com.mibemex.mobile.data.cache.impl

import com.mibemex.mobile.data.cache.impl.base.InMemoryCache
import com.mibemex.mobile.data.entity.product.ProductsData

class ProductsDataCacheImpl: InMemoryCache<ProductsData>(), ProductsDataCache
