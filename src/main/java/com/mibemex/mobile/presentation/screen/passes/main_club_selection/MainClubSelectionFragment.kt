/*
 * Shows a searchable list of clubs with a map and forwards the user's pick to the view model.
 * onCreate copies launch flags into the view model. onViewCreated builds the adapter, loads clubs,
 * subscribes to view model events and starts location updates. Each successful load fills the
 * list, adds map markers and zooms to the nearest club, and every location change reloads the
 * clubs. View model events choose the next screen: club details, pass selection or back.
 * onDestroyView detaches the adapter, clears the map and removes the text watcher and the location
 * listener.
 */
package com.mibemex.mobile.presentation.screen.passes.main_club_selection

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.lifecycle.Observer

import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.observeApiResponse
import com.mibemex.mobile.data.entity.Club
import com.mibemex.mobile.dependencies.dependencies
import com.mibemex.mobile.domain.error.Error
import com.mibemex.mobile.maps.MapsMainClubProxy
import com.mibemex.mobile.presentation.common.base.ErrorHandler
import com.mibemex.mobile.presentation.common.firebase.FirebaseEvents
import com.mibemex.mobile.presentation.common.fragment.ErrorHandlingFragment
import com.mibemex.mobile.presentation.common.utils.hasFindLocationPermissions
import com.mibemex.mobile.presentation.common.utils.onPermissionNotGranted
import com.mibemex.mobile.presentation.common.utils.onRequestPermissionResult
import com.mibemex.mobile.presentation.common.utils.setUpVertical
import com.mibemex.mobile.utils.keyboard.UIUtil

import kotlinx.android.synthetic.main.fragment_main_club_selection.*

import org.kodein.di.generic.instance
import org.kodein.di.generic.on

class MainClubSelectionFragment : ErrorHandlingFragment() {

    companion object {
        const val CAMERA_ZOOM_CITY = 10.0F
        /**
         * Matched in onActivityResult to tell that the user is returning from the system location
         * settings screen.
         */
        private const val OPEN_GPS_SETTINGS_REQUEST_CODE = 1
        val TAG: String = MainClubSelectionFragment::class.java.simpleName
    }

    /**
     * Null until setUpClubsList runs, so every use goes through a safe call.
     */
    internal var clubAdapter: ClubAdapter? = null

    private val viewModel: MainClubSelectionViewModel by dependencies.on(context = this).instance()
    private val errorHandler: ErrorHandler by dependencies.on(context = this).instance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Each flag is false when its key is absent. They must be set here because
            // onViewCreated and setUpClubsList read them to pick the title, the header visibility
            // and the adapter's removal behaviour.
            viewModel.pickClubFromProfile = it.getBoolean("pick_club_from_profile", false)
            viewModel.pickClubFromPersonalTrainersView = it.getBoolean("pick_club_from_personal_trainers_view", false)
            viewModel.pickClubFromRegistrationView = it.getBoolean("pick_club_from_registration_view", false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_main_club_selection, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dashboardFragmentsActionsListener?.logEvent(FirebaseEvents.CLUBS_SCREEN_SHOW.name)

        // Only these two flags keep the layout's own title. The registration flag has no effect on
        // the title.
        if (!viewModel.pickClubFromPersonalTrainersView && !viewModel.pickClubFromProfile) {
            title.setText(R.string.choose_main_club_title)
        }
        viewModel.resetSelectedClubs()
        setUpClubsList()
        getAllClubs()
        observeViewModelEvents()
        // Without permission this loads the clubs a second time straight away. With permission,
        // later loads come from the onLocationChanged observer.
        requestLocationUpdatesIfHasPermissions()
        back_icon.setOnClickListener { activity?.onBackPressed() }
        MapsMainClubProxy.getMapAsync(this)
        setUpSearchView()

        if (viewModel.pickClubFromProfile) {
            header_container.visibility = View.GONE
            separator.visibility = View.GONE
        }

        super.onViewCreated(view, savedInstanceState)
    }

    private fun observeViewModelEvents() {
        viewModel.searchEditTextChanged.observe(viewLifecycleOwner, Observer {
            // An empty query shows the search icon and any other text shows the clear icon. The
            // filter runs in both cases, so an empty string also reaches the adapter's filter.
            if (it.isEmpty()) {
                toggleSearchState()
            } else {
                toggleClearState()
            }
            clubAdapter?.filter?.filter(it)
        })

        viewModel.onLocationChanged.observe(viewLifecycleOwner, Observer {
            getAllClubs()
        })

        viewModel.clubFromProfileLevelSelected.observe(viewLifecycleOwner, Observer { club ->
            viewRouter.navigateToClubDetailsFragment(club)
        })

        viewModel.backToPreviousScreen.observe(viewLifecycleOwner, Observer {
            // Goes back 500 ms later. The handler is not tied to the lifecycle, so activity may be
            // null by then and the safe call skips the back press.
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    activity?.onBackPressed()
                },
                500L
            )
        })

        viewModel.mainClubSelected.observe(viewLifecycleOwner, Observer {
            // After the main club is chosen, the screen switches to asking for a second club and
            // shows the first club's name.
            title.text = getString(R.string.choose_second_club_title)
            checked_icon_image_view.visibility = View.VISIBLE
            main_club_label_text_view.visibility = View.VISIBLE
            main_club_text_view.apply {
                visibility = View.VISIBLE
                text = it
            }
        })

        viewModel.clubsSelected.observe(viewLifecycleOwner, Observer {
            toggleSearchState()
            search_edit_text.setText("")
            viewRouter.navigateToPassSelectionFragment()
        })
    }

    private fun toggleSearchState() {
        search_icon_image_view.visibility = View.VISIBLE
        clear_icon_image_view.visibility = View.GONE
    }

    private fun toggleClearState() {
        search_icon_image_view.visibility = View.GONE
        clear_icon_image_view.visibility = View.VISIBLE
    }

    private fun requestLocationUpdatesIfHasPermissions() {
        // Comparing with true treats a detached fragment (null context) the same as missing
        // permission.
        if (context?.hasFindLocationPermissions() == true) requestLocationUpdates()
        else {
            getAllClubs()
            onPermissionNotGranted(Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }

    /**
     * Returns null when the fragment is detached or the service is unavailable. Callers here
     * ignore the result.
     */
    private fun requestLocationUpdates(goToGpsSettings: Boolean = true): LocationManager? {
        return (context?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager)?.apply {
            // If GPS is off, the settings screen opens only when goToGpsSettings is true. The
            // retry from onActivityResult passes false, so a user who leaves GPS off is not sent
            // back to settings again.
            if (isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                viewModel.requestLocationUpdates(this)
            } else if (goToGpsSettings) {
                startActivityForResult(
                    Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                    OPEN_GPS_SETTINGS_REQUEST_CODE
                )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // resultCode is ignored. The GPS provider state is read again directly instead.
        when (requestCode) {
            OPEN_GPS_SETTINGS_REQUEST_CODE -> requestLocationUpdates(goToGpsSettings = false)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // The block runs only when the helper finds the permission granted. It then uses the
        // default, so the settings screen can open.
        onRequestPermissionResult(requestCode, grantResults) {
            requestLocationUpdates()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The map is hidden while the keyboard is shown so the list keeps the free space
        dashboardFragmentsActionsListener?.registerKeyboardVisibilityListener {
            if (it.keyboardVisible) {
                // Safe calls are used because the listener may fire when the view no longer
                // exists.
                map_container?.visibility = View.GONE
                changeMainContainerBottomMargin(bottomMargin = it.keyboardHeight)
            } else {
                map_container?.visibility = View.VISIBLE
                changeMainContainerBottomMargin(bottomMargin = 0)
            }
        }
    }

    private fun setUpClubsList() {
        // Profile picks keep the selected club in the list, and every other mode passes true. A
        // click hides the keyboard before handing the club to the view model.
        clubAdapter = ClubAdapter(
            clubs = arrayListOf(),
            context = clubs_recycler_view.context,
            shouldRemoveSelectedClub = !viewModel.pickClubFromProfile
        ) { club ->
            dashboardFragmentsActionsListener?.hideKeyboard()
            viewModel.onClubSelected(club)
        }

        clubs_recycler_view.apply {
            setUpVertical()
            adapter = clubAdapter
        }
    }

    private fun setUpSearchView() {
        // The same watcher object is removed in onDestroyView, so both calls must use
        // viewModel.searchTextChangeWatcher.
        search_edit_text.addTextChangedListener(viewModel.searchTextChangeWatcher)
        search_icon_image_view.setOnClickListener {
            search_edit_text.requestFocus()
            UIUtil.showKeyboard(context, search_edit_text)
        }
        clear_icon_image_view.setOnClickListener {
            // Drops cached row views before the filter is reset and the list content changes.
            clubs_recycler_view?.recycledViewPool?.clear()
            clubAdapter?.clearFilter()
            toggleSearchState()
            search_edit_text.setText("")
        }
    }

    private fun getAllClubs() {
        getClubs({ onClubsReceived(it) }) {
            // Only this first failure path passes the error to errorHandler. The retry path only
            // shows the error screen again.
            errorHandler.handle(it)
            errorScreenViewModel.showErrorScreenWithMessage(
                resources,
                R.string.get_clubs_error_message
            )
            // Replaces the error button's handler rather than adding another one, so repeated
            // failures do not stack retries.
            errorScreenViewModel.replaceButtonClickObserver { onRetryButtonClicked() }
        }
    }

    private fun getClubs(successCallback: (List<Club>) -> Unit, errorCallback: (Error) -> Unit) {
        viewModel.getClubs().observeApiResponse(
            this::getLifecycle,
            { successCallback(it) },
            { errorCallback(it) })
    }

    private fun onClubsReceived(receivedClubs: List<Club>) {
        clubs_recycler_view?.recycledViewPool?.clear()
        clubAdapter?.setClubs(clubs = receivedClubs.toMutableList())
        clubs_recycler_view.visibility = View.VISIBLE
        progress_bar.visibility = View.GONE
        // Markers are added before the zoom, so saveClubLocationInfo has run for every received
        // club before nearestClub is read.
        addMapMarkers(clubs = receivedClubs)
        zoomMapToNearestClub()
    }

    private fun addMapMarkers(clubs: List<Club>) {
        for (club in clubs) {
            viewModel.saveClubLocationInfo(club)
            MapsMainClubProxy.addMapMarkers(club)
        }
    }

    private fun zoomMapToNearestClub() {
        // No zoom happens when there is no nearest club or its longitude is null.
        viewModel.nearestClub?.let {
            it.longitude?.let { longitude ->
                MapsMainClubProxy.animateCameraTo(it, longitude)
            }
        }
    }

    private fun onRetryButtonClicked() {
        // A successful retry also hides the error screen. A failure shows it again and rebinds
        // this same method, so the user can keep retrying.
        getClubs({ onClubsReceived(it); errorScreenViewModel.hideErrorScreen() }, {
            errorScreenViewModel.showErrorScreenWithMessage(
                resources,
                R.string.get_clubs_error_message
            )
            errorScreenViewModel.replaceButtonClickObserver { onRetryButtonClicked() }
        })
    }

    private fun changeMainContainerBottomMargin(bottomMargin: Int) {
        // Fresh MATCH_PARENT params replace whatever main_container had, including any other
        // margins. For example, a keyboard height of 800 gives a bottom margin of 800, and a
        // hidden keyboard gives 0.
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        params.bottomMargin = bottomMargin
        main_container?.layoutParams = params
    }

    override fun refreshView() {
        getAllClubs()
    }

    override fun onDestroyView() {
        // The adapter is detached before super.onDestroyView, so the RecyclerView stops
        // referencing it before the view goes away.
        clubs_recycler_view?.adapter = null
        super.onDestroyView()

        MapsMainClubProxy.clear()
        search_edit_text?.removeTextChangedListener(viewModel.searchTextChangeWatcher)
        (context?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager)?.removeUpdates(
            viewModel.locationListener
        )
    }
}
