/*
 * Shows the user's passes in a list, switching between a loader, the list, an empty state and a
 * retry panel. onViewCreated attaches the adapter first, then calls fetchPasses, which hides the
 * list, shows the loader and hands the view model's passes resource to handleApiResponse. Each
 * emission of passesStatusChanged runs the same fetch again. Tapping a pass opens a details sheet
 * whose status callback asks the dashboard listener to refresh. Errors go to the injected
 * ErrorHandler, and a no-connection error also shows a retry button.
 */
package com.mibemex.mobile.presentation.screen.profile.passes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.handleApiResponse
import com.mibemex.mobile.data.entity.pass.PassStatus
import com.mibemex.mobile.dependencies.dependencies
import com.mibemex.mobile.domain.error.Error
import com.mibemex.mobile.domain.error.NoConnectionError
import com.mibemex.mobile.presentation.common.base.BaseFragment
import com.mibemex.mobile.presentation.common.base.ErrorHandler
import com.mibemex.mobile.presentation.common.base.list.ActionType
import com.mibemex.mobile.presentation.screen.dashboard.PassInfoBottomSheetFragment
import com.mibemex.mobile.presentation.screen.passes.pass_details.PassDetailsBottomSheetFragment
import org.kodein.di.generic.instance
import org.kodein.di.generic.on

class ProfilePassesFragment : BaseFragment() {

    companion object {
        const val TAG = "n7.ProfilePassesFragment"
    }

    private val viewModel: ProfilePassesViewModel by dependencies.on(context = this).instance()
    private val errorHandler: ErrorHandler by dependencies.on(context = this).instance()

    /**
     * Stays null until setUpPassesList runs, so updatePasses calls made before then are silently
     * skipped.
     */
    private var passesAdapter: ProfilePassesAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_profile_passes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter must exist before the fetch, or a quick success would find passesAdapter
        // null and drop the data.
        setUpPassesList()
        fetchPasses()

        view.findViewById<ImageView>(R.id.back_icon)?.setOnClickListener {
            activity?.onBackPressed()
        }

        // LiveData replays its current value to a new active observer, so if it already holds one,
        // a second fetch follows the one above.
        viewModel.passesStatusChanged.observe(viewLifecycleOwner) {
            fetchPasses()
        }
    }

    private fun setUpPassesList() {
        passesAdapter = ProfilePassesAdapter(
            callback = { passDto, actionType ->
                when (actionType) {
                    is ActionType.CLICK -> passDto?.let { dto ->
                        PassDetailsBottomSheetFragment.newInstance(dto).apply {
                            // dashboardFragmentsActionsListener is read with a safe call, so when
                            // it is null a status change in the sheet refreshes nothing.
                            passStatusChangedCallback = {
                                this@ProfilePassesFragment.dashboardFragmentsActionsListener?.refreshDashboard()
                            }
                        }
                            .show(childFragmentManager, "n7.PassDetails")
                    }
                    is ActionType.INFO -> {
                        // This branch ignores passDto, so the same info sheet opens whichever item
                        // was tapped.
                        PassInfoBottomSheetFragment().show(childFragmentManager, "PassInfoBottomSheetFragment")
                    }
                }
            })

        // The view is available here because this runs from onViewCreated.
        view?.findViewById<RecyclerView>(R.id.passes_list)?.adapter = passesAdapter
    }

    private fun fetchPasses() {
        // Every fetch, including retries and status-change refreshes, starts from this state: list
        // hidden and loader visible.
        view?.findViewById<LinearLayout>(R.id.passes_container)?.visibility = View.GONE
        view?.findViewById<FrameLayout>(R.id.loader)?.visibility = View.VISIBLE
        viewModel.passes.handleApiResponse(successCallback = { passes ->
            if (passes.isEmpty()) {
                // An empty result shows no_content but leaves passes_container hidden, since only
                // the non-empty branch makes it visible.
                view?.findViewById<LinearLayout>(R.id.no_content)?.visibility = View.VISIBLE
            } else {
                view?.findViewById<LinearLayout>(R.id.no_content)?.visibility = View.GONE
                view?.findViewById<LinearLayout>(R.id.passes_container)?.visibility = View.VISIBLE
                // The header is shown only while at least one pass is not closed
                view?.findViewById<TextView>(R.id.your_passes_header)?.visibility =
                    if (passes.any { it.passStatus != PassStatus.CLOSED.value }) View.VISIBLE else View.GONE
                // The adapter gets the full list, closed passes included. For example, with two
                // CLOSED passes the header is hidden but both rows still show.
                passesAdapter?.updatePasses(passes)
            }
            view?.findViewById<FrameLayout>(R.id.loader)?.visibility = View.GONE
        }, errorCallback = { error ->
            handleError(error)
        })
    }

    private fun handleError(error: Error) {
        // Once the fragment has no activity, the error is neither reported nor reflected in the
        // views.
        if (activity == null) return
        errorHandler.handle(error)
        view?.findViewById<FrameLayout>(R.id.loader)?.visibility = View.GONE
        // Only a no-connection error offers a retry. Other errors leave the loader hidden and the
        // list hidden, as fetchPasses left it.
        if (error is NoConnectionError) {
            view?.findViewById<LinearLayout>(R.id.retry_layout)?.visibility = View.VISIBLE
            // Each error replaces the previous listener. A click hides the panel and runs the
            // whole fetch again.
            view?.findViewById<Button>(R.id.retry)?.setOnClickListener {
                view?.findViewById<LinearLayout>(R.id.retry_layout)?.visibility = View.GONE
                fetchPasses()
            }
        }
    }

    override fun onDestroyView() {
        // The view is still reachable before super.onDestroyView, so the RecyclerView can drop its
        // adapter reference here.
        view?.findViewById<RecyclerView>(R.id.passes_list)?.adapter = null
        super.onDestroyView()
    }
}
