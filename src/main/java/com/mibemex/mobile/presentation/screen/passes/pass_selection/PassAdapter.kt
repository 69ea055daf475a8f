/*
 * Binds the pass selection list: a header row showing the main club name, then pass rows, where
 * passes with a promo badge use the bestseller layout. getItemViewType picks the row kind from
 * position and badge, and onCreateViewHolder inflates the matching layout. onBindViewHolder fills
 * the shared views through PassBaseViewHolder and reports taps on the select button through
 * onPassSelected.
 */
package com.mibemex.mobile.presentation.screen.passes.pass_selection

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.mibemex.mobile.R
import com.mibemex.mobile.data.entity.pass.Pass
import com.mibemex.mobile.data.entity.pass.PassTitle
import com.mibemex.mobile.presentation.common.utils.showOldPrice
import com.mibemex.mobile.utils.getFormattedPrice

class PassAdapter(
    private val mainClubName: String,
    private val passes: List<Pass>,
    private val context: Context,
    private val onPassSelected: (Pass) -> Unit
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Bullet prefix put before each non-empty pass title in the description.
     */
    private val listItemFormat = "\u2022 %s"

    /**
     * Position 0 always yields the header. Any other position uses the pass at that same index: a
     * null or "" promoBadge gives TYPE_PASS, and a badge such as "HIT" gives TYPE_BESTSELLER.
     */
    override fun getItemViewType(position: Int): Int {
        return if(position == 0) {
            TYPE_HEADER
        } else {
            if(passes[position].promoBadge.isNullOrEmpty()) {
                TYPE_PASS
            } else {
                TYPE_BESTSELLER
            }
        }
    }

    /**
     * Any view type other than header or pass falls through to the bestseller layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            TYPE_HEADER -> PassHeaderViewHolder(LayoutInflater.from(context).inflate(
                R.layout.item_pass_header, parent, false))
            TYPE_PASS -> PassViewHolder(LayoutInflater.from(context).inflate(
                R.layout.item_pass, parent, false))
            else -> BestsellerViewHolder(LayoutInflater.from(context).inflate(
                R.layout.item_super_pass, parent, false))
        }
    }

    /**
     * Any holder that is not the header is a PassBaseViewHolder and gets the pass at this
     * position. When passTitles or iconResId is null, that view keeps whatever it already showed.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if(viewHolder is PassHeaderViewHolder) {
            viewHolder.passesHeaderText.text = String.format(context.getString(R.string.pass_header), mainClubName)
        } else if(viewHolder is PassBaseViewHolder) {
            val pass = passes[position]
            viewHolder.nameTextView.text = pass.name
            pass.passTitles?.let { showPassDescription(viewHolder, it) }

            pass.iconResId?.let { viewHolder.iconImageView.setImageResource(it) }

            if(viewHolder is BestsellerViewHolder) {
                pass.promoBadge?.let { viewHolder.headerText.text = it }
            }

            showPriceInfo(viewHolder, pass)

            // The listener is set again on every bind so that a recycled button reports the pass
            // bound now, not an earlier one.
            viewHolder.selectButton.setOnClickListener { onPassSelected(pass) }
        }
    }

    private fun showPriceInfo(holder: PassBaseViewHolder, pass: Pass) {
        // With a discount, the discounted price becomes the main price and the regular one goes to
        // the old-price view; with neither price set, "0" is shown. The old-price views are hidden
        // first, since a recycled holder may still show an earlier pass's.
        holder.oldPriceText.visibility = View.GONE
        holder.oldEntryFeeText.visibility = View.GONE
        val price = when {
            pass.discountMonthlyFeePrice == null -> pass.monthlyFeePrice?.getFormattedPrice() ?: "0"
            else -> {
                val monthlyDiscountPriceText = pass.discountMonthlyFeePrice.getFormattedPrice()
                pass.monthlyFeePrice?.let { holder.oldPriceText.showOldPrice(it) }
                monthlyDiscountPriceText
            }
        }
        // %1s only sets a minimum width of one, so a formatted price p is shown as "p PLN".
        holder.priceTextView.text = String.format("%1s PLN", price)

        // The entry fee follows the same discount rule as the monthly price.
        val entryFee = when {
            pass.discountEntryFeePrice == null -> pass.entryFeePrice?.getFormattedPrice() ?: "0"
            else -> {
                val entryFeeDiscountText = pass.discountEntryFeePrice.getFormattedPrice()
                pass.entryFeePrice?.let { holder.oldEntryFeeText.showOldPrice(it) }
                entryFeeDiscountText
            }
        }
        holder.entryFeeText.text = String.format("%1s PLN", entryFee)
    }

    /**
     * Empty titles are skipped, but a newline is added after every title but the last by index, so
     * ["A", "B", ""] gives "• A\n• B\n".
     */
    private fun showPassDescription(holder: PassBaseViewHolder, passTitles: List<PassTitle>) {
        var description = ""
        for (i in passTitles.indices) {
            val passTitle = passTitles[i]
            if (passTitle.value.isNotEmpty()) {
                description += String.format(listItemFormat, passTitle.value)
                if (i < passTitles.size - 1) {
                    description += "\n"
                }
            }
        }
        holder.descriptionTextView.text = description
    }

    /**
     * The count includes position 0, which shows the header.
     */
    override fun getItemCount(): Int {
        return passes.size
    }

    /**
     * Distinct view-type ids shared by getItemViewType and onCreateViewHolder.
     */
    companion object {
        private const val TYPE_HEADER = 1
        private const val TYPE_PASS = 2
        private const val TYPE_BESTSELLER = 3
    }
}
