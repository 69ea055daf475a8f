/*
 * Gathers the pass data from a list of dashboard widgets into a single horizontally scrolling
 * passes widget. Each widget's content.passData, where present, becomes an item of
 * PassesWidgetsAdapter. Tapping an item opens PassDetailsBottomSheetFragment on
 * childFragmentManager and passes its status changes back through passStatusChangedCallback. A
 * details icon that leads to the profile passes screen appears only when more than one pass
 * exists. That navigation uses a ViewRouter resolved from the Kodein container.
 */
package com.mibemex.mobile.presentation.screen.dashboard.widgets

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.model.dashboardWidget.DashboardWidgetDto
import com.mibemex.mobile.data.api.model.dashboardWidget.PassDto
import com.mibemex.mobile.dependencies.dependencies
import com.mibemex.mobile.presentation.common.base.ViewRouter
import com.mibemex.mobile.presentation.common.utils.setUpHorizontal
import com.mibemex.mobile.presentation.screen.dashboard.passes_widgets.PassesWidgetsAdapter
import com.mibemex.mobile.presentation.screen.passes.pass_details.PassDetailsBottomSheetFragment
import org.kodein.di.Instance
import org.kodein.di.TT
import org.kodein.di.TypeReference

fun List<DashboardWidgetDto>.setUpPasses(
    viewRoot: ViewGroup?,
    widgetsViewContainer: LinearLayout?,
    activity: Activity?,
    childFragmentManager: FragmentManager,
    infoIconClickCallback: () -> Unit,
    passStatusChangedCallback: () -> Unit
) {
    // This is a Kodein delegated property, so the ViewRouter is looked up when it is first read,
    // which here is inside the icon's click listener.
    val viewRouter by dependencies.Instance(TT(object : TypeReference<ViewRouter>() {}), null)
    val list = ArrayList<PassDto>()
    // Widgets with null content or passData are skipped, so the list can be shorter than the
    // receiver while keeping its order.
    this.forEach { widget -> widget.content?.passData?.let { list.add(it) } }

    val widget = LayoutInflater.from(activity)
        .inflate(R.layout.widget_passes, viewRoot, false)

    // For example, three passes show the icon, while one or zero hide it with GONE. An empty list
    // still inflates and adds the widget, with an empty RecyclerView.
    if (list.size > 1) {
        widget.findViewById<ImageView>(R.id.show_details_icon)?.setOnClickListener {
            viewRouter.navigateToProfilePassesScreen()
        }
        widget.findViewById<ImageView>(R.id.show_details_icon)?.setVisibility(View.VISIBLE)
    } else {
        widget.findViewById<ImageView>(R.id.show_details_icon)?.setVisibility(View.GONE)
    }

    // The RecyclerView is found inside R.id.widget_passes. If either id is missing, no adapter is
    // set and the empty widget is still added.
    widget.findViewById<LinearLayout>(R.id.widget_passes)
        ?.findViewById<RecyclerView>(R.id.passes_list)?.apply {
            setUpHorizontal()
            adapter = PassesWidgetsAdapter(
                list,
                passClickCallback = { selectedPass ->
                    val passDetailsFragment =
                        PassDetailsBottomSheetFragment.newInstance(selectedPass)
                    passDetailsFragment.passStatusChangedCallback = passStatusChangedCallback
                    passDetailsFragment.show(childFragmentManager, "n7.PassDetails")
                },
                infoIconClickCallback = {
                    infoIconClickCallback()
                }
            )
        }

    // The widget is appended once for the whole list, not once per dashboard widget.
    widgetsViewContainer?.addView(widget)
}
