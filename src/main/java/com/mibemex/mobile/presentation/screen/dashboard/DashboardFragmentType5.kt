/*
 * Kodein type reference that keeps DashboardFragment as its generic type.
 */
package com.mibemex.mobile.presentation.screen.dashboard

import org.kodein.di.TypeReference

private class DashboardFragmentType5 : TypeReference<DashboardFragment>()
