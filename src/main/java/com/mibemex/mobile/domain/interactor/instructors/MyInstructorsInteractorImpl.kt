/*
 * Builds a paged trainer list from the injected source factory, with the package-level PAGE_SIZE
 * constant setting the page size.
 */
package com.mibemex.mobile.domain.interactor.instructors

import com.mibemex.mobile.data.api.model.TrainerDto
import com.mibemex.mobile.domain.factory.profile.instrucotor.MyInstructorsSourceFactory
import com.mibemex.mobile.utils.paging.PagedListWrapper
import com.mibemex.mobile.utils.paging.PagedListWrapperBuilder

class MyInstructorsInteractorImpl(
        private val dataSourceFactory: MyInstructorsSourceFactory
) : MyInstructorsInteractor {

    /**
     * A new wrapper is built on every call, so callers should keep the instance they get.
     */
    override fun get(): PagedListWrapper<TrainerDto> =
            PagedListWrapperBuilder(dataSourceFactory)
                    .setPageSize(PAGE_SIZE)
                    .build()

}
