/*
 * Hosts the pass-purchase flow's fragments inside one container. Screens are routed through a
 * ViewRouter, and the chosen offer and extra products are kept in PassesViewModel. Launching with
 * a product_offer extra jumps straight to the full-screen additional-products step; otherwise the
 * flow starts at offer selection. Back navigation is decided by the depth of the fragment back
 * stack. An error fragment shown over the container is dismissed first, after which the visible
 * error-handling fragment is asked to refresh.
 */
package com.mibemex.mobile.presentation.screen.passes

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import com.mibemex.mobile.R
import com.mibemex.mobile.data.entity.product.ProductOffer
import com.mibemex.mobile.dependencies.dependencies
import com.mibemex.mobile.presentation.common.activity.ErrorHandlingActivity
import com.mibemex.mobile.presentation.common.base.ViewRouter
import com.mibemex.mobile.presentation.common.fragment.ErrorHandlingFragment
import com.mibemex.mobile.presentation.screen.error.ErrorFragment
import com.mibemex.mobile.presentation.screen.passes.additional_products.AdditionalProductsFragment
import org.kodein.di.generic.instance
import org.kodein.di.generic.on

class PassesActivity : ErrorHandlingActivity() {

    private val viewRouter by dependencies.instance<ViewRouter>()

    private val viewModel by dependencies.on(context = this)
        .instance<PassesViewModel>()


    companion object {
        // Back-stack depths that identify each step: one entry means the first screen, so back
        // closes the activity, and five means the additional-products screen.
        private const val BACK_STACK_COUNT_ON_OFFER_SELECTION_SCREEN = 1
        private const val BACK_STACK_COUNT_ON_PASS_SELECTION_SCREEN = 3
        private const val BACK_STACK_COUNT_ON_ADDITIONAL_PRODUCTS_SCREEN = 5
    }

    override fun isErrorFragmentShown(): Boolean {
        return supportFragmentManager.findFragmentByTag(ErrorFragment.TAG) != null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_fragment_container)
        // Registration must come before the navigation calls below, which go through the router.
        viewRouter.registerNavigatingActivity(this)

        with(viewModel) {
            // Stored on the view model before the first screen is chosen, since both that choice
            // and the fragment arguments read it from there.
            selectedProductOffer = intent.extras?.getParcelable("product_offer")
        }

        with(viewRouter) {
            when (viewModel.selectedProductOffer) {
                null -> navigateToOfferSelectionFragment()
                else -> showAdditionalProductsFullScreenFragment()
            }
        }
    }

    private fun showAdditionalProductsFullScreenFragment() {
        AdditionalProductsFragment().apply {
            arguments = getAdditionalProductsFragmentArgs()
            // The fragment reports the offers the user picked through this callback, which saves
            // them in the view model.
            setNextScreenCallback(this)

            viewRouter.navigateToAdditionalProductsFullScreenFragment(this)
        }
    }

    fun showAdditionalProductsInnerFragment() {
        AdditionalProductsFragment().apply {
            arguments = getAdditionalProductsFragmentArgs()
            setNextScreenCallback(this)

            viewRouter.navigateToAdditionalProductsInnerFragment(this)
        }
    }

    private fun getAdditionalProductsFragmentArgs(): Bundle {
        val args = Bundle()

        // The key matches the intent extra read in onCreate.
        args.putParcelable("product_offer", viewModel.selectedProductOffer)

        return args
    }

    private fun setNextScreenCallback(fragment: AdditionalProductsFragment) {
        fragment.nextScreenCallback = { additionalProductOffers: ArrayList<ProductOffer> ->

            viewModel.saveAdditionalProductOffers(additionalProductOffers)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        when {
            // An open error overlay absorbs the back press: it is removed and the underlying
            // screen reloads, without popping the stack.
            isErrorFragmentShown() -> {
                hideErrorFragment()
                refreshView()
            }
            else -> handleBackClick()
        }
    }

    private fun handleBackClick() {
        when (supportFragmentManager.backStackEntryCount) {
            BACK_STACK_COUNT_ON_OFFER_SELECTION_SCREEN -> finish()
            BACK_STACK_COUNT_ON_PASS_SELECTION_SCREEN -> super.onBackPressed()
            // Clears the stored additional products before popping back to the previous step.
            BACK_STACK_COUNT_ON_ADDITIONAL_PRODUCTS_SCREEN -> {
                viewModel.clearAdditionalProducts()
                super.onBackPressed()
            }
            else -> super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun showErrorFragment() {
        val errorFragment = supportFragmentManager.findFragmentByTag(ErrorFragment.TAG)

        // Adding only when absent prevents duplicate error overlays from stacking on repeated
        // errors.
        if (errorFragment == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, ErrorFragment(), ErrorFragment.TAG)
                .commit()
        }
    }

    override fun hideErrorFragment() {
        val errorFragment = supportFragmentManager.findFragmentByTag(ErrorFragment.TAG)

        errorFragment?.let {
            supportFragmentManager.beginTransaction()
                .remove(it)
                .commit()
        }
    }

    private fun refreshView() {
        // Picks the most recently added visible ErrorHandlingFragment in the manager's list; if
        // none exists, nothing is refreshed.
        val fragment = supportFragmentManager.fragments.lastOrNull { fragment ->
            fragment is ErrorHandlingFragment && fragment.isVisible

        }

        (fragment as? ErrorHandlingFragment)?.refreshView()
    }

}
