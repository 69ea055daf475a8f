/*
 * Shows a confirmation dialog for buying a training package with a given instructor, filling a
 * fixed layout from the package, instructor and class list passed in. onCreate sizes the window,
 * sets texts and visibility, then wires the buttons. showTrainingStartDates preselects the first
 * active class, and a selection dialog can replace that choice through saveCourseInfo. The chosen
 * class id is written into the shared trainingPackage object, and that same object is what the
 * Next callback receives.
 */
package com.mibemex.mobile.presentation.screen.persoanl_training

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.model.TrainerDto
import com.mibemex.mobile.data.entity.ActiveClass
import com.mibemex.mobile.data.entity.product.TrainingPackage
import com.mibemex.mobile.presentation.common.utils.getFormattedDate
import com.mibemex.mobile.presentation.common.utils.showImageUrlWithCircularPlaceholder

class PackagePurchaseConfirmationDialog(
    context: Context,
    private val trainingPackage: TrainingPackage,
    private val instructor: TrainerDto,
    private val activeClasses: List<ActiveClass>,
    private val clubName: String,
    private val isProductNotRelatedWithPass: Boolean,
    private val nextButtonClicked: ((TrainingPackage) -> Unit)? = null,
    private val backButtonClicked: (() -> Unit)? = null
) : Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_selected_personal_trainer)
        val window = window
        window?.apply {
            val marginDp = 24f
            val attributes = attributes
            val height = ViewGroup.LayoutParams.WRAP_CONTENT
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height)
            setGravity(Gravity.CENTER)
            // WindowManager.LayoutParams.horizontalMargin is a fraction of screen width, so the
            // 24dp margin is turned into pixels and divided by widthPixels: at density 2.0 and
            // width 1080 that is 48 / 1080, about 0.044.
            val marginPx = marginDp * context.resources.displayMetrics.density
            attributes.horizontalMargin = marginPx / context.resources.displayMetrics.widthPixels
            this.attributes = attributes
        }

        findViewById<TextView>(R.id.num_of_personal_trainings_text).apply {
            // A null amount becomes 0, which both picks the plural form and is the number
            // formatted into the text.
            val amount = trainingPackage.amount?.toInt() ?: 0
            text = context.resources
                .getQuantityString(
                    R.plurals.num_of_trainings_text,
                    amount,
                    amount,
                )
        }

        if (trainingPackage.introductoryClassInclude == true) {
            findViewById<TextView>(R.id.introductory_classes_text).visibility = View.VISIBLE
        }

        if (isProductNotRelatedWithPass) {
            findViewById<CardView>(R.id.training_package_info_container).visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.name_text).text =
            String.format("%s %s", instructor.name, instructor.surname)
        findViewById<ImageView>(R.id.photo_image).showImageUrlWithCircularPlaceholder(
            instructor.photo ?: "",
            CircleCrop()
        )
        findViewById<TextView>(R.id.club_text).text = instructor.club.name

        showTrainingStartDates()

        findViewById<Button>(R.id.next_button).setOnClickListener {
            // With no active classes there is nothing to book, so a toast names the club instead
            // of calling back; the dialog closes in both cases.
            if (activeClasses.isEmpty()) {
                Toast
                    .makeText(
                        context,
                        String.format(context.getString(R.string.no_coursers, clubName)),
                        Toast.LENGTH_LONG
                    )
                    .show()
            } else {
                nextButtonClicked?.invoke(trainingPackage)
            }
            dismiss()
        }
        findViewById<Button>(R.id.back_button).setOnClickListener {
            // The dialog is dismissed before the back callback runs, so the callback acts with
            // this dialog already gone.
            dismiss()
            backButtonClicked?.invoke()
        }
    }

    private fun showTrainingStartDates() {
        if (activeClasses.isNotEmpty()) {
            // Only the first class is preselected, so its id is stored on the package even if the
            // user never opens the selection dialog.
            val firstActiveClass = activeClasses.first()
            val formattedDate = firstActiveClass.startDate?.getFormattedDate()
            saveCourseInfo(Pair(firstActiveClass.id, formattedDate ?: ""))
            findViewById<Button>(R.id.training_start_time_button).text = formattedDate
            findViewById<Button>(R.id.training_start_time_button).setOnClickListener {
                // Passing saveCourseInfo lets the selection dialog update both the package's
                // selected id and this button's label.
                TrainingStartDateSelectionDialog(context, activeClasses, ::saveCourseInfo).show()
            }
        } else {
            findViewById<TextView>(R.id.start_date_header).visibility = View.GONE
            findViewById<Button>(R.id.training_start_time_button).visibility = View.GONE
        }
    }

    /**
     * This mutates the trainingPackage instance held by the caller, which later reaches
     * nextButtonClicked carrying this id.
     */
    private fun saveCourseInfo(courseInfo: Pair<Long?, String>) {
        trainingPackage.selectedAppointmentId = courseInfo.first
        findViewById<Button>(R.id.training_start_time_button).text = courseInfo.second
    }
}
