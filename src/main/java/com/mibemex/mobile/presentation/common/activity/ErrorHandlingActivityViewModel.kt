package com.mibemex.mobile.presentation.common.activity

import android.content.res.Resources

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.mibemex.mobile.utils.livedata.SingleLiveEvent

class ErrorHandlingActivityViewModel : ViewModel() {

    private var buttonClickBroker = MutableLiveData<Unit>()

    private var buttonClickObservable: MediatorLiveData<Unit>? = null

    /**
     * Exposed as read-only; the setters below cast back to MutableLiveData.
     */
    val errorScreenState: LiveData<ErrorScreenState> = MutableLiveData()

    val errorMessage: LiveData<String?> = MutableLiveData()

    /**
     * Event for showing a snackbar with a no internet connection error
     */
    val showNoConnectionSnackbar: SingleLiveEvent<Unit> = SingleLiveEvent()

    /**
     * The message is set before the state, so observers reacting to SHOWN already read the new
     * message.
     */
    fun showErrorScreenWithMessage(message: String) {

        (errorMessage as MutableLiveData).value = message

        (errorScreenState as MutableLiveData).value = ErrorScreenState.SHOWN
    }

    fun showErrorScreenWithMessage(resources: Resources, messageResId: Int) {

        (errorMessage as MutableLiveData).value = resources.getString(messageResId)

        (errorScreenState as MutableLiveData).value = ErrorScreenState.SHOWN
    }

    /**
     * The state changes to HIDDEN before the message is cleared, so observers of HIDDEN still see
     * the old message.
     */
    fun hideErrorScreen() {

        (errorScreenState as MutableLiveData).value = ErrorScreenState.HIDDEN

        (errorMessage as MutableLiveData).value = null
    }

    fun onButtonClicked() {

        buttonClickBroker.value = Unit
    }

    /**
     * Handy method which allows you to add new listener to button click at any point of your
     * activity's life without replacing observer on view model.
     */
    fun replaceButtonClickObserver(observer: (Unit) -> Unit) {

        val observable = MediatorLiveData<Unit>()

        // Earlier mediators stop getting clicks because onButtonClicked now writes to a broker
        // only this mediator listens to.
        setNewButtonClickBroker(observable)

        // Every click forwarded by the mediator reaches the given observer
        observable.observeForever { observer(it) }

        buttonClickObservable = observable
    }

    /**
     * Each click swaps in a fresh, empty broker before it is forwarded. A new empty source does
     * not fire on being added, so a past click is never replayed.
     */
    private fun setNewButtonClickBroker(murgedObservable: MediatorLiveData<Unit>) {

        murgedObservable.removeSource(buttonClickBroker)

        buttonClickBroker = MutableLiveData()

        murgedObservable.addSource(buttonClickBroker) {

            setNewButtonClickBroker(murgedObservable)

            murgedObservable.value = Unit
        }
    }
}
