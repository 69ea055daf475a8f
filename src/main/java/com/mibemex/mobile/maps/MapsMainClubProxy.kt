/*
 * Keeps the Google map of the main-club selection screen in a LiveData, so markers and camera
 * moves can be asked for before the map exists. getMapAsync asks the screen's map fragment for the
 * map, onMapReady stores it, and each waiting request then runs on it.
 */
package com.mibemex.mobile.maps

import androidx.lifecycle.MutableLiveData
import com.mibemex.mobile.R
import com.mibemex.mobile.data.entity.Club
import com.mibemex.mobile.presentation.screen.passes.main_club_selection.MainClubSelectionFragment
import com.mibemex.mobile.utils.livedata.observeOnce
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

object MapsMainClubProxy : OnMapReadyCallback {

    /**
     * A var so that clear can swap in a fresh, empty LiveData.
     */
    private var googleMapLiveData = MutableLiveData<GoogleMap>()

    override fun onMapReady(googleMap: GoogleMap) {
        googleMapLiveData.value = googleMap
    }

    /**
     * Nothing is requested when the fragment is null or holds no SupportMapFragment under
     * R.id.map, and then onMapReady is not called.
     */
    fun getMapAsync(mainFragment: MainClubSelectionFragment?) {
        val mapFragment =
            mainFragment?.childFragmentManager?.findFragmentById(R.id.map) as? SupportMapFragment
        mapFragment?.getMapAsync(this)
    }

    /** Adds the club's marker once the map is ready; a club without both coordinates gets none. */
    fun addMapMarkers(club: Club) {
        val latitude = club.latitude ?: return
        val longitude = club.longitude ?: return
        googleMapLiveData.observeOnce { map ->
            map.addMarker(MarkerOptions().position(LatLng(latitude, longitude)).title(club.name))
        }
    }

    /**
     * The latitude comes from the club and the longitude from the argument; a club without a
     * latitude does not move the camera.
     */
    fun animateCameraTo(club: Club, longitude: Double) {
        val latitude = club.latitude ?: return
        googleMapLiveData.observeOnce { map ->
            map.animateCamera(
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(latitude, longitude),
                    MainClubSelectionFragment.CAMERA_ZOOM_CITY
                )
            )
        }
    }

    /** Forgets the map of the destroyed view, so later calls wait for the next one. */
    fun clear() {
        googleMapLiveData = MutableLiveData()
    }
}
