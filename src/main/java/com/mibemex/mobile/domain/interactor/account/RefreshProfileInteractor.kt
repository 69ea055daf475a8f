/*
 * Contract for refreshing the profile, reporting any error as LiveData.
 */
package com.mibemex.mobile.domain.interactor.account

import androidx.lifecycle.LiveData
import com.mibemex.mobile.domain.error.Error

interface RefreshProfileInteractor {
    fun refresh(): LiveData<Error?>
}
