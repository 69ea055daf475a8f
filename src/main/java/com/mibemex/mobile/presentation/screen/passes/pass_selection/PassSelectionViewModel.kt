/*
 * Gives the pass selection screen its stored club ids and main club, a live pass request for given
 * ids, and saving of the chosen pass.
 */
package com.mibemex.mobile.presentation.screen.passes.pass_selection

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.entity.Club
import com.mibemex.mobile.data.entity.pass.Pass

interface PassSelectionViewModel {
    val clubIds: Array<Long>?
    val mainClub: Club?
    fun getPasses(clubIds: Array<Long>): LiveData<Resource<List<Pass>>>
    fun saveSelectedPass(selectedPass: Pass)
}
