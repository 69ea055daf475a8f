/*
 * Declares the contract for obtaining a paged list of trainers.
 */
package com.mibemex.mobile.domain.interactor.instructors

import com.mibemex.mobile.data.api.model.TrainerDto
import com.mibemex.mobile.utils.paging.PagedListWrapper

interface MyInstructorsInteractor {

    fun get(): PagedListWrapper<TrainerDto>
}
