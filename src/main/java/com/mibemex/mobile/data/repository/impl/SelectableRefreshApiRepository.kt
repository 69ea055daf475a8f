package com.mibemex.mobile.data.repository.impl

import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mibemex.mobile.data.api.utils.createLiveData
import com.mibemex.mobile.domain.error.Error
import com.mibemex.mobile.utils.livedata.observeOnce
import retrofit2.Call

/**
 * Repository capable of fetching data for a given [Criteria] and store only related
 * items into [data].
 */
abstract class SelectableRefreshApiRepository<Data, Criteria> {

    private val _data: MutableLiveData<List<Data>> = MutableLiveData()

    /**
     * Stores all presently displayed data after a successful refresh.
     */
    val data: LiveData<List<Data>>
        get() = _data

    /**
     * Fetches data for every given criterion and posts the combined result to [data]
     * once all fetches have finished without an error.
     *
     * @param crit criteria. Only data that are related to them will be present in [data].
     * @return holder of the first received error.
     */
    fun refresh(crit: Collection<Criteria>): LiveData<Error> {
        // Duplicate criteria collapse into one map entry, so updates.size counts distinct
        // criteria, though a call is still created for each duplicate.
        val updates = crit.map { it to createCall(it).createLiveData() }.toMap()

        // Decremented once per fetcher's first result; reaching zero means every distinct
        // criterion has answered.
        var requestedUpdatesCount = updates.size
        // Starts empty, not from the current [data], so items for criteria left out of this
        // refresh are dropped.
        val commonResult = mutableListOf<Data>()
        val errorResult = MutableLiveData<Error>()

        // if there are no criteria, present data is empty
        if (updates.isEmpty()) {
            // No criteria clears [data]; the returned error holder never receives a value in this
            // case.
            _data.value = emptyList()

            return errorResult
        }

        updates.forEach { (criteria, criteriaDataFetcher) ->
            criteriaDataFetcher.observeOnce {
                // populate data from received and present ones
                combinePresentAndReceivedData(commonResult, it.data, criteria)

                // handle error
                val receivedError = it.error
                // Only the first error is kept; later errors are ignored.
                receivedError?.also { error ->
                    if (errorResult.value == null) {
                        errorResult.value = error
                    }
                }

                // when all updates have been received, post them
                requestedUpdatesCount--
                if (requestedUpdatesCount == 0 && errorResult.value == null) {
                    // Any error skips this post, so [data] keeps its previous list.
                    _data.value = commonResult
                }
            }
        }

        return errorResult
    }

    /**
     * Mutates [present] in place and also returns the resulting list. With present [T1, T2] and
     * crit 2, received T2' gives [T1, T2'], received null gives [T1], and received T3 with crit 3
     * gives [T1, T2, T3].
     */
    @MainThread
    internal fun combinePresentAndReceivedData(
            present: MutableList<Data>,
            received: Data?,
            crit: Criteria
    ): List<Data> {
        val newData = when {
            // No present item matches the criterion, so the received item is appended.
            received != null && present.none { dataSelector(it, crit) } -> {
                // all-new data. fetch with given criterion is not present in current data snapshot
                val receivedAsNewNotExisting = present.toMutableList().apply { add(received) }

                // clear present and add only new data items
                present.clear()
                present.addAll(receivedAsNewNotExisting)

                receivedAsNewNotExisting
            }
            received != null -> {
                // updated data. fetch with given criterion is already present, so replace it with new version
                val receivedAsReplacement = present.toMutableList().map {
                    // Every matching item is replaced by the same received instance.
                    if (dataSelector(it, crit)) received else it
                }

                receivedAsReplacement
            }
            else -> {
                // removal of data. present items do not refer to any received as something has already happened
                // to the data in terms of new state - like removal of record

                present.toMutableList().filterNot { dataSelector(it, crit) }
            }
        }

        // clear present and add only received
        present.clear()
        present.addAll(newData)

        return newData
    }

    /**
     * @return data call related to given criteria.
     */
    protected abstract fun createCall(crit: Criteria): Call<Data>

    /**
     * Selects whether [item] can be filtered out by [crit].
     */
    abstract fun dataSelector(item: Data, crit: Criteria): Boolean
}
