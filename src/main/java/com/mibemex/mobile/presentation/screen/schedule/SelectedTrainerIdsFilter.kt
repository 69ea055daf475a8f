/*
 * Returns the personal trainer ids of the selected entries in list order, keeping duplicates; with
 * no selection the list is empty.
 */
package com.mibemex.mobile.presentation.screen.schedule

import com.mibemex.mobile.data.entity.SelectedPersonalTrainer

internal class SelectedTrainerIdsFilter :
    (List<SelectedPersonalTrainer>) -> List<Long> {

    override fun invoke(filters: List<SelectedPersonalTrainer>): List<Long> =
        filters.filter { it.selected }.map { it.personalTrainer.id }

}
