/*
 * Returns the id of the first selected club in list order, or -1 when no club is selected or the
 * list is empty.
 */
package com.mibemex.mobile.presentation.screen.schedule

import com.mibemex.mobile.data.entity.SelectedClub

internal object FirstSelectedClubIdFilter : (List<SelectedClub>) -> Long {

    override operator fun invoke(filters: List<SelectedClub>): Long =
        filters.filter { it.selected }.map { it.club.id }.firstOrNull() ?: -1

}
