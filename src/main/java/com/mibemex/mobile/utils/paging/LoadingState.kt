/*
 * States of a paged load: first-page or next-page loading, failure with a possibly null error,
 * loaded, or loaded with no data.
 */
package com.mibemex.mobile.utils.paging

sealed class LoadingState {
    sealed class Loading : LoadingState() {
        object Initial : Loading()
        object After : Loading()
    }

    class Error(val error: com.mibemex.mobile.domain.error.Error?) : LoadingState()
    object Loaded : LoadingState()
    object LoadedNoData : LoadingState()
}
