/*
 * A RecyclerView adapter that shows clubs, filters them by typed text and marks one as
 * highlighted. clubs is the full list and filteredClubs is the displayed one. They start as the
 * same object. Filtering swaps in a sorted copy, and setClubs or clearFilter point filteredClubs
 * back at clubs. The highlight flag is stored on each Club itself and read during binding.
 * Selecting a club can remove it from both lists before the callback runs.
 */
package com.mibemex.mobile.presentation.screen.passes.main_club_selection

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.mibemex.mobile.R
import com.mibemex.mobile.data.entity.Club
import kotlin.comparisons.naturalOrder
import kotlin.comparisons.nullsLast

class ClubAdapter(
      private var clubs: MutableList<Club>,
      private val context: Context,
      private val shouldRemoveSelectedClub: Boolean,
      private val onClubSelected: (Club) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    /**
     * This alias is why onItemSelected compares list identity before removing from filteredClubs.
     */
    private var filteredClubs = clubs

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClubViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_club, parent, false)
        return ClubViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {
            val club = filteredClubs[position]
            val clubViewHolder = holder as ClubViewHolder
            var icon = R.drawable.ic_confirm
            var bgColor = R.color.white
            var textColor = R.color.black
            var subTextColor = R.color.colorGrey
            // A highlighted row is inverted: blue background, white texts and the inverse icon.
            if (club.isHighlighted) {
                icon = R.drawable.ic_confirm_inverse
                bgColor = R.color.blue
                textColor = R.color.white
                subTextColor = R.color.white
            }
            clubViewHolder.container.setBackgroundColor(ContextCompat.getColor(context, bgColor))
            clubViewHolder.clubNameTextView.setTextColor(ContextCompat.getColor(context, textColor))
            clubViewHolder.cityTextView.setTextColor(ContextCompat.getColor(context, subTextColor))
            clubViewHolder.confirmImageView.setImageResource(icon)
            clubViewHolder.clubNameTextView.text = club.name
            clubViewHolder.cityTextView.text = club.city
            // Both the icon and the whole row lead to the same selection.
            clubViewHolder.confirmImageView.setOnClickListener { onItemSelected(club) }
            clubViewHolder.container.setOnClickListener { onItemSelected(club) }
        } catch (e: Exception) {
            // Any failure is logged and the row is left unbound, such as a position outside
            // filteredClubs or a holder that is not a ClubViewHolder.
            Log.e(TAG, e.localizedMessage, e)
        }
    }

    private fun onItemSelected(club: Club) {
        try {
            if (shouldRemoveSelectedClub) {
                clubs.remove(club)
                // Removal from filteredClubs happens only when it is a separate filtered copy.
                // When both names point to one list, the first remove already covered it.
                if (filteredClubs !== clubs) filteredClubs.remove(club)
                notifyDataSetChanged()
            }
            // The callback runs after removal, so it sees the adapter without that club.
            onClubSelected(club)
        } catch (e: Exception) {
            Log.e(TAG, e.localizedMessage, e)
        }
    }

    override fun getItemCount(): Int = filteredClubs.size

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                return FilterResults().apply {
                    // Android's Filter calls this on its worker thread, so clubs is read off the
                    // main thread.
                    values = matchingClubs(charSequence.toString())
                }
            }

            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                if (filterResults.values != null) {
                    // Even an empty query ends up as a new copy here. filteredClubs then stays
                    // detached from clubs until setClubs or clearFilter is called.
                    filteredClubs = (filterResults.values as MutableList<Club>)
                            .sortedWith(BY_NAME_COMPARATOR)
                            .toMutableList()
                    notifyDataSetChanged()
                }
            }
        }
    }

    private fun matchingClubs(typedText: String): MutableList<Club> {
        // Matching is case-insensitive on name or city, and a null name or city never matches.
        // Example: "war" matches a club whose city is "Warsaw".
        return if (typedText.isEmpty()) {
            clubs
        } else {
            clubs.filter { club ->
                (club.name?.contains(typedText, true) == true) ||
                        (club.city?.contains(typedText, true) == true)
            }
                    .toMutableList()
        }
    }

    companion object {
        private val TAG = ClubAdapter::class.java.simpleName
        /**
         * Clubs with a null name sort after all named ones. Natural String order is
         * case-sensitive, so "Zeta" sorts before "alpha".
         */
        private val nameComparator: Comparator<String?> = nullsLast(naturalOrder())

        private val BY_NAME_COMPARATOR: Comparator<Club> = compareBy(nameComparator) { it.name }
    }

    fun setClubs(clubs: List<Club>) {
        // A sorted copy is stored, so later removals never touch the caller's list. Any active
        // filter is also dropped.
        this.clubs = clubs.sortedWith(BY_NAME_COMPARATOR).toMutableList()
        this.filteredClubs = this.clubs
        notifyDataSetChanged()
    }

    fun clearFilter() {
        // clubs is sorted only if it came through setClubs. A list passed to the constructor keeps
        // its given order.
        filteredClubs = clubs
        notifyDataSetChanged()
    }

    fun highlightClub(clubId: Long, onClubHighlighted: (Int) -> Unit) {
        // When no club has clubId, every club is un-highlighted and 0 is still reported. The index
        // is a position in clubs, so while a filter is active it may not match the row on screen.
        var clubIndex = 0
        clubs.forEachIndexed { index, club ->
            if (club.id == clubId) {
                club.isHighlighted = true
                clubIndex = index
            } else {
                club.isHighlighted = false
            }
        }
        notifyDataSetChanged()
        onClubHighlighted(clubIndex)
    }
}
