/*
 * Shows the statistics screen as a stack of widgets built from data fetched through
 * StatisticsViewModel. Once the view exists, onViewCreated wires the retry button and then starts
 * a fetch. On success the widget container is cleared, one widget is added per item by its type,
 * an info widget is appended, and the loading panel gives way to the widgets. On error the error
 * handler is told and the retry panel appears; pressing retry shows the loading panel again and
 * repeats the fetch.
 */
package com.mibemex.mobile.presentation.screen.dashboard.statistics

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.model.StatisticDetailsDto
import com.mibemex.mobile.data.api.handleApiResponse
import com.mibemex.mobile.dependencies.dependencies
import com.mibemex.mobile.presentation.common.base.BaseFragment
import com.mibemex.mobile.presentation.common.base.ErrorHandler
import org.kodein.di.generic.instance
import org.kodein.di.generic.on

class StatisticsFragment : BaseFragment() {

    /**
     * Resolved through the dependencies container with this fragment as the context.
     */
    private val viewModel: StatisticsViewModel
        by dependencies.on(context = this).instance<StatisticsViewModel>()
    private val errorHandler: ErrorHandler
        by dependencies.on(context = this).instance<ErrorHandler>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_statistics, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The retry listener is wired before the first fetch, so a failed first load can already
        // be retried; both steps need the view, which exists from this point.
        setUpRetryContainer()
        fetchStatistics()
    }

    private fun setUpRetryContainer() {
        // Puts the panels back into the loading state, as on first load (loading visible, retry
        // and widgets hidden), before fetching again.
        view!!.findViewById<Button?>(R.id.retry_button)?.setOnClickListener {
            view!!.findViewById<LinearLayout>(R.id.loading_container)?.visibility = View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.retry_container)?.visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.widgets_view_container)?.visibility = View.GONE

            fetchStatistics()
        }
    }

    /**
     * Reads the view model's statistics and passes a success and an error callback to
     * handleApiResponse. Each callback checks for a view first, since it may run after the view is
     * gone.
     */
    private fun fetchStatistics() {
        viewModel.statistics.handleApiResponse(
            { statistics ->
                if (view == null) return@handleApiResponse
                // Clearing first stops a repeated success, for example after a retry, from
                // stacking a second set of widgets under the first.
                view!!.findViewById<LinearLayout>(R.id.widgets_view_container)?.removeAllViews()
                view!!.findViewById<LinearLayout?>(R.id.retry_container)?.visibility = View.GONE
                setUpStatistics(statistics)
                hideLoadingView()
            },
            { error ->
                if (isAdded) errorHandler.handle(error)
                // The error handler needs only isAdded, but the panel changes below need a view.
                if (view == null) return@handleApiResponse
                view!!.findViewById<LinearLayout?>(R.id.retry_container)?.visibility = View.VISIBLE
                hideLoadingView()
            }
        )
    }

    /**
     * Builds the widgets in list order. The builder for each item is chosen by comparing its type
     * string with the StatisticType names, and an item whose type matches none is only logged.
     * Nothing is built while the fragment is detached.
     */
    private fun setUpStatistics(statistics: List<StatisticDetailsDto>) {
        if (!isAdded) return

        statistics.forEach { statisticsDto ->
            val activity: FragmentActivity = activity ?: return@forEach

            when (statisticsDto.type) {
                StatisticDetailsDto.StatisticType.HEADER.name ->
                    statisticsDto.setUpStatisticHeaderWidget(
                        view!!.findViewById(R.id.statistics_root_container),
                        view!!.findViewById(R.id.widgets_view_container),
                        activity)
                StatisticDetailsDto.StatisticType.TRAINING_MONTHLY.name ->
                    statisticsDto.setUpMonthlyStatisticsWidget(
                        view!!.findViewById(R.id.statistics_root_container),
                        view!!.findViewById(R.id.widgets_view_container),
                        activity)
                StatisticDetailsDto.StatisticType.TRAINING_DAILY.name ->
                    statisticsDto.setUpDailyStatisticsWidget(
                        view!!.findViewById(R.id.statistics_root_container),
                        view!!.findViewById(R.id.widgets_view_container),
                        activity)
                // Club time reuses the monthly builder, with timeStatistics = true.
                StatisticDetailsDto.StatisticType.TIME_IN_CLUB_MONTHLY.name ->
                    statisticsDto.setUpMonthlyStatisticsWidget(
                        view!!.findViewById(R.id.statistics_root_container),
                        view!!.findViewById(R.id.widgets_view_container),
                        activity, timeStatistics = true)
                StatisticDetailsDto.StatisticType.FITNESS_CLASSES.name ->
                    statisticsDto.setUpFitnessClassesWidget(
                        view!!.findViewById(R.id.statistics_root_container),
                        view!!.findViewById(R.id.widgets_view_container),
                        activity)
                StatisticDetailsDto.StatisticType.PERSONAL_TRAININGS.name ->
                    statisticsDto.setUpPersonalTrainingWidget(
                    view!!.findViewById(R.id.statistics_root_container),
                    view!!.findViewById(R.id.widgets_view_container),
                    activity)
                else -> Log.e(TAG, "Unsupported type: ${statisticsDto.type}")
            }
        }

        // Added after the loop, so whenever an activity is present the info widget comes after
        // every typed widget.
        activity?.let { parentActivity ->
            setUpStatisticsInfoWidget(
                view!!.findViewById(R.id.statistics_root_container),
                view!!.findViewById(R.id.widgets_view_container),
                parentActivity
            )
        }
    }

    /**
     * Runs on both outcomes, so after an error the widget container is made visible alongside the
     * retry panel.
     */
    private fun hideLoadingView() {
        view!!.findViewById<LinearLayout?>(R.id.loading_container)?.visibility = View.GONE
        view!!.findViewById<LinearLayout?>(R.id.widgets_view_container)?.visibility = View.VISIBLE
    }

    companion object {
        /**
         * Tag for the log entry written when a statistic type is not supported.
         */
        const val TAG = "nt.StatisticsFragment"
    }
}
