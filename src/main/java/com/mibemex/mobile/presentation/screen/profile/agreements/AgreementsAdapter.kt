/*
 * Shows an expandable list of agreement items with HTML labels and tri-state checkboxes, and
 * writes each toggle back into the item objects. A parent's expand button inserts its children
 * right after it in the list, and collapse removes them again. Because this shifts positions,
 * every change rebinds all rows with notifyDataSetChanged. Tapping a box or label cycles its
 * state, stores checked only for CHECKED, copies that flag to the children, and reports items that
 * have an agreementKey through handleCheckChanged.
 */
package com.mibemex.mobile.presentation.screen.profile.agreements

import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.model.CustomAgreementContentItemDto
import com.mibemex.mobile.presentation.common.customviews.TriStateCheckBox
import com.mibemex.mobile.presentation.common.utils.getFormattedHtml

class AgreementsAdapter(
    private var agreementsContent: MutableList<CustomAgreementContentItemDto>,
    private val handleCheckChanged: (CustomAgreementContentItemDto, Boolean) -> Unit
) : RecyclerView.Adapter<AgreementViewHolder>() {

    companion object {
        /**
         * Labels whose raw text contains this substring get a LinkMovementMethod, so links in the
         * formatted HTML can be tapped.
         */
        private const val HREF_PHRASE = "href"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AgreementViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_agreement, parent, false)
        return AgreementViewHolder(itemView)
    }

    override fun onBindViewHolder(viewHolder: AgreementViewHolder, position: Int) {
        val value = agreementsContent[position]
        val itemView = viewHolder.itemView

        // A null value is bound as an empty string before HTML formatting.
        viewHolder.label.text = value.value.orEmpty().getFormattedHtml()

        viewHolder.label.setTextColor(ContextCompat.getColor(itemView.context, R.color.black))

        if (value.value?.contains(HREF_PHRASE) == true) {
            viewHolder.label.movementMethod = LinkMovementMethod.getInstance()
        }

        // If the item has a null or empty children list, its own flag is used. Otherwise the state
        // comes from the children: all checked gives CHECKED, some checked gives INDETERMINATE.
        viewHolder.checkbox.state = when {
            value.children.isNullOrEmpty() -> if (value.checked) TriStateCheckBox.State.CHECKED else TriStateCheckBox.State.UNCHECKED
            // The item's own checked flag is ignored here. For example, children flagged true and
            // false show INDETERMINATE.
            value.children?.all { it.checked } == true -> TriStateCheckBox.State.CHECKED
            value.children?.any { it.checked } == true -> TriStateCheckBox.State.INDETERMINATE
            else -> TriStateCheckBox.State.UNCHECKED
        }

        // The position captured here is the one at bind time.
        viewHolder.checkbox.setOnClickListener {
            toggleSwitcherValue(viewHolder, position)
        }

        viewHolder.label.setOnClickListener {
            val checkbox = viewHolder.checkbox
            // Cycles UNCHECKED, then CHECKED, then INDETERMINATE, in the same order as
            // toggleSwitcherValue.
            val newCheckState = when (checkbox.state) {
                TriStateCheckBox.State.UNCHECKED -> TriStateCheckBox.State.CHECKED
                TriStateCheckBox.State.CHECKED -> TriStateCheckBox.State.INDETERMINATE
                TriStateCheckBox.State.INDETERMINATE -> TriStateCheckBox.State.UNCHECKED
            }
            checkbox.state = newCheckState

            // Only CHECKED stores true. A CHECKED item tapped becomes INDETERMINATE with checked
            // false, and all its children become false.
            value.checked = newCheckState == TriStateCheckBox.State.CHECKED

            value.children?.forEach { it.checked = value.checked }

            // After rebinding, a box with children shows the state derived from their flags rather
            // than the one just set.
            notifyDataSetChanged()
            // Items without an agreementKey change locally but are never reported.
            if (agreementsContent[position].agreementKey != null) {
                handleCheckChanged(value, value.checked)
            }
        }

        val hasChildren = value.children?.isNotEmpty() == true
        val hasParentKey = value.parentKey?.isNotEmpty() == true

        viewHolder.moreButton.visibility = if (hasChildren) View.VISIBLE else View.GONE
        // The arrow points up while the children are shown and down while they are hidden.
        viewHolder.moreButton.setImageResource(if (value.childrenVisible) R.drawable.ic_up else R.drawable.ic_down)

        viewHolder.padding.visibility = if (hasParentKey) View.VISIBLE else View.GONE

        viewHolder.moreButton.setOnClickListener {
            // The flag is flipped first because toggleChildren reads it to choose between
            // inserting and removing.
            value.childrenVisible = !value.childrenVisible
            toggleChildren(value, position)
            notifyDataSetChanged()
        }
    }

    private fun toggleSwitcherValue(viewHolder: AgreementViewHolder, position: Int) {
        val value = agreementsContent[position]
        // The cycle runs in a posted runnable, so it happens after the click handling returns.
        viewHolder.itemContainer.post {
            val newCheckState = when (viewHolder.itemContainer.findViewById<TriStateCheckBox>(R.id.checkbox).state) {
                TriStateCheckBox.State.UNCHECKED -> TriStateCheckBox.State.CHECKED
                TriStateCheckBox.State.CHECKED -> TriStateCheckBox.State.INDETERMINATE
                TriStateCheckBox.State.INDETERMINATE -> TriStateCheckBox.State.UNCHECKED
            }

            viewHolder.itemContainer.findViewById<TriStateCheckBox>(R.id.checkbox).state = newCheckState
            value.checked = newCheckState == TriStateCheckBox.State.CHECKED
            value.children?.forEach {
                it.checked = value.checked
            }
            notifyDataSetChanged()
            if (agreementsContent[position].agreementKey != null) {
                handleCheckChanged(value, value.checked)
            }
        }
    }

    private fun toggleChildren(parent: CustomAgreementContentItemDto, position: Int) {
        // Does nothing for items with a null or empty children list.
        if (parent.children.isNullOrEmpty()) return
        if (parent.childrenVisible) {
            // For example, a parent at 2 with 3 children puts them at positions 3 to 5 and moves
            // later items down by 3.
            agreementsContent.addAll(position + 1, parent.children!!)
        } else {
            // Removes every element equal to any of the children, wherever it sits in the list.
            agreementsContent.removeAll(parent.children!!)
        }
    }

    override fun getItemCount(): Int = agreementsContent.size

    fun saveAgreements(agreementsContent: List<CustomAgreementContentItemDto>) {
        // Copies the list, so expand and collapse edits do not touch the caller's list, though the
        // item objects are still shared.
        this.agreementsContent = agreementsContent.toMutableList()
        notifyDataSetChanged()
    }
}
