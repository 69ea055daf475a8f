/*
 * LinearLayoutManager that catches any Exception thrown while laying out children and logs it
 * under error_resistant_lm instead of letting it propagate. The constructor defaults give a
 * vertical list in normal order.
 */
package com.mibemex.mobile.presentation.common

import android.content.Context
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ErrorResistantLinearLayoutManager @JvmOverloads constructor(
    context: Context,
    orientation: Int = LinearLayoutManager.VERTICAL,
    reverseLayout: Boolean = false
) : LinearLayoutManager(context, orientation, reverseLayout) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            // After a caught failure, this layout pass ends and no retry is made.
            super.onLayoutChildren(recycler, state)
        }
        catch (ex: Exception) {
            Log.e(
                "error_resistant_lm",
                ex.localizedMessage,
                ex
            )
        }
    }
}
