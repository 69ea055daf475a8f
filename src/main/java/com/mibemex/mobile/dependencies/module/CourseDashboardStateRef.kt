/*
 * Captures DashboardState as a Kodein TypeReference for type-token lookups.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.presentation.screen.dashboard.DashboardState
import org.kodein.di.TypeReference

class CourseDashboardStateRef : TypeReference<DashboardState>()
