/*
 * Pairs a repository LiveData with a flag marking an ongoing refresh.
 */
package com.mibemex.mobile.presentation.screen.schedule

import androidx.lifecycle.LiveData

import com.mibemex.mobile.data.repository.Repository

class RepoRefreshWrapper(val repo: LiveData<out Repository<*>>, val isRefreshing: Boolean)
