/*
 * Backs the club-picking screen for passes. It tracks the user's location, forwards search text,
 * loads the club list and turns a tap on a club into one of four navigation signals. A location
 * listener writes each fix into userLocation, and saveClubLocationInfo reads it to keep the
 * nearest club seen so far, so nearestClub only fills after requestLocationUpdates has delivered a
 * fix. The pick flags decide both which clubs getClubs asks for and which signal onClubSelected
 * posts, so they must be set before either is called.
 */
package com.mibemex.mobile.presentation.screen.passes.main_club_selection

import android.annotation.SuppressLint
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.entity.Club
import com.mibemex.mobile.data.entity.offer.OfferType
import com.mibemex.mobile.data.repository.PassesRepository
import com.mibemex.mobile.data.repository.ProductsRepository
import com.mibemex.mobile.domain.livedata.utils.map

class MainClubSelectionViewModelImpl(
    private val passesRepository: PassesRepository,
    private val productsRepository: ProductsRepository
) : ViewModel(), MainClubSelectionViewModel {

    companion object {
        /**
         * Updates come at most every 10 s (10000 ms); a 0 m distance means only the time interval
         * limits how often they arrive.
         */
        private const val MIN_INTERVAL_BETWEEN_LOCATION_UPDATES: Long = 10000         // in ms
        private const val MIN_DISTANCE_BETWEEN_LOCATION_UPDATES: Float = 0f            // in m
    }

    /**
     * Posted rather than set, so each new fix reaches observers even though the listener may not
     * run on the main thread.
     */
    override val onLocationChanged: MutableLiveData<Unit> = MutableLiveData()
    /**
     * Only onLocationChanged acts: it stores the fix that saveClubLocationInfo measures from, then
     * signals observers.
     */
    override val locationListener: LocationListener = object : LocationListener {
        override fun onLocationChanged(newLocation: Location) {
            userLocation = newLocation
            onLocationChanged.postValue(Unit)
        }

        override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {}

        override fun onProviderEnabled(provider: String) {}

        override fun onProviderDisabled(provider: String) {}
    }
    override val searchEditTextChanged: MutableLiveData<String> = MutableLiveData()
    /**
     * Only afterTextChanged acts, posting the whole current text after every edit.
     */
    override val searchTextChangeWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(editable: Editable) {
            searchEditTextChanged.postValue(editable.toString())
        }
    }
    override var clubFromProfileLevelSelected: MutableLiveData<Club> = MutableLiveData()
    override val backToPreviousScreen: MutableLiveData<Unit> = MutableLiveData()
    override val mainClubSelected: MutableLiveData<String> = MutableLiveData()
    override val clubsSelected: MutableLiveData<Unit> = MutableLiveData()
    /**
     * Stays null until saveClubLocationInfo measures a club that has coordinates while a user
     * location is known.
     */
    override var nearestClub: Club? = null
    override var  pickClubFromPersonalTrainersView: Boolean = false
    override var pickClubFromRegistrationView: Boolean = false
    override var pickClubFromProfile: Boolean = false
    /**
     * Refilled from each result emitted by getClubs.
     */
    private var clubs: ArrayList<Club> = ArrayList()

    private var userLocation: Location? = null
    /**
     * Starts at Float.MAX_VALUE, so the first club measured always becomes nearestClub; it is only
     * ever lowered.
     */
    private var smallestDistanceToClub: Float = Float.MAX_VALUE

    override fun resetSelectedClubs() {
        passesRepository.resetSelectedClubs()
    }

    @SuppressLint("MissingPermission")
    override fun requestLocationUpdates(locationManager: LocationManager) {
        locationManager.requestLocationUpdates(
            LocationManager.GPS_PROVIDER, MIN_INTERVAL_BETWEEN_LOCATION_UPDATES,
            MIN_DISTANCE_BETWEEN_LOCATION_UPDATES, locationListener
        )
        // Pushes the last known fix through the same listener, so userLocation and the observers
        // are filled at once instead of after the first GPS update.
        getLastKnownLocation(locationManager)?.let { locationListener.onLocationChanged(it) }
    }

    @SuppressLint("MissingPermission")
    private fun getLastKnownLocation(locationManager: LocationManager): Location? {
        var bestLocation: Location? = null
        //method choosing the best location
        try {
            var candidate: Location? = null
            val providers: List<String> = locationManager.getProviders(true)
            for (provider: String in providers) {
                val l: Location? = locationManager.getLastKnownLocation(provider)
                if (l != null && (candidate == null || l.accuracy < candidate.accuracy)) {
                    candidate = l
                }
            }
            bestLocation = candidate
        } catch (ex: Exception) {
            Log.e("main_club_selection", ex.localizedMessage, ex)
        }
        return bestLocation
    }

    override fun getClubs(): LiveData<Resource<List<Club>>> {
        // When picking from the profile or the trainers view, or for a double pack, the repository
        // gets null instead of the selected personal-trainer club IDs.
        val allowedClubIds = if (pickClubFromProfile || pickClubFromPersonalTrainersView || isDoublePack()) null
        else productsRepository.getSelectedPersonalTrainerClubsIds()

        // Each emission clears the cache and then copies the data in, so a resource without data
        // leaves the cache empty; the resource itself passes through unchanged.
        return passesRepository.getClubs(allowedClubIds).map { resource ->
            clubs.clear()
            resource.data?.let { clubsList ->
                clubs = ArrayList(clubsList)
            }
            return@map resource
        }
    }

    override fun onClubSelected(club: Club) {
        // Recorded first, so the selected-clubs count checked below already includes this club.
        passesRepository.addSelectedClub(club)
        // Checks run in order: profile, then trainers or registration, then double pack. In a
        // double pack the first pick (count 1) posts the club name, and the second (count 2) posts
        // clubsSelected. A first pick with a null name posts nothing.
        if (pickClubFromProfile)
            clubFromProfileLevelSelected.postValue(club)
        else if (pickClubFromPersonalTrainersView || pickClubFromRegistrationView)
            backToPreviousScreen.postValue(Unit)
        else if (isDoublePack() && passesRepository.getSelectedClubs()?.size == 1)
            club.name?.let { mainClubSelected.postValue(it) }
        else
            clubsSelected.postValue(Unit)
    }

    private fun isDoublePack(): Boolean = passesRepository.getOfferType() == OfferType.DOUBLE_PACK.value

    @SuppressLint("MissingPermission")
    override fun saveClubLocationInfo(club: Club) {
        val clubLongitude: Double = club.longitude ?: return
        val clubLatitude: Double = club.latitude ?: return
        userLocation ?: return
        val currentLongitude: Double = userLocation?.longitude ?: return
        val currentLatitude: Double = userLocation?.latitude ?: return
        val clubLocation = Location("").apply {
            latitude = clubLatitude
            longitude = clubLongitude
        }
        val currentLocation = Location("").apply {
            latitude = currentLatitude
            longitude = currentLongitude
        }

        val distanceBetweenUserAndClub = currentLocation.distanceTo(clubLocation)
        if (distanceBetweenUserAndClub < smallestDistanceToClub) {
            smallestDistanceToClub = distanceBetweenUserAndClub
            nearestClub = club
        }
    }
}
