/*
 * Shows the member's notifications as a paged list. The view model supplies the pages and a
 * loading state: pages go straight to the adapter, while the state chooses between the full-screen
 * loader, the list footer, the empty view and error handling. The footer's retry action calls the
 * view model's retry. The adapter is created in onViewCreated, so contentLoaded and onLoaded may
 * only run after that.
 */
package com.mibemex.mobile.presentation.screen.profile.notification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mibemex.mobile.R
import com.mibemex.mobile.data.entity.Notification
import com.mibemex.mobile.dependencies.dependencies
import com.mibemex.mobile.domain.error.Error
import com.mibemex.mobile.domain.error.PagingError
import com.mibemex.mobile.domain.error.UnexpectedError
import com.mibemex.mobile.presentation.common.base.BaseFragment
import com.mibemex.mobile.presentation.common.base.ErrorHandler
import com.mibemex.mobile.presentation.common.base.list.ActionType
import com.mibemex.mobile.utils.paging.LoadingState

import org.kodein.di.generic.instance
import org.kodein.di.generic.on

class ProfileNotificationsFragment : BaseFragment() {

    companion object {
        val TAG: String = ProfileNotificationsFragment::class.java.simpleName
    }

    /**
     * Both are resolved lazily in this fragment's context; the view model is first touched in
     * onViewCreated.
     */
    private val viewModel: ProfileNotificationsViewModel by dependencies.on(this).instance()
    private val errorHandler: ErrorHandler by dependencies.on(this).instance()

    /**
     * Set in onViewCreated; contentLoaded and both observers read it, so none of them may run
     * earlier.
     */
    private lateinit var adapter: NotificationsPagedListAdapter

    /**
     * currentList is null until the first submitList, and that counts as not loaded.
     */
    private val contentLoaded: Boolean
        get() = !adapter.currentList.isNullOrEmpty()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_profile_notifications, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Toolbar>(R.id.toolbar).let {
            it.setNavigationIcon(R.drawable.ic_back_black)
            (activity as? AppCompatActivity)?.setSupportActionBar(it)
            it.title = getString(R.string.profile_notifications_title)
        }

        // Notifications have no actions of their own; only the list footer's retry is handled.
        adapter = NotificationsPagedListAdapter { _: Notification?, actionType: ActionType ->
            if (actionType == ActionType.RETRY) {
                viewModel.retry()
            }
        }
        requireView().findViewById<RecyclerView>(R.id.notifications).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.notifications).layoutManager =
            LinearLayoutManager(context)

        // Observers are tied to the view lifecycle, so they stop with the view and are added anew
        // when the view is recreated.
        viewModel.notificationsLiveData.observe(viewLifecycleOwner) {
            adapter.submitList(it)
        }

        // Worked cases: Loading.Initial hides the empty view, gives the footer Loaded and shows
        // the loader; Loaded with an empty adapter list hides the loader and then shows the empty
        // view again in onLoaded.
        viewModel.loadingState.observe(viewLifecycleOwner) { state ->
            if (state !is LoadingState.Loading) {
                // Every state that is not a Loading one, errors included, hides the loader;
                // Loading subtypes leave it as it was.
                requireView().findViewById<FrameLayout>(R.id.loader).visibility = View.GONE
            }
            // The empty view is reset on every state change and shown again only by a finished
            // load without items.
            requireView().findViewById<LinearLayout>(R.id.no_content).visibility = View.GONE
            // The initial load is shown by the full-screen loader, not by the list footer
            adapter.loadingState = if (state is LoadingState.Loading.Initial) LoadingState.Loaded else state
            // Any state not named below, such as a Loading subtype other than Initial, falls to
            // else and changes nothing more.
            when (state) {
                is LoadingState.Loading.Initial ->
                    requireView().findViewById<FrameLayout>(R.id.loader).visibility = View.VISIBLE
                is LoadingState.Loaded, is LoadingState.LoadedNoData -> onLoaded()
                is LoadingState.Error -> handleError(state.error)
                else -> Unit
            }
        }
    }

    private fun onLoaded() {
        // The adapter's list decides, not the state: LoadedNoData while the adapter still holds
        // items leaves the empty view hidden, and Loaded with an empty list shows it.
        if (!contentLoaded) {
            requireView().findViewById<LinearLayout>(R.id.no_content).visibility = View.VISIBLE
        }
    }

    private fun handleError(error: Error?) {
        (error as? PagingError)?.reason?.apply {
            errorHandler.handle(this)
        } ?: errorHandler.handle(UnexpectedError(R.string.data_reading_error))
    }
}
