/*
 * Shows one club's details screen: toolbar title, address, fixed info sections, navigation buttons
 * and a horizontal, paged list of the club's trainers. The Club passed in the fragment arguments
 * is pushed into ClubDetailsViewModel in onCreate, and the views are filled by observers
 * registered in onViewCreated. Trainer pages arrive through clubTrainers and go to
 * trainersAdapter, while trainersLoadingState decides whether the full-size loader, the adapter's
 * own state or the whole trainers section is shown. Adapter clicks lead back here to open a
 * trainer or to ask the view model to retry.
 */
package com.mibemex.mobile.presentation.screen.club

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.model.TrainerDto
import com.mibemex.mobile.data.entity.Club
import com.mibemex.mobile.data.entity.schedule.ScheduleFilterPack
import com.mibemex.mobile.maps.MapsDetailsProxy
import com.mibemex.mobile.presentation.common.ErrorResistantLinearLayoutManager
import com.mibemex.mobile.presentation.common.base.BaseFragment
import com.mibemex.mobile.presentation.common.base.list.ActionType
import com.mibemex.mobile.presentation.common.firebase.FirebaseEvents
import com.mibemex.mobile.utils.PaddingItemDecoration
import com.mibemex.mobile.utils.dpToPx
import com.mibemex.mobile.utils.navigateToGoogleMaps
import com.mibemex.mobile.utils.paging.LoadingState

class ClubDetailsFragment : BaseFragment() {

    private lateinit var viewModel: ClubDetailsViewModel

    /**
     * True only when the adapter holds a non-empty page list, and false when the list is null or
     * empty.
     */
    private val contentLoaded
        get() = trainersAdapter.currentList?.isNotEmpty() ?: false

    /**
     * Created with the fragment, but the lambda reads viewModel only when an item action fires,
     * which happens after onCreate has set it. A CLICK with a null item is ignored.
     */
    private val trainersAdapter = ClubDetailsTrainerPagedAdapter { item, actionType ->
        when (actionType) {
            ActionType.CLICK -> {
                item?.let {
                    viewRouter.navigateToPersonalTrainerDetailsFullScreenFragment(it.id)
                }
            }
            ActionType.RETRY -> {
                viewModel.retryTrainers()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(ClubDetailsViewModel::class.java)
        // If the argument is missing, clubInformation is left unchanged. Setting it here rather
        // than in onViewCreated means a recreated view gets the current value from LiveData and
        // does not overwrite it again.
        arguments?.getParcelable<Club>(CLUB_ENTITY_EXTRA)?.let {
            viewModel.clubInformation.value = it
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_club_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dashboardFragmentsActionsListener?.logEvent(FirebaseEvents.CLUB_DETAILS_SCREEN_SHOW.name)

        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { activity?.onBackPressed() }
        MapsDetailsProxy.getMapAsync(this)
        requireView().findViewById<RecyclerView>(R.id.clubPhotoRecycler).apply {
            // The 8 dp constant is converted with dpToPx and truncated to whole pixels.
            addItemDecoration(PaddingItemDecoration(context.dpToPx(CLUB_PHOTO_ITEM_HORIZ_MARGIN_DP).toInt(), 0, 0, 0))
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }
        requireView().findViewById<RecyclerView>(R.id.publicTransportRecycler).apply {
            addItemDecoration(PaddingItemDecoration(0, 0, context.dpToPx(5f).toInt(), 0))
            layoutManager = ErrorResistantLinearLayoutManager(context)
            setHasFixedSize(true)
            // A frozen RecyclerView skips layout requests and scrolling, so this list stays static
            // once it is laid out.
            isLayoutFrozen = true
        }
        requireView().findViewById<RecyclerView>(R.id.trainersRecycler).apply {
            addItemDecoration(PaddingItemDecoration(context.dpToPx(TRAINER_ITEM_HORIZ_MARGIN_DP).toInt(), 0, 0, 0))
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = trainersAdapter
        }
        initInfoSectionHeaders()

        // Observing with viewLifecycleOwner stops callbacks, which all call requireView, after
        // onDestroyView. Observers are removed with each view, so they are not stacked when the
        // view is recreated.
        viewModel.clubInformation.observe(viewLifecycleOwner, Observer { clubInfo ->
            initViewsWithClubInfo(clubInfo)
        })
        viewModel.clubTrainers.observe(viewLifecycleOwner, Observer { pagedList ->
            trainersAdapter.submitList(pagedList)
        })
        viewModel.trainersLoadingState.observe(viewLifecycleOwner, Observer { loadingState ->
            if (loadingState !is LoadingState.Loading) {
                requireView().findViewById<FrameLayout>(R.id.trainersLoader).visibility = View.GONE
            }

            // During the first load the adapter is told Loaded, so only trainersLoader signals it.
            // For example, Initial becomes Loaded for the adapter, while a later Loading or Error
            // goes to the adapter unchanged.
            val adapterState = if (loadingState is LoadingState.Loading.Initial) {
                LoadingState.Loaded
            } else {
                loadingState
            }
            trainersAdapter.loadingState = adapterState

            when (loadingState) {
                is LoadingState.Loading.Initial -> {
                    requireView().findViewById<FrameLayout>(R.id.trainersLoader).visibility = View.VISIBLE
                }
                is LoadingState.Loading -> {
                    //nop
                }
                is LoadingState.Loaded, is LoadingState.LoadedNoData -> {
                    // The section is hidden whenever no trainers are loaded, for example
                    // LoadedNoData with an empty list gives GONE.
                    requireView().findViewById<LinearLayout>(R.id.trainersContainer).visibility =
                            if (contentLoaded) View.VISIBLE else View.GONE
                }
                is LoadingState.Error -> {
                    //handled inside adapter
                }
            }
        })
    }

    private fun initViewsWithClubInfo(clubInfo: Club) {
        // A null club name gives an empty toolbar title.
        initToolbar(clubInfo.name ?: "")
        initAddressViews(clubInfo)
        initButtons(clubInfo)
        // The work-hours text is a localized prefix followed by a fixed "8 - 22" range, regardless
        // of the club.
        requireView().findViewById<View>(R.id.workHoursContainer).findViewById<TextView>(R.id.content).text =
                "${getString(R.string.label_every_day_adv)} 8 - 22"
        requireView().findViewById<View>(R.id.nightEntranceContainer).findViewById<TextView>(R.id.content).text =
                getString(R.string.club_details_same_as_daytime)
    }

    private fun initToolbar(name: String) {
        requireView().findViewById<Toolbar>(R.id.toolbar).title = name
    }

    private fun initAddressViews(clubInfo: Club) {
        // Two lines: the street, then the postal code and city. For example, street "Main 1",
        // postal "00-001", city "Town" gives "Main 1\n00-001 Town". A null street or postal code
        // becomes empty text.
        val address = "${clubInfo.street ?: ""}\n${clubInfo.postalCode ?: ""} ${clubInfo.city}"
        requireView().findViewById<TextView>(R.id.addressText).text = address
    }

    /**
     * Only the section titles are set here, once per view. Their content texts are filled later
     * from the club data.
     */
    private fun initInfoSectionHeaders() {
        requireView().findViewById<View>(R.id.workHoursContainer).findViewById<TextView>(R.id.title).text =
                getString(R.string.club_details_management_work_hours)
        requireView().findViewById<View>(R.id.parkingContainer).findViewById<TextView>(R.id.title).text =
                getString(R.string.label_parking)
        requireView().findViewById<View>(R.id.nightEntranceContainer).findViewById<TextView>(R.id.title).text =
                getString(R.string.club_details_night_entrance)
    }

    private fun initButtons(clubInfo: Club) {
        requireView().findViewById<LinearLayout>(R.id.navigateButton).setOnClickListener {
            // If the fragment is detached and has no context, the tap does nothing.
            context?.let {
                it.navigateToGoogleMaps(clubInfo.latitude, clubInfo.longitude)
            }
        }
        requireView().findViewById<TextView>(R.id.clubClassesButton).setOnClickListener {
            // Opens the schedule filtered by this club's id.
            viewRouter.navigateToScheduleFragment(
                    ScheduleFilterPack(ScheduleFilterPack.ClubFilter.ClubId(clubInfo.id), false, true),
                    null)
        }
    }

    override fun onDestroyView() {
        // Clearing the adapters before super releases the links between the RecyclerViews and
        // their adapters. trainersAdapter is a fragment field and would otherwise outlive the
        // destroyed view.
        requireView().findViewById<RecyclerView>(R.id.publicTransportRecycler)?.adapter = null
        requireView().findViewById<RecyclerView>(R.id.clubPhotoRecycler)?.adapter = null
        requireView().findViewById<RecyclerView>(R.id.trainersRecycler)?.adapter = null
        super.onDestroyView()
    }

    companion object {
        val TAG: String = ClubDetailsFragment::class.java.simpleName

        /**
         * Argument key read in onCreate. Callers must store a Club parcelable under it.
         */
        const val CLUB_ENTITY_EXTRA = "clubEntity"

        private const val CLUB_PHOTO_ITEM_HORIZ_MARGIN_DP = 8f
        /**
         * Horizontal padding in dp before each trainer card, converted to pixels in onViewCreated.
         */
        private const val TRAINER_ITEM_HORIZ_MARGIN_DP = 32f
    }
}
