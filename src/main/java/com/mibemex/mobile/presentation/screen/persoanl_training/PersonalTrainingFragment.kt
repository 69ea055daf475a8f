/*
 * Shows a paged list of personal trainers for the selected club, filtered by training
 * specializations, and links to club selection, filters, trainer details and a trainer's schedule.
 * In onViewCreated, the view model's club and specialization LiveData each write their value back
 * to the view model and then call onItemsChanged to reload. The loading state LiveData decides
 * which of the progress, header, list, empty and retry views are visible. Each reload goes through
 * getInstructors, which observes a LiveData from the view model and submits each page list to the
 * adapter.
 */
package com.mibemex.mobile.presentation.screen.persoanl_training

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.model.TrainerDto
import com.mibemex.mobile.data.entity.schedule.ScheduleFilterPack
import com.mibemex.mobile.dependencies.dependencies
import com.mibemex.mobile.presentation.common.activity.ErrorHandlingActivityViewModel
import com.mibemex.mobile.presentation.common.base.BaseFragment
import com.mibemex.mobile.presentation.common.base.ErrorHandler
import com.mibemex.mobile.presentation.common.firebase.FirebaseEvents
import com.mibemex.mobile.presentation.common.utils.setUpVerticalWithDecoration
import com.mibemex.mobile.utils.paging.LoadingState
import kotlinx.android.synthetic.main.fragment_personal_training.view.*
import org.kodein.di.generic.instance
import org.kodein.di.generic.on

class PersonalTrainingFragment : BaseFragment() {

    companion object {
        /**
         * The simple class name, exposed to callers through getTAG.
         */
        private val TAG = PersonalTrainingFragment::class.java.simpleName
        fun getTAG(): String {
            return TAG
        }
    }

    /**
     * Stays null until setUpTrainersList runs; getInstructors submits through a safe call, so a
     * list that arrives while it is null is dropped.
     */
    private var personalTrainingPagedListAdapter: PersonalTrainingPagedListAdapter? = null

    /**
     * Taken from the host activity's ViewModelProvider in onAttach, so it is scoped to the
     * activity, not to this fragment.
     */
    private lateinit var errorScreenViewModel: ErrorHandlingActivityViewModel

    /**
     * Both are resolved lazily from the Kodein container with this fragment as context.
     */
    private val viewModel by dependencies.on(context = this).instance<PersonalTrainingViewModel>()
    private val errorHandler by dependencies.on(context = this).instance<ErrorHandler>()

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // An activity must be present at attach time; without one, an Exception is thrown and
        // attaching fails.
        errorScreenViewModel =
            activity?.run {
                ViewModelProviders.of(
                    this
                ).get(ErrorHandlingActivityViewModel::class.java)
            }
                ?: throw Exception("Invalid activity")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_personal_training, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Skipped without error if no dashboard actions listener is available.
        getDashboardFragmentsActionsListener()?.logEvent(FirebaseEvents.PERSONAL_TRAININGS_SCREEN_SHOW.name)

        requireView().toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        setUpTrainersList()
        // Loads once right away; the club and specialization observers below can call
        // onItemsChanged and load again each time they emit.
        getInstructors()

        viewModel.selectedClub.observe(viewLifecycleOwner) {
            requireView().club_info_text.text = it.name
            // clubId is set before onItemsChanged so it is already in place when getInstructors
            // runs.
            viewModel.clubId = it.id
            onItemsChanged()
        }

        viewModel.loadingState.observe(viewLifecycleOwner) {
            handleLoadingState(it)
        }

        viewModel.trainingSpecializationsIdsLiveData.observe(viewLifecycleOwner) {
            // A null value falls through to getInstructors, while an empty collection shows the
            // empty screen instead.
            viewModel.trainingSpecializationsIds = it

            onItemsChanged()
        }

        // The icon and the club text both open club selection, with the flag saying it was opened
        // from the personal trainers view.
        requireView().localization_icon.setOnClickListener {
            navigateToClubSelectionFragment()
        }

        requireView().club_info_text.setOnClickListener {
            navigateToClubSelectionFragment()
        }

        requireView().filters_icon.setOnClickListener {
            getViewRouter().navigateToTrainingFiltersFragment()
        }

        // Only this handler hides retry_container; no branch of handleLoadingState hides it again
        // after an error.
        requireView().button_retry.setOnClickListener {
            requireView().progress_bar_container.visibility = View.VISIBLE
            requireView().retry_container.visibility = View.GONE
            onItemsChanged()
        }
    }

    // An empty (but set) specialization filter cannot match any trainer, so no request is made.
    private fun onItemsChanged() {
        // For example, emptySet() shows the empty screen, while null or a set such as {3} calls
        // getInstructors.
        if (viewModel.trainingSpecializationsIds != null && viewModel.trainingSpecializationsIds!!.isEmpty()) {
            showEmptyScreen()
        } else {
            getInstructors()
        }
    }

    private fun navigateToClubSelectionFragment() {
        getViewRouter().navigateToClubSelectionFragment(pickClubFromPersonalTrainersView = true)
    }

    private fun setUpTrainersList() {
        // The first callback opens the schedule for a trainer and the second opens trainer details
        // by id; the adapter gets its context from the list view.
        personalTrainingPagedListAdapter = PersonalTrainingPagedListAdapter(::showTimetableButtonClicked,
            { id -> getViewRouter().navigateToPersonalTrainerDetailsFullScreenFragment(id) },
            requireView().trainers_list.context)
        requireView().trainers_list.setUpVerticalWithDecoration(0f, 10f, 10f)
        requireView().trainers_list.adapter = personalTrainingPagedListAdapter
    }

    private fun showTimetableButtonClicked(instructor: TrainerDto) {
        // The schedule is limited to the trainer's club and to this trainer's id, with group
        // classes hidden; the title reads "<timetable label> - <name> <surname>".
        getViewRouter().navigateToScheduleFragment(
            scheduleFilterPack = ScheduleFilterPack(clubFilter = ScheduleFilterPack.ClubFilter.ClubId(instructor.club.id), hideGroupClasses = true, personalTrainersIds = setOf(instructor.id)),
            toolbarTitle = resources.getString(R.string.timetable_label) + " - " + instructor.name + " " + instructor.surname)
    }

    private fun getInstructors() {
        // Each call registers a new observer on viewLifecycleOwner; every emitted list replaces
        // the list the adapter currently holds.
        viewModel.getInstructors().observe(viewLifecycleOwner) {
            personalTrainingPagedListAdapter?.submitList(it)
        }
    }

    private fun handleLoadingState(loadingState: LoadingState) {
        // Initial shows only a full-height progress view; After (a later page) shows a compact
        // progress view with the header and list still visible.
        when (loadingState) {
            is LoadingState.Loading.Initial -> {
                // MATCH_PARENT lets the first-load progress fill the screen, while WRAP_CONTENT in
                // the After branch shrinks it so the list stays usable.
                changeProgressHeight(ViewGroup.LayoutParams.MATCH_PARENT)

                requireView().progress_bar_container.visibility = View.VISIBLE
                requireView().header_container.visibility = View.GONE
                requireView().trainers_list.visibility = View.GONE
                requireView().empty_view.visibility = View.GONE
            }
            is LoadingState.Loading.After -> {
                changeProgressHeight(ViewGroup.LayoutParams.WRAP_CONTENT)

                requireView().progress_bar_container.visibility = View.VISIBLE
                requireView().header_container.visibility = View.VISIBLE
                requireView().trainers_list.visibility = View.VISIBLE
                requireView().empty_view.visibility = View.GONE
            }
            is LoadingState.Loaded -> {
                requireView().header_container.visibility = View.VISIBLE
                requireView().trainers_list.visibility = View.VISIBLE

                requireView().progress_bar_container.visibility = View.GONE
                requireView().empty_view.visibility = View.GONE
            }
            is LoadingState.LoadedNoData -> {
                showEmptyScreen()
            }
            is LoadingState.Error -> {
                requireView().retry_container.visibility = View.VISIBLE
                requireView().header_container.visibility = View.GONE
                requireView().empty_view.visibility = View.GONE
                requireView().progress_bar_container.visibility = View.GONE
                requireView().trainers_list.visibility = View.GONE
                // The error may be null, in which case only the retry views are shown.
                loadingState.error?.let {
                    errorHandler.handle(it)
                }
            }
        }
    }

    private fun showEmptyScreen() {
        // Used both for LoadedNoData and for an empty specialization filter; unlike the Initial
        // and Error states, the header stays visible.
        requireView().header_container.visibility = View.VISIBLE
        requireView().empty_view.visibility = View.VISIBLE

        requireView().progress_bar_container.visibility = View.GONE
        requireView().trainers_list.visibility = View.GONE
    }

    private fun changeProgressHeight(height: Int) {
        // The layout params are changed in place, assigned back and followed by requestLayout so
        // the new height takes effect.
        val progressBarContainerParams = requireView().progress_bar_container.layoutParams
        progressBarContainerParams.height = height
        requireView().progress_bar_container.layoutParams = progressBarContainerParams
        requireView().progress_bar_container.requestLayout()
    }
}
