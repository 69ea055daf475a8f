package com.mibemex.mobile.data.repository.impl

import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.mibemex.mobile.data.api.Api
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.utils.createLiveData
import com.mibemex.mobile.data.cache.impl.MemberCache
import com.mibemex.mobile.data.entity.Member
import com.mibemex.mobile.data.preferences.Preferences
import com.mibemex.mobile.data.repository.Repository
import com.mibemex.mobile.domain.error.Error
import com.mibemex.mobile.domain.livedata.utils.map
import com.mibemex.mobile.utils.livedata.observeOnce

/**
 * Profile of the signed-in member. The member read from the api is kept in [MemberCache], where
 * the profile interactors read it, and its id in [Preferences.userId].
 */
class ProfileRepository(
    private val api: Api,
    private val cache: MemberCache,
    private val preferences: Preferences
) : Repository<Member> {

    /**
     * Follows the cache; an emptied cache is not passed on, so the last member stays.
     */
    override val data: LiveData<Member> by lazy {
        MediatorLiveData<Member>().apply {
            addSource(cache.liveData) { member -> member?.let { value = it } }
        }
    }

    /**
     * A cached member is answered without a request unless forceRefresh is set.
     */
    @MainThread
    override fun createLiveData(forceRefresh: Boolean): LiveData<Resource<Member>> {
        val cached = cache.get()
        if (!forceRefresh && cached != null) return MutableLiveData(Resource(data = cached))

        return api.getProfile().createLiveData<Member, Member>().also { apiResult ->
            apiResult.observeOnce { resource ->
                resource.data?.also { member ->
                    cache.put(member)
                    member.id?.also { preferences.userId = it }
                }
            }
        }
    }

    /**
     * Always asks the api; only the error is exposed, null when the request succeeded.
     */
    override fun refresh(ignoreLifecycle: Boolean): LiveData<Error?> =
        createLiveData(true).map { it.error }
}
