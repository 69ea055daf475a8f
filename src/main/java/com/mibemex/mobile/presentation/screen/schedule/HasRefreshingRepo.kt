package com.mibemex.mobile.presentation.screen.schedule

internal object HasRefreshingRepo : (Set<RepoRefreshWrapper>) -> Boolean {
    // True when there are repositories to refresh and none of them is refreshing right now.
    override fun invoke(set: Set<RepoRefreshWrapper>) =
        !set.isEmpty() && set.none { it.isRefreshing }
}
