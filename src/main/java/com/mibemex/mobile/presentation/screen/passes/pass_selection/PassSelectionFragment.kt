/*
 * Shows the passes available for the stored club ids and lets the user pick one. When the view is
 * created and whenever refreshView runs, getPasses asks the view model for a lifecycle-bound API
 * response. Success goes to onPassesReceived, which fills the list or shows the empty screen.
 * Failure shows the error screen and sets its button to onRetryButtonClicked, which asks again and
 * hides the error screen on success. Picking a pass saves it through the view model and then
 * navigates to the details screen.
 */
package com.mibemex.mobile.presentation.screen.passes.pass_selection

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.observeApiResponse
import com.mibemex.mobile.data.entity.pass.Pass
import com.mibemex.mobile.dependencies.dependencies
import com.mibemex.mobile.presentation.common.base.BaseCollapsingAppBarFragment
import com.mibemex.mobile.presentation.common.utils.setUpVerticalWithDecoration
import org.kodein.di.generic.instance
import org.kodein.di.generic.on

class PassSelectionFragment : BaseCollapsingAppBarFragment() {

    private val viewModel: PassSelectionViewModel by dependencies.on(this).instance<PassSelectionViewModel>()

    override val appBarBackgroundResId = R.drawable.collapsing_app_bar_background
    override val appBarTitleResId = R.string.choose_pass_title
    override val appBarLogoResId: Int = R.drawable.ic_offers
    override val emptyScreenIconResId: Int = R.drawable.ic_error
    override val emptyScreenMessageResId = R.string.no_passes
    override val shouldShowNavigationIcon: Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getPasses()
    }

    private fun getPasses() {
        // When the view model has no club ids, no request is made and the screen is left as the
        // base fragment set it up.
        viewModel.clubIds?.let { clubIds ->
            viewModel.getPasses(clubIds).observeApiResponse(::getLifecycle,
                    { onPassesReceived(it) },
                    {
                        errorScreenViewModel.showErrorScreenWithMessage(resources, R.string.get_passes_error_message)
                        // Replacing the observer, instead of adding one, keeps exactly one retry
                        // action bound to these club ids after repeated failures.
                        errorScreenViewModel.replaceButtonClickObserver { onRetryButtonClicked(clubIds) }
                    })

        }

    }

    private fun onPassesReceived(passes: List<Pass>) {
        if (passes.isNotEmpty()) {
            showPasses(passes)
        } else {
            showEmptyScreen()
        }
    }

    private fun showPasses(passes: List<Pass>) {
        context?.let { context ->
            val passAdapter = PassAdapter(viewModel.mainClub?.name ?: "", listOf(Pass()) + passes, context) { selectedPass ->
                viewModel.saveSelectedPass(selectedPass)
                viewRouter.navigateToPassDetailsFragment()
            }

            requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
                setUpVerticalWithDecoration()
                adapter = passAdapter
            }
        }

        showRecyclerView()
    }


    /**
     * Retries with the same ids. Each new failure sets up this retry again, so the user can retry
     * any number of times.
     */
    internal fun onRetryButtonClicked(clubIds: Array<Long>) {
        viewModel.getPasses(clubIds).observeApiResponse(
                ::getLifecycle,
                {
                    onPassesReceived(it)
                    // The first load in getPasses never hides the error screen; only a successful
                    // retry clears it.
                    errorScreenViewModel.hideErrorScreen()
                },
                {
                    errorScreenViewModel.showErrorScreenWithMessage(resources, R.string.get_passes_error_message)
                    errorScreenViewModel.replaceButtonClickObserver { onRetryButtonClicked(clubIds) }
                }
        )
    }

    override fun refreshView() {
        getPasses()
    }

    companion object {
        val TAG: String = PassSelectionFragment::class.java.simpleName
    }

}
