package com.mibemex.mobile.utils

import android.view.View
import androidx.annotation.FontRes
import androidx.core.content.res.ResourcesCompat
import com.mibemex.mobile.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import kotlin.math.abs

/**
 * Sets up the collapsing effect for an [AppBarLayout], linking it to a
 * [CollapsingToolbarLayout] and a custom [View] that will fade as the app bar collapses.
 *
 * @param collapsingToolbarLayout The CollapsingToolbarLayout to use.
 * @param collapsingToolbarContent The view that fades out as the app bar collapses.
 * @param title The title of the toolbar, which may be shown when collapsed.
 * @param hideCollapsingTitleInCollapsedMode If true, the title is cleared while the content
 *     is still visible and shown only once the toolbar is fully collapsed.
 * @param onExpanded Callback function to be invoked when the app bar is fully expanded.
 * @param onCollapsed Callback function to be invoked when the app bar is fully collapsed.
 */
fun AppBarLayout.setUpCollapsingEffect(
    collapsingToolbarLayout: CollapsingToolbarLayout,
    collapsingToolbarContent: View,
    title: String,
    hideCollapsingTitleInCollapsedMode: Boolean = false,
    onExpanded: () -> Unit = {},
    onCollapsed: () -> Unit = {}
) {
    // The title is set once up front so it shows before the first offset event arrives.
    collapsingToolbarLayout.title = title

    // The listener closure captures this state. Starting at IDLE means the first offset of 0 still
    // fires onExpanded.
    var currentState: CollapsingAppBarState = CollapsingAppBarState.IDLE

    addOnOffsetChangedListener { appBarLayout, verticalOffset ->
        onVerticalOffsetChanged(
            verticalOffset = verticalOffset,
            collapsingToolbarLayout = collapsingToolbarLayout,
            collapsingToolbarContent = collapsingToolbarContent,
            title = title,
            hideCollapsingTitleInCollapsedMode = hideCollapsingTitleInCollapsedMode,
        )

        // Each callback fires only on the move into its state. Repeated offsets at the same edge
        // do not fire it again.
        when {
            verticalOffset == 0 -> {
                currentState = if (currentState != CollapsingAppBarState.EXPANDED) {
                    onExpanded()
                    CollapsingAppBarState.EXPANDED
                } else {
                    CollapsingAppBarState.EXPANDED
                }
            }

            // The verticalOffset is zero or negative, so its absolute value is compared with the
            // full scroll range.
            abs(verticalOffset) >= appBarLayout.totalScrollRange -> {
                currentState = if (currentState != CollapsingAppBarState.COLLAPSED) {
                    onCollapsed()
                    CollapsingAppBarState.COLLAPSED
                } else {
                    CollapsingAppBarState.COLLAPSED
                }
            }

            else -> {
                // Passing through the middle resets the state, so reaching either edge again fires
                // its callback once more.
                currentState = CollapsingAppBarState.IDLE
            }
        }
    }
}

private fun AppBarLayout.onVerticalOffsetChanged(
    verticalOffset: Int,
    collapsingToolbarLayout: CollapsingToolbarLayout,
    collapsingToolbarContent: View,
    title: String,
    hideCollapsingTitleInCollapsedMode: Boolean = false
) {
    // The regular font is used only at exactly full collapse. Any other offset uses semi-bold.
    if ((abs(verticalOffset) - totalScrollRange) == 0) {
        collapsingToolbarLayout.setCollapsedTitleFont(R.font.barlow_regular)
    } else {
        collapsingToolbarLayout.setCollapsedTitleFont(R.font.barlow_semi_bold)
    }

    // For example, an offset of -150 with a range of 300 gives alpha 0.5. An offset of 0 gives 1,
    // and -300 gives 0.
    val alpha = 1 - (abs(verticalOffset).toFloat() / totalScrollRange)
    collapsingToolbarContent.alpha = alpha

    if (hideCollapsingTitleInCollapsedMode) {
        // While any content is visible the title is blank. It is restored only once alpha reaches
        // 0.
        if (alpha > 0f) {
            collapsingToolbarLayout.title = ""
        } else {
            collapsingToolbarLayout.title = title
        }
    }
}

private fun CollapsingToolbarLayout.setCollapsedTitleFont(@FontRes fontResId: Int) {
    setCollapsedTitleTypeface(ResourcesCompat.getFont(context, fontResId))
}
