package com.mibemex.mobile.utils

/**
 * Where a collapsing app bar last settled: fully expanded, fully collapsed, or in between.
 */
enum class CollapsingAppBarState {
    IDLE,
    EXPANDED,
    COLLAPSED
}
