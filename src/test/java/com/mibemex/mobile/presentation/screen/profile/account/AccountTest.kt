/*
 * Screen tests for editing a member's account, checked against the stub server's copy of the
 * member. `openAccount` opens the edit screen and stores the activity in a field that the photo
 * test uses later, so it must run first in each test. The `dialog` helper clicks a change button
 * and fills the fields of the dialog that opens. The tests cover the email change, the payer and
 * invoice addresses, the postal-code format, the new-password length check, and an avatar taken
 * with a stubbed camera app.
 */
package com.mibemex.mobile.presentation.screen.profile.account

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.content.Intent
import android.graphics.Bitmap
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import com.mibemex.mobile.R
import com.mibemex.mobile.presentation.common.customviews.CustomEditText
import com.mibemex.mobile.presentation.common.fragment.PhotoPickerDialogFragment
import com.mibemex.mobile.presentation.screen.dashboard.DashboardActivity
import com.mibemex.mobile.presentation.screen.profile.ProfileScreens
import com.mibemex.mobile.presentation.screen.profile.text
import com.mibemex.mobile.stubs.server.Member
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

class AccountTest : ProfileScreens() {

    /**
     * This is set only by `openAccount`; reading it before that throws
     * `UninitializedPropertyAccessException`.
     */
    private lateinit var activity: DashboardActivity

    private fun openAccount(member: Member): EditAccountFragment {
        activity = openProfile(member)
        // The screen counts as ready only once its email field shows the member's email, meaning
        // the account data has loaded.
        return activity.fromProfile(R.id.edit_btn, EditAccountFragment::class) { it.requireView().text(R.id.email) == member.email }
    }

    /** Opens the dialog of a change button and fills its fields. */
    private fun View.dialog(button: Int, vararg fields: Pair<Int, String>): Dialog {
        findViewById<View>(button).performClick()
        // The latest dialog Robolectric saw is the one this click opened; each field is filled by
        // id on its `CustomEditText`.
        return ShadowDialog.getLatestDialog().apply { fields.forEach { (id, value) -> findViewById<CustomEditText>(id).text = value } }
    }

    @Test
    fun aChangedEmailAndAddressesReadBackFromTheServer() {
        val member = newMember()
        val account = openAccount(member).requireView()
        val email = "changed${member.id}@example.com"
        account.findViewById<View>(R.id.email_change_button).performClick()
        account.findViewById<EditText>(R.id.email).setText(email)
        account.findViewById<View>(R.id.email_save_button).performClick()
        // The wait ends once the server holds the new email and the member's version is 1.
        idle(until = { member.email == email && member.version == 1 })
        assertEquals(email, account.text(R.id.email))

        account.dialog(R.id.address_change_button, R.id.name_text to "Ola Nowa", R.id.email to "payer@example.com",
            R.id.phone to "600100200", R.id.street to "Polna", R.id.house to "7", R.id.postal_code to "00-950", R.id.city to "Warszawa")
            .findViewById<View>(R.id.change_button).performClick()
        // The payer text is ready once it contains the postal code and city line.
        idle(until = { account.text(R.id.payer_details_edit_text).contains("00-950 Warszawa") })
        // The server stores the street under the key "streetAddress" of the payer address map.
        assertEquals("Polna", member.payerAddress!!["streetAddress"])
        // The payer details text begins with the email, then the phone number on the next line.
        assertTrue(account.text(R.id.payer_details_edit_text).startsWith("payer@example.com\n600100200"))

        account.dialog(R.id.invoice_change_button, R.id.name to "Firma Sp. z o.o.", R.id.tax to "5260001246", R.id.email to "faktury@example.com",
            R.id.phone to "600100300", R.id.street to "Prosta", R.id.house to "20", R.id.postal_code to "00-850", R.id.city to "Warszawa")
            .findViewById<View>(R.id.change_button).performClick()
        idle(until = { account.text(R.id.invoice).contains("Firma Sp. z o.o.") })
        // The tax number is stored under "taxId" of the invoice address map, and the invoice text
        // ends with the postal code and city.
        assertEquals("5260001246", member.invoiceAddress!!["taxId"])
        assertTrue(account.text(R.id.invoice).endsWith("00-850 Warszawa"))
    }

    @Test
    fun aPostalCodePastedWithoutItsDashGetsIt() {
        val dialog = openAccount(newMember()).requireView().dialog(R.id.address_change_button, R.id.postal_code to "00950")
        // Five digits typed without a dash come back as "00-950": the dash is added after the
        // second digit.
        assertEquals("00-950", dialog.findViewById<CustomEditText>(R.id.postal_code).text)
    }

    @Test
    fun aTooShortNewPasswordIsRefusedBeforeAnyCallAndALongOneIsChanged() {
        val member = newMember()
        val account = openAccount(member).requireView()
        val old = member.password
        // "Short1" has six characters, which the app's own check refuses.
        val dialog = account.dialog(R.id.password_change_button, R.id.old_password to old, R.id.new_password to "Short1", R.id.confirm_password to "Short1")
        dialog.findViewById<View>(R.id.change_button).performClick()
        // The server would take this password (it asks for six characters): it must not be sent.
        idle(until = { member.password != old }, timeoutMs = 300)
        // After the short wait the server still holds the old password, so nothing was sent.
        assertEquals(old, member.password)
        // The error text sits under the new-password field, inside that field's own layout.
        assertEquals(app.getString(R.string.validation_error_too_short_password),
            dialog.findViewById<View>(R.id.new_password).text(R.id.error_text))
        // The dialog stays open with its button, so the member can correct the password.
        assertTrue(dialog.isShowing && dialog.findViewById<View>(R.id.change_button).isShown)

        // "Longer" plus the member id has at least seven characters, which passes the check.
        listOf(R.id.new_password, R.id.confirm_password).forEach { dialog.findViewById<CustomEditText>(it).text = "Longer${member.id}" }
        dialog.findViewById<View>(R.id.change_button).performClick()
        // The wait needs both the stored password and the dialog closing, which shows the change
        // finished.
        idle(until = { member.password != old && !dialog.isShowing })
        assertEquals("Longer${member.id}", member.password)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun aCapturedPhotoIsUploadedAsTheAvatar() {
        val member = newMember()
        val account = openAccount(member)
        // Camera and storage permissions are granted up front, so no permission prompt stops the
        // flow.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // A resolving activity is registered so the image-capture intent has somewhere to go.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera.example"; name = "Camera" } })

        account.requireView().findViewById<View>(R.id.photo_change_button).performClick()
        activity.await(PhotoPickerDialogFragment::class).requireView().findViewById<View>(R.id.capture_photo_text).performClick()
        // The picker's capture choice must start the camera intent for a result.
        val camera = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)

        // The camera writes its picture to the file the app named.
        File(account.viewModel.imageFilePath!!).outputStream().use {
            // An 8×8 JPEG at quality 90 stands in for the camera's picture in the file the app
            // named.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        // The result carries no data, so the app must read the picture from its own file path.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null)
        // The avatar version reaching 1 shows that the server received the upload.
        idle(until = { member.avatarVersion == 1 })
        assertEquals(1, member.avatarVersion)
        assertTrue(member.avatar!!.isNotEmpty())
    }
}
