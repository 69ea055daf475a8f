/*
 * A screen that loads training specializations through the view model, lists them in a
 * TrainingFiltersAdapter, and lets the user check items one by one or all at once before saving.
 * The view model's allSpecializationsChecked flag is the shared state. Adapter callbacks set it,
 * toggleSelection flips it, and the load-success path reads it to label the toggle button. The
 * list must be set up before the data is observed, because the success callback pushes data into
 * the nullable adapter field. Saving sends the adapter's current list to the view model and closes
 * the screen 500 ms later.
 */
package com.mibemex.mobile.presentation.screen.persoanl_training.training_filters

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.observeApiResponse
import com.mibemex.mobile.dependencies.dependencies
import com.mibemex.mobile.presentation.common.base.ErrorHandler
import com.mibemex.mobile.presentation.common.utils.setUpVertical
import org.kodein.di.generic.instance
import org.kodein.di.generic.on

class TrainingFiltersFragment : Fragment() {

    companion object{
        val TAG = TrainingFiltersFragment::class.simpleName

    }

    val errorHandler by dependencies.on(this).instance<ErrorHandler>()
    private val viewModel by dependencies.on(this).instance<TrainingFiltersViewModel>()
    /**
     * This stays null until onViewCreated builds it, which is why every use goes through a safe
     * call.
     */
    private var trainingFiltersAdapter: TrainingFiltersAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_training_filters, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageButton>(R.id.close_icon).setOnClickListener {
            activity?.onBackPressed()
        }
        setUpSpecializationsList()
        // This runs after setUpSpecializationsList so that loaded data reaches an adapter that
        // already exists.
        getTrainingSpecializations()
        requireView().findViewById<Button>(R.id.toggle_selection_button).setOnClickListener {
            toggleSelection()
        }
        requireView().findViewById<Button>(R.id.save_filters_button).setOnClickListener {
            // If the adapter were null, an empty list would be sent.
            viewModel.updateSpecializations(trainingFiltersAdapter?.getSpecializations().orEmpty())
            // Close the screen shortly after the update has been issued
            Handler().postDelayed({
                activity?.onBackPressed()
            }, 500)
        }
    }

    private fun setUpSpecializationsList() {
        trainingFiltersAdapter = TrainingFiltersAdapter(
            emptyList(),
            allItemsChecked = {
                viewModel.allSpecializationsChecked = true
                setToggleSelectionButtonText(true)
            },
            allItemsUnChecked = {
                viewModel.allSpecializationsChecked = false
                setToggleSelectionButtonText(false)
            }
        )
        requireView().findViewById<RecyclerView>(R.id.specializations_list).apply {
            setUpVertical()
            adapter = trainingFiltersAdapter
        }
    }

    private fun getTrainingSpecializations() {
        // On success, the view model receives the list before the adapter does. The button label
        // reads the flag after that step. The list and the save button are shown, and the progress
        // view is hidden, only on success. Errors go to errorHandler, and the progress view stays
        // visible.
        viewModel.trainingSpecializations.observeApiResponse(::getLifecycle,
            successCallback = {
                viewModel.onTrainingSpecializationsReceived(it)
                trainingFiltersAdapter?.saveTrainingSpecializations(it)
                setToggleSelectionButtonText(viewModel.allSpecializationsChecked)
                requireView().findViewById<NestedScrollView>(R.id.scroll_view)?.visibility = View.VISIBLE
                requireView().findViewById<Button>(R.id.save_filters_button)?.visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.progress_container)?.visibility = View.GONE
            },
            errorCallback = {
                errorHandler.handle(it)
            }
        )
    }

    /**
     * When everything is checked, the button offers "uncheck all"; otherwise it offers "check
     * all".
     */
    private fun setToggleSelectionButtonText(isChecked:Boolean){
        requireView().findViewById<Button>(R.id.toggle_selection_button).text =
            getString(if (isChecked) R.string.uncheck_all else R.string.check_all)
    }

    private fun toggleSelection(){
        // All three lines use the old flag negated. For example, if the flag is false, every item
        // becomes checked, the label becomes "uncheck all", and the flag is stored as true. The
        // flag has to be stored here because adapter.toggleSelection fires no callbacks.
        trainingFiltersAdapter?.toggleSelection(!viewModel.allSpecializationsChecked)
        setToggleSelectionButtonText(!viewModel.allSpecializationsChecked)
        viewModel.allSpecializationsChecked = !viewModel.allSpecializationsChecked
    }

    override fun onDestroyView() {
        // Detaching the adapter drops the RecyclerView's reference to it before the view goes
        // away.
        requireView().findViewById<RecyclerView>(R.id.specializations_list)?.apply {
            adapter = null
        }
        super.onDestroyView()
    }
}
