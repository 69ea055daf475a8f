/*
 * Builds a PagedListWrapper over a data source factory, using either a config supplied by the
 * caller or a default of five items per page without placeholders.
 */
package com.mibemex.mobile.utils.paging

import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

private const val PAGE_SIZE = 5

class PagedListWrapperBuilder<Value>(private val dataSourceFactory: DataSource.Factory<Int, Value>) {

    private var customConfig: PagedList.Config? = null

    private var pageSize: Int = PAGE_SIZE

    private fun getDefaultConfig() = PagedList.Config.Builder()
        .setPageSize(pageSize)
        .setEnablePlaceholders(false)
        .build()

    fun setPageSize(size: Int): PagedListWrapperBuilder<Value> {
        this.pageSize = size
        return this
    }

    fun setConfig(config: PagedList.Config): PagedListWrapperBuilder<Value> {
        this.customConfig = config
        return this
    }

    /**
     * A config from setConfig always wins, so setPageSize has no effect once setConfig has been
     * called, whichever of the two was called first.
     */
    fun build(): PagedListWrapper<Value> {
        return PagedListWrapper(
            LivePagedListBuilder(dataSourceFactory, customConfig ?: getDefaultConfig()).build()
        )
    }
}
