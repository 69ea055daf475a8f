/*
 * Base for fragments that share one collapsing app bar layout: onViewCreated fills the app bar,
 * logo, title and empty panel from resources each subclass declares, then hands the toolbar to the
 * host. Subclasses call the show methods to switch between list, empty, retry and loading states
 * by toggling view visibility.
 */
package com.mibemex.mobile.presentation.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.mibemex.mobile.R
import com.mibemex.mobile.presentation.common.fragment.ErrorHandlingFragment
import com.mibemex.mobile.presentation.common.utils.disableCollapsingEffect
import com.mibemex.mobile.presentation.common.utils.enableCollapsingEffect
import com.mibemex.mobile.utils.setUpCollapsingEffect
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout

/**
 * This is Base class for all the fragment which has layout with Collapsing toolbar layout
 */
abstract class BaseCollapsingAppBarFragment : ErrorHandlingFragment() {

    /**
     * Fragment specific app bar layout resource values.
     * Must be passed by all the fragments which extends this base class.
     */
    @get:DrawableRes
    protected abstract val appBarBackgroundResId: Int

    /**
     * Drawable set on the logo image view inside the app bar.
     */
    @get:DrawableRes
    protected abstract val appBarLogoResId: Int

    /**
     * Resolved to a string and passed to setUpCollapsingEffect, not set on the toolbar directly.
     */
    @get:StringRes
    protected abstract val appBarTitleResId: Int

    /**
     * The empty-screen icon and message are filled in once in onViewCreated; showEmptyScreen only
     * makes the panel visible.
     */
    @get:DrawableRes
    protected abstract val emptyScreenIconResId: Int

    @get:StringRes
    protected abstract val emptyScreenMessageResId: Int

    /**
     * When true, the toolbar gets the back drawable before it is passed to the host.
     */
    protected abstract val shouldShowNavigationIcon: Boolean

    /**
     * All subclasses share this layout, so every id looked up below must exist in it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_collapsing_app_bar, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireView returns the view that onCreateView just inflated; these lookups are not
        // null-checked, so a missing id throws here.
        requireView().findViewById<ImageView>(R.id.app_bar_background)
                .setImageResource(appBarBackgroundResId)
        if (shouldShowNavigationIcon) {
            requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_back_black)
        }
        // The navigation icon is set first, so the host receives a toolbar that already has it.
        // With no listener attached, this step is skipped.
        dashboardFragmentsActionsListener?.setUpToolbar(requireView().findViewById(R.id.toolbar))
        requireView().findViewById<ImageView>(R.id.logo_image_view)
                .setImageResource(appBarLogoResId)
        // The collapsing layout, its content view and the resolved title string all go to
        // setUpCollapsingEffect.
        requireView().findViewById<AppBarLayout>(R.id.app_bar_layout).setUpCollapsingEffect(
                requireView().findViewById(R.id.collapsing_toolbar_layout),
                requireView().findViewById(R.id.collapsing_toolbar_content),
                getString(appBarTitleResId))

        requireView().findViewById<ImageView>(R.id.empty_screen_icon)
                .setImageResource(emptyScreenIconResId)
        requireView().findViewById<TextView>(R.id.empty_screen_message)
                .text = getString(emptyScreenMessageResId)
    }

    /**
     * Re-enables collapsing after showRetryView disabled it, and hides every other state view.
     */
    protected fun showRecyclerView() {
        requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar_layout)
                ?.enableCollapsingEffect()

        requireView().findViewById<RecyclerView>(R.id.recycler_view)?.visibility = View.VISIBLE
        requireView().findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.empty_screen)?.visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.retry_layout)?.visibility = View.GONE
    }

    /**
     * Makes the recycler view visible along with the empty panel, and leaves the retry panel and
     * collapsing effect unchanged.
     */
    protected fun showEmptyScreen() {
        requireView().findViewById<RecyclerView>(R.id.recycler_view)?.visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.empty_screen)?.visibility = View.VISIBLE
        requireView().findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
    }

    /**
     * Collapsing stays off while the retry panel replaces the list, until showRecyclerView turns
     * it back on.
     */
    protected fun showRetryView() {
        requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar_layout)
                ?.disableCollapsingEffect()
        requireView().findViewById<LinearLayout>(R.id.retry_layout)?.visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.recycler_view)?.visibility = View.GONE
        requireView().findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
    }

    /**
     * Leaves the empty panel's visibility unchanged, so an empty panel shown earlier stays visible
     * while loading.
     */
    protected fun showLoader() {
        requireView().findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.recycler_view)?.visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.retry_layout)?.visibility = View.GONE
    }
}
