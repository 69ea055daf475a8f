/*
 * Holds the current AuthData and Member in LiveData and mirrors them to a Persistence. On
 * construction, a GlobalScope coroutine clears both values and then posts whatever the persistence
 * returns. Every write uses postValue, so new values reach observers only once the main thread
 * dispatches them. delete removes only the stored copies, and reset or resetTransientData clear
 * only the in-memory values.
 */
package com.mibemex.mobile.data.auth

import android.os.Handler
import android.os.Looper

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.mibemex.mobile.data.entity.Member
import com.mibemex.mobile.utils.livedata.observeOnce

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PersistentUserSession(private val persistence: Persistence) : UserSession {

    private val _auth = MutableLiveData<UserSession.AuthData>()
    override val auth: LiveData<UserSession.AuthData>
        get() = _auth

    private val _member = MutableLiveData<Member>()
    override val memberLiveData: LiveData<Member>
        get() = _member

    init {
        GlobalScope.launch {
            // postValue keeps only the latest pending value, so if load posts before the main
            // thread dispatches, observers get its values and never these nulls.
            reset()
            load()
        }
    }

    override var authData: UserSession.AuthData?
        get() {
            // While no value has been delivered, for example right after construction, this reads
            // the file on the caller's thread.
            return _auth.value ?: persistence.readAuth()
        }
        set(authData) {
            _auth.postValue(authData)
        }

    override var member: Member?
        get() {
            return _member.value
        }
        set(member) {
            _member.postValue(member)
        }

    override fun reset() {
        _auth.postValue(null)
        _member.postValue(null)
    }

    override fun resetTransientData() {
        _auth.postValue(null)
        _member.postValue(null)
    }

    override fun save() {
        val handler = Handler(Looper.getMainLooper())
        // Observing runs inside a main-looper post; each LiveData is read once and only non-null
        // values are stored.
        handler.post {
            auth.observeOnce {
                if (it != null) {
                    persistence.saveAuth(it)
                }
            }
            memberLiveData.observeOnce {
                if (it != null) {
                    persistence.saveMember(it)
                }
            }
        }
    }

    override fun load() {
        val authData = persistence.readAuth()
        if (authData != null) {
            _auth.postValue(authData)
        }
        val member = persistence.readMember()
        if (member != null) {
            _member.postValue(member)
        }
    }

    override fun delete() {
        persistence.deleteAuth()
        persistence.deleteMember()
    }
}
