/*
 * Kodein type reference that keeps YearlySummaryWrapViewModel as its generic type, so lookups can
 * name it.
 */
package com.mibemex.mobile.presentation.screen.dashboard

import com.mibemex.mobile.presentation.screen.dashboard.yearly_summary_wrap.YearlySummaryWrapViewModel
import org.kodein.di.TypeReference

private class YearlySummaryWrapViewModelType : TypeReference<YearlySummaryWrapViewModel>()
