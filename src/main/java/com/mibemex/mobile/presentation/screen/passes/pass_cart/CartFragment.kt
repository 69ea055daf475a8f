/*
 * Shows the cart screen: it inflates the layout, sets up the collapsing app bar, prints how many
 * offers are selected and lists them for removal. The view model's selectedProductOffers list is
 * passed to the adapter as is, so each removal in the adapter shrinks that same list. The header
 * is then recounted from it. The save button writes the list back through the view model and
 * leaves the screen.
 */
package com.mibemex.mobile.presentation.screen.passes.pass_cart

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.mibemex.mobile.R
import com.mibemex.mobile.dependencies.dependencies
import com.mibemex.mobile.presentation.common.utils.setUpCollapsingAppBarLayout
import com.mibemex.mobile.presentation.common.utils.setUpVerticalWithDecoration
import org.kodein.di.generic.instance
import org.kodein.di.generic.on

class CartFragment: Fragment() {

    /**
     * Resolved lazily from the Kodein container, with this fragment as the context, on first
     * access.
     */
    private val viewModel by dependencies.on(context = this).instance<CartViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_cart, container, false)
        val activity = (activity as? AppCompatActivity)
        activity?.setUpCollapsingAppBarLayout(
            view,
            R.string.basket_title,
            R.drawable.ic_basket)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both helpers call requireView(), so they can only run here, after onCreateView has
        // returned the view.
        updateHeaderText()
        setUpProductsList()
        // The offers are saved before going back, so the previous screen reads the updated
        // selection.
        requireView().findViewById<Button>(R.id.save_basket_button).setOnClickListener {
            viewModel.saveSelectedProductOffers()
            activity?.onBackPressed()
        }
    }

    private fun updateHeaderText() {
        // With 3 offers, the plural form for 3 is picked and 3 is also filled into it.
        val offersCount = viewModel.selectedProductOffers.count()
        val headerString = resources.getQuantityString(
            R.plurals.have_num_of_products,
            offersCount,
            offersCount)
        requireView().findViewById<TextView>(R.id.header_text).text = headerString
    }

    private fun setUpProductsList() {
        requireView().findViewById<RecyclerView>(R.id.products_list).apply {
            setUpVerticalWithDecoration(11f, 0f, 24f)
            // The callback runs after the adapter has removed the row, so the count it reads is
            // already one lower.
            adapter = CartItemAdapter(
                viewModel.selectedProductOffers,
                context) {
                // The adapter has already removed the offer from this list.
                updateHeaderText()
                // Removing the last offer closes the screen without calling
                // saveSelectedProductOffers.
                if (viewModel.selectedProductOffers.isEmpty()) {
                    activity?.onBackPressed()
                }
            }
        }
    }
}
