/*
 * Holder for pass rows that adds nothing to PassBaseViewHolder.
 */
package com.mibemex.mobile.presentation.screen.passes.pass_selection

import android.view.View

class PassViewHolder(view: View) : PassBaseViewHolder(view)
