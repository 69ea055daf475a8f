/*
 * Presents several Repository sources of collections as one Repository. Each member subscribes to
 * every source through a MediatorLiveData and keeps the latest value per source in a map keyed by
 * that source. Any emission rebuilds the merged output. Results end up as sets, so items that
 * appear in several sources show up once.
 */
package com.mibemex.mobile.data.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.domain.error.Error
import com.mibemex.mobile.domain.livedata.utils.map

class MergedRepository<T : Any, out C : Collection<T>>(repositories: Collection<Repository<C>>) : Repository<Collection<T>> {
    /**
     * A repository passed more than once is subscribed only once.
     */
    private val repositories: Set<Repository<C>> = repositories.toSet()

    override fun createLiveData(forceRefresh: Boolean): LiveData<Resource<Collection<T>>> {
        val mediatorLiveData = MediatorLiveData<MutableMap<Repository<C>, Resource<C>>>().apply { value = mutableMapOf() }
        for (repository in repositories) {
            mediatorLiveData.addSource(repository.createLiveData(forceRefresh)) {
                // Only the latest resource per repository is kept and the same map is re-posted, so
                // the merged result is rebuilt after each source emits.
                mediatorLiveData.value = mediatorLiveData.value!!.apply { this[repository] = it }
            }
        }
        return mediatorLiveData.map {
            // Takes the first non-null error in the map's insertion order, which follows the order
            // of first emissions. Data from every source is still merged, so an error and partial
            // data can arrive together.
            val itError = it.values.mapNotNull(Resource<C>::error).firstOrNull()
            // Sources that haven't emitted add nothing. For example, [a,b] and [b,c] give {a,b,c}.
            val itData = it.values.fold(emptyList<T>()) { acc, resource -> acc + resource.data.orEmpty() }.toSet()
            Resource(error = itError, data = itData)
        }
    }

    override val data: LiveData<Collection<T>>
    init {
        val mediatorLiveData = MediatorLiveData<MutableMap<Repository<C>, Collection<T>>>().apply{ value = mutableMapOf() }
        for (repository in repositories) {
            mediatorLiveData.addSource(repository.data) {
                mediatorLiveData.value = mediatorLiveData.value!!.apply {
                    // A null emission keeps that source's previous collection rather than removing
                    // it.
                    it?.let { this[repository] = it }
                }
            }
        }
        data = mediatorLiveData.map { it.values.flatten().toSet() }
    }

    override fun refresh(ignoreLifecycle: Boolean): LiveData<Error?> {
        val mediatorLiveData = MediatorLiveData<Error?>()
        for (repository in repositories) {
            mediatorLiveData.addSource(repository.refresh(ignoreLifecycle)) {
                // Only non-null errors are forwarded, and each one replaces the last, so observers
                // get nothing while every refresh reports null.
                it?.let {
                    mediatorLiveData.value = it
                }
            }
        }
        return mediatorLiveData
    }
}
