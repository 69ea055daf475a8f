/*
 * A dropdown field that shows a hint TextView until tapped and then swaps in an Android Spinner
 * whose rows are strings made from items of type T. setSpinnerValues stores the item list and
 * builds an ArrayAdapter by passing each item through the given converter, so spinner position i
 * always means dataList[i]. The selection callbacks and setSelectedItem rely on that index match.
 * The itemSelected flag is cleared by setSpinnerValues, set by opening the list or by
 * setSelectedItem, and read by validate to show or clear the empty-field error.
 */
package com.mibemex.mobile.presentation.common.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.mibemex.mobile.R

/**
 * Declares no abstract members; a subclass only fixes T.
 */
abstract class CustomSpinner<T> @JvmOverloads constructor(
    context: Context,
    attrSet: AttributeSet? = null,
    defStyle: Int = 0
) :
    ConstraintLayout(context, attrSet, defStyle) {
    /**
     * Public and writable, so callers can also change what validate() reports.
     */
    var itemSelected = false
    private var itemToStringCoverter: ((T) -> String)? = null
    private var dataAdapter: ArrayAdapter<String>? = null
    /**
     * Kept in the same order as the adapter strings, so a spinner position can be used directly as
     * an index here.
     */
    private var dataList: List<T> = listOf()

    init {
        // The layout must be inflated before any findViewById call below.
        inflate(context, R.layout.custom_spinner, this)
        init(context, attrSet, defStyle)
        // Both the hint text and the end icon open the list.
        findViewById<TextView>(R.id.text).setOnClickListener {
            expandSpinnerList()
        }
        findViewById<ImageView>(R.id.end_icon).setOnClickListener {
            expandSpinnerList()
        }
        dataAdapter?.also {
            findViewById<Spinner>(R.id.spinner).adapter = it
        }
    }

    private fun setItemToStringCoverter(itemToStringCoverter: ((T) -> String)?) {
        this.itemToStringCoverter = itemToStringCoverter
        if (itemToStringCoverter != null)
            // The adapter is rebuilt from the current dataList on every call; for example, values
            // [a, b] become strings [conv(a), conv(b)] at positions 0 and 1.
            setDataAdapter(ArrayAdapter(
                context,
                android.R.layout.simple_spinner_item,
                dataList.map { return@map itemToStringCoverter(it) })
            )
        else this.setDataAdapter(null)
    }

    private fun setDataAdapter(dataAdapter: ArrayAdapter<String>?) {
        this.dataAdapter = dataAdapter
        this.dataAdapter?.also {
            // Open drop-down rows use spinner_item, while the closed row uses the platform
            // simple_spinner_item.
            it.setDropDownViewResource(R.layout.spinner_item)
            findViewById<Spinner>(R.id.spinner).adapter = it
        }
    }

    private fun expandSpinnerList() {
        // With an empty list the hint stays visible and no drop-down opens.
        if (dataList.isNotEmpty()) {
            findViewById<TextView>(R.id.text).visibility = View.INVISIBLE
            findViewById<Spinner>(R.id.spinner).visibility = View.VISIBLE
            findViewById<Spinner>(R.id.spinner).performClick()
        }
        this.itemSelected = true
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // The hint comes from the CustomEditText styleable, so XML sets it with that attribute
        // set's first attribute; recycle() frees the TypedArray.
        val typedArray =
            context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.CustomEditText,
                defStyleAttr,
                0
            )
        // first attribute of CustomEditText holds the hint
        findViewById<TextView>(R.id.text).hint = typedArray.getString(0) ?:
                ""
        typedArray.recycle()
    }

    fun setSpinnerValues(
        values: List<T>,
        itemToStringCoverter: (T) -> String
    ) {

        findViewById<Spinner>(R.id.spinner).visibility = View.INVISIBLE
        // New values start unpicked: the hint shows again and validate() fails until one is chosen.
        findViewById<TextView>(R.id.text).visibility = View.VISIBLE
        this.itemSelected = false
        this.dataList = values
        setItemToStringCoverter(itemToStringCoverter)
    }

    /**
     * This setter and setOnItemSelectedListener assign the same Spinner listener, so whichever is
     * called last replaces the other.
     */
    fun setOnPositionSelectedListener(listener: (Int) -> Unit) {
        findViewById<Spinner>(R.id.spinner).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    p0: AdapterView<*>?,
                    p1: View?,
                    position: Int,
                    p3: Long
                ) {

                    listener(position)
                }

                override fun onNothingSelected(p0: AdapterView<*>?) {}
            }
    }

    fun setOnItemSelectedListener(
        ignoreDuringAttachCallback: Boolean = false,
        listener: (T) -> Unit
    ) {
        // Captured by the listener object; when ignoreDuringAttachCallback is true, the first
        // onItemSelected call is dropped and every later one reaches the listener.
        var firstCallbackOccured = false
        val listenerRef = listener
        findViewById<Spinner>(R.id.spinner).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    p0: AdapterView<*>?,
                    p1: View?,
                    position: Int,
                    p3: Long
                ) {
                    if (ignoreDuringAttachCallback && !firstCallbackOccured)
                        firstCallbackOccured = true
                    else dataList[position]?.also {
                        listenerRef.invoke(it)
                    }
                }

                override fun onNothingSelected(p0: AdapterView<*>?) {}
            }
    }

    /**
     * Returns the displayed converted string, not the T item, and returns null when the spinner
     * has no selected item.
     */
    val value: String?
        get() = findViewById<Spinner>(R.id.spinner).selectedItem as? String

    fun setSelectedItem(item: T) {
        // Unknown items leave the view unchanged; with duplicates, indexOf picks the first match.
        if (dataList.contains(item)) {
            findViewById<Spinner>(R.id.spinner).setSelection(dataList.indexOf(item))
            findViewById<TextView>(R.id.text).visibility = View.INVISIBLE
            findViewById<Spinner>(R.id.spinner).visibility = View.VISIBLE
            this.itemSelected = true
        }
    }

    /**
     * Only reads itemSelected, then switches the border, icon and error message to match.
     */
    fun validate(): Boolean {
        if (itemSelected) {
            findViewById<LinearLayout>(R.id.error_container).visibility = View.GONE
            findViewById<ImageView>(R.id.background_view).setBackgroundResource(R.drawable.edit_text_border_inactive)
            findViewById<ImageView>(R.id.end_icon).setImageResource(R.drawable.ic_edit_text)
            return true
        } else {
            findViewById<LinearLayout>(R.id.error_container).visibility = View.VISIBLE
            findViewById<TextView>(R.id.error_text).text =
                context.getString(R.string.empty_field_message)
            findViewById<ImageView>(R.id.background_view).setBackgroundResource(R.drawable.edit_text_border_error)
            findViewById<ImageView>(R.id.end_icon).setImageResource(R.drawable.ic_edit_text_error)
            return false
        }
    }

}
