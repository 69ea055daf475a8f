/*
 * Declares what the main club selection screen binds to: the club list as a Resource LiveData,
 * several LiveData events, a search TextWatcher and a location listener. It also holds three flags
 * that record which screen opened the picker.
 */
package com.mibemex.mobile.presentation.screen.passes.main_club_selection

import android.location.LocationListener
import android.location.LocationManager
import android.text.TextWatcher
import androidx.lifecycle.LiveData
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.entity.Club

interface MainClubSelectionViewModel {

    fun getClubs(): LiveData<Resource<List<Club>>>

    val backToPreviousScreen: LiveData<Unit>

    val mainClubSelected: LiveData<String>

    val onLocationChanged: LiveData<Unit>

    val clubsSelected: LiveData<Unit>

    val clubFromProfileLevelSelected: LiveData<Club>

    val searchTextChangeWatcher: TextWatcher

    val searchEditTextChanged: LiveData<String>

    /**
     * Nothing in this interface makes these three flags mutually exclusive.
     */
    var pickClubFromProfile: Boolean

    var pickClubFromRegistrationView: Boolean

    var pickClubFromPersonalTrainersView: Boolean

    /**
     * Null until a club with coordinates has been compared with a known user location.
     */
    var nearestClub: Club?

    val locationListener: LocationListener

    fun saveClubLocationInfo(club: Club)

    fun onClubSelected(club: Club)

    fun resetSelectedClubs()

    fun requestLocationUpdates(locationManager: LocationManager)
}
