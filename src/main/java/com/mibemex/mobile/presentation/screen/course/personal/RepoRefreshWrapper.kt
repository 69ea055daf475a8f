/*
 * Pairs a live data that may hold a repository with a refreshing flag.
 */
package com.mibemex.mobile.presentation.screen.course.personal

import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.repository.Repository

class RepoRefreshWrapper(val repo: LiveData<out Repository<out Any>?>,
                         val isRefreshing: Boolean)
