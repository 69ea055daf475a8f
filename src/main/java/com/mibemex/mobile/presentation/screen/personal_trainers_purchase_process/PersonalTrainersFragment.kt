/*
 * Shows the personal trainer list in a collapsing app bar screen, switching between the list and
 * an empty screen based on how many instructors arrive. In onViewCreated it first builds the
 * adapter and RecyclerView. It then observes the view model's instructor request and the selected
 * club LiveData. Both paths show the list only for more than one instructor. A failed request
 * shows the shared error screen, whose button retries the request and hides the error once it
 * succeeds. Tapping an offer opens trainer details, inner or full screen depending on the view
 * model's purchasing flag.
 */
package com.mibemex.mobile.presentation.screen.personal_trainers_purchase_process

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.model.TrainerDto
import com.mibemex.mobile.data.api.observeApiResponse
import com.mibemex.mobile.dependencies.dependencies
import com.mibemex.mobile.presentation.common.base.BaseCollapsingAppBarFragment
import com.mibemex.mobile.presentation.common.base.list.ActionType
import com.mibemex.mobile.presentation.common.utils.setUpVerticalWithDecoration
import com.mibemex.mobile.presentation.screen.persoanl_training.PersonalTrainingPagedListAdapter
import com.google.android.material.snackbar.Snackbar

import org.kodein.di.generic.instance
import org.kodein.di.generic.on

class PersonalTrainersFragment : BaseCollapsingAppBarFragment() {

    override val appBarBackgroundResId: Int = R.drawable.collapsing_app_bar_background
    override val appBarTitleResId: Int = R.string.find_coach_for_yourself
    override val appBarLogoResId: Int = R.drawable.ic_offers

    override val emptyScreenIconResId: Int = R.drawable.ic_error
    override val emptyScreenMessageResId: Int = R.string.no_personal_trainers

    override val shouldShowNavigationIcon: Boolean = true

    /**
     * Resolved lazily from the Kodein container, scoped to this fragment.
     */
    private val viewModel: PersonalTrainersViewModel by dependencies.on(context = this).instance()

    /**
     * Assigned in setUpTrainersList, which must run before anything reads this field.
     */
    private lateinit var personalTrainingAdapter: PersonalTrainingPagedListAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setUpTrainersList()
        getAllPersonalTrainers()
        observeSelectedClub()
    }

    private fun setUpTrainersList() {
        val dispatch: (TrainerDto) -> Unit = {
            Snackbar.make(requireView(), "Look for TODO note in code", Snackbar.LENGTH_SHORT).show()
        }
        // Forwards only the trainer id. onOfferClicked then picks the destination screen.
        val onOfferClicked: (Long) -> Unit = { onOfferClicked(it) }
        personalTrainingAdapter =
            PersonalTrainingPagedListAdapter(dispatch, onOfferClicked, requireView().findViewById<RecyclerView>(R.id.recycler_view).context) { item, type ->
                when (type) {
                    ActionType.CLICK -> {
                    }

                }
            }

        requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
            setUpVerticalWithDecoration()
            adapter = personalTrainingAdapter
        }
    }

    private fun onOfferClicked(trainerId: Long) {
        // The purchasing flag picks an inner details fragment; otherwise the details open full
        // screen.
        if (viewModel.isPurchasingProcess) {
            viewRouter.navigateToPersonalTrainerDetailsInnerFragment(trainerId)
        } else {
            viewRouter.navigateToPersonalTrainerDetailsFullScreenFragment(trainerId)
        }
    }

    /**
     * onSuccess is null on a normal load. The retry path passes a lambda that hides the error
     * screen after data arrives.
     */
    private fun getAllPersonalTrainers(onSuccess: (() -> Unit)? = null) {
        viewModel.instructors.observeApiResponse(
            this::getLifecycle,
            successCallback = { instructors ->
                onInstructorsReceived(instructors)
                if (instructors.size > 1) showRecyclerView()
                onSuccess?.invoke()
            },
            errorCallback = {
                errorScreenViewModel.showErrorScreenWithMessage(resources, R.string.get_trainers_error_message)
                errorScreenViewModel.replaceButtonClickObserver { getAllPersonalTrainers { errorScreenViewModel.hideErrorScreen() } }
            }
        )
    }

    /**
     * Zero or one instructor counts as empty. For example, a list of 1 shows the empty screen,
     * while a list of 2 skips this branch and the success callback shows the list.
     */
    private fun onInstructorsReceived(instructors: List<TrainerDto?>) {
        if (instructors.size <= 1) {
            showEmptyScreen()
        }
    }

    private fun observeSelectedClub() {
        // Tied to the view lifecycle. A null club is ignored, and otherwise the club's instructors
        // are looked up synchronously with the same more-than-one threshold.
        viewModel.mainClubLiveData.observe(viewLifecycleOwner) { mainClub ->
            mainClub?.let { club ->
                val instructors = viewModel.getInstructors(club.id)
                if (instructors.size <= 1) {
                    showEmptyScreen()
                } else {
                    showRecyclerView()
                }
            }
        }
    }

    /**
     * Re-runs the instructor request without a success hook.
     */
    override fun refreshView() {
        getAllPersonalTrainers()
    }
}
