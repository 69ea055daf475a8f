/*
 * Connects a club-details map to the club data it should show. A SupportMapFragment delivers the
 * GoogleMap here, and the map is then stored in a LiveData. clubDetailsMapInit observes both that
 * LiveData and the club LiveData for the whole process. Whichever value arrives second draws the
 * marker and moves the camera. So getMapAsync and clubDetailsMapInit can be called in either
 * order.
 */
package com.mibemex.mobile.maps

import androidx.lifecycle.MutableLiveData
import com.mibemex.mobile.R
import com.mibemex.mobile.data.entity.Club
import com.mibemex.mobile.presentation.screen.club.ClubDetailsFragment
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

object MapsDetailsProxy : OnMapReadyCallback {

    private val googleMapLiveData = MutableLiveData<GoogleMap>()

    override fun onMapReady(googleMap: GoogleMap) {
        // All gestures are off before the map is published, so the view is fixed and only this
        // code moves the camera.
        googleMap.uiSettings.setAllGesturesEnabled(false)
        googleMapLiveData.value = googleMap
    }

    fun getMapAsync(mainFragment: ClubDetailsFragment?) {
        val mapFragment =
            mainFragment?.childFragmentManager?.findFragmentById(R.id.map) as? SupportMapFragment
        // If the fragment is null or R.id.map is not a SupportMapFragment, no map is requested and
        // googleMapLiveData stays empty.
        mapFragment?.getMapAsync(this)
    }

    fun clubDetailsMapInit(
        clubInformation: MutableLiveData<Club>,
        looadTrainers: (clubId: Long) -> Unit
    ) {

        clubInformation.observeForever { clubInfo ->
            googleMapLiveData.value?.let { map ->
                showClubLocationWithinGoogleMap(map, clubInfo.latitude, clubInfo.longitude)
            }
            // Trainers are loaded for every club value, whether or not the map is ready yet.
            looadTrainers(clubInfo.id)
        }

        googleMapLiveData.observeForever {
            clubInformation.value?.let { clubInfo ->
                showClubLocationWithinGoogleMap(it, clubInfo.latitude, clubInfo.longitude)
            }
        }

    }

    private fun showClubLocationWithinGoogleMap(
        googleMap: GoogleMap,
        latitude: Double?,
        longitude: Double?
    ) {
        // If either coordinate is null, no marker is drawn and the camera is not moved.
        if (latitude == null || longitude == null) {
            return
        }

        val latLng = LatLng(latitude, longitude)
        val markerOptions = MarkerOptions().position(latLng)

        googleMap.addMarker(markerOptions)

        // Zoom to the location.
        val cameraPosition =
            CameraPosition.Builder().target(latLng).zoom(14.3f).build()
        // The camera animates to the marker at zoom 14.3 rather than jumping there.
        val cameraUpdate =
            CameraUpdateFactory.newCameraPosition(cameraPosition)
        googleMap.animateCamera(cameraUpdate)
    }
}
