/*
 * A CustomSpinner fixed to City items; @JvmOverloads generates the constructors Android calls when
 * inflating the view from XML.
 */
package com.mibemex.mobile.presentation.common.customviews

import android.content.Context
import android.util.AttributeSet
import com.mibemex.mobile.data.entity.product.City

class CitySpinner @JvmOverloads constructor(
    context: Context,
    attrSet: AttributeSet? = null,
    defStyle: Int = 0
) : CustomSpinner<City>(context, attrSet, defStyle)
