/*
 * Shows the user's instructors as a paged list, with a toolbar and two entry points to personal
 * training. Paged data and loading state both come from the injected view model as LiveData
 * observed for the view lifecycle. Pages go to the adapter, while loading state drives the
 * full-screen loader, the empty view and the adapter's own loading state. Row actions come back
 * through one callback that either retries loading or navigates through viewRouter to trainer
 * details, training packs or a filtered schedule.
 */
package com.mibemex.mobile.presentation.screen.profile.instructor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.model.TrainerDto
import com.mibemex.mobile.data.entity.schedule.ScheduleFilterPack
import com.mibemex.mobile.dependencies.dependencies
import com.mibemex.mobile.domain.error.Error
import com.mibemex.mobile.presentation.common.base.BaseFragment
import com.mibemex.mobile.presentation.common.base.list.ActionType
import com.mibemex.mobile.presentation.common.firebase.FirebaseEvents
import com.mibemex.mobile.utils.paging.LoadingState

import org.kodein.di.generic.instance
import org.kodein.di.generic.on

class ProfileInstructorFragment : BaseFragment() {

    /**
     * Obtained by property delegation from the dependencies container bound to this fragment.
     */
    private val viewModel : ProfileInstructorViewModel by dependencies.on(this).instance()
    /**
     * False both when no list has been submitted yet and when the submitted list is empty.
     */
    private val contentLoaded get() = adapter.currentList?.isNotEmpty() ?: false
    private lateinit var adapter: InstructorsPagedListAdapter

    companion object {
        val TAG = "ProfileInstructorFragment"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_profile_instructor, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Logs the screen-show event through the dashboard listener, only if one is attached.
        dashboardFragmentsActionsListener?.logEvent(FirebaseEvents.MY_TRAINER_SCREEN_SHOW.name)
        requireView().findViewById<Toolbar>(R.id.toolbar).let {
            it.setNavigationIcon(R.drawable.ic_back_black)
            (activity as? AppCompatActivity)?.setSupportActionBar(it)
            it.title = getString(R.string.my_instructor)
        }
        viewModel.instructorsLiveData.observe(viewLifecycleOwner, Observer {
            adapter.submitList(it)
        })
        // The single callback built here is used by every row the adapter binds.
        adapter = InstructorsPagedListAdapter(getInstructorViewHolderCallback())
        requireView().findViewById<RecyclerView>(R.id.instructors).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.instructors).layoutManager = LinearLayoutManager(context)

        viewModel.loadingState.observe(viewLifecycleOwner, Observer {  state ->
            if (state !is LoadingState.Loading) {
                // Any state other than loading, whether loaded or error, hides the full-screen
                // loader.
                hideLoaders()
            }
            // The empty view is hidden on every state change and shown again only by handleSuccess
            // when the list turns out empty.
            requireView().findViewById<RelativeLayout>(R.id.no_content).visibility = View.GONE
            val initialState = state is LoadingState.Loading.Initial
            // The initial load is shown by the full-screen loader, not by the list footer
            adapter.loadingState = if (initialState) LoadingState.Loaded else state
            // Loading.Initial shows the loader while the adapter is given Loaded; any other
            // Loading state matches no branch here and only reaches the adapter unchanged.
            when {
                initialState -> showProgress()
                state is LoadingState.Loaded -> handleSuccess()
                state is LoadingState.Error -> handleError(state.error)
            }
        })

        // Both the buy button and the background image open the personal training screen.
        requireView().findViewById<Button>(R.id.buy_button).setOnClickListener {
            viewRouter.showPersonalTrainingFragment()
        }

        requireView().findViewById<ImageView>(R.id.background).setOnClickListener {
            viewRouter.showPersonalTrainingFragment()
        }
    }

    /**
     * With a trainer present, RETRY asks the view model to retry and each InstructorActionType
     * opens its own screen; with a null trainer only RETRY is acted on and every other action is
     * ignored.
     */
    private fun getInstructorViewHolderCallback(): (TrainerDto?, ActionType) -> Unit = { instructor, actionType ->
        instructor?.let { trainer ->
            when (actionType) {
                ActionType.RETRY -> {
                    viewModel.retry()
                }
                InstructorActionType.NAVIGATE_TO_INSTRUCTORS_TRAINING_PACKS -> {
                    // Opens the same details screen as a row tap, but asks it to focus on the
                    // trainer's training packs list.
                    viewRouter.navigateToPersonalTrainerDetailsFullScreenFragment(trainer.id, focusOnTrainingPacksList = true)
                }
                InstructorActionType.NAVIGATE_TO_FILTERED_SCHEDULE -> {
                    // Limits the schedule to this trainer and the trainer's club; a trainer with
                    // no club falls back to club id 0.
                    val filterPack = ScheduleFilterPack(
                        clubFilter = ScheduleFilterPack.ClubFilter.ClubId(instructor.club?.id ?: 0),
                        personalTrainersIds = setOf(instructor.id)
                    )
                    // The title joins the timetable label with the trainer's name and surname, for
                    // example "<label> - Ann Lee".
                    viewRouter.navigateToScheduleFragment(filterPack, "${resources.getString(R.string.timetable_label)} - ${instructor.name} ${instructor.surname}")
                }
                InstructorActionType.NAVIGATE_TO_INSTRUCTOR_DETAILS -> {
                    viewRouter.navigateToPersonalTrainerDetailsFullScreenFragment(trainer.id)
                }
            }
        } ?: run {
            when (actionType) {
                ActionType.RETRY -> {
                    viewModel.retry()
                }
            }
        }
    }

    private fun handleError(error: Error?) {

    }

    /**
     * Runs when loading finishes; an absent or empty list shows the no-content view.
     */
    private fun handleSuccess() {
        if (!contentLoaded) {
            showNoContent()
        }
    }

    private fun hideLoaders() {
        requireView().findViewById<FrameLayout>(R.id.loader).visibility = View.GONE
    }

    private fun showProgress() {
        requireView().findViewById<FrameLayout>(R.id.loader).visibility = View.VISIBLE
    }

    private fun showNoContent() {
        requireView().findViewById<RelativeLayout>(R.id.no_content).visibility = View.VISIBLE
    }
}
