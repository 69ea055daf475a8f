/*
 * Produces entrance QR data: a string signed with HMAC-SHA1 over the current time window, a
 * shortened SHA-1 hash of any text, and a ZXing-drawn black-and-white bitmap of given text. The
 * string functions log failures and return an empty string or null, and the async wrappers run on
 * GlobalScope. entranceTokensValid checks stored tokens against a 24-hour limit.
 */
package com.mibemex.mobile.utils

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import androidx.core.content.ContextCompat
import com.mibemex.mobile.R
import com.mibemex.mobile.domain.bitmap.GlideBitmapPool
import com.mibemex.mobile.presentation.common.utils.getCurrentTrueTimeInMillis
import com.mibemex.mobile.presentation.common.utils.getCurrentTrueTimeInSeconds
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import java.security.MessageDigest
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

private const val TAG = "QrUtils"

private const val MAC_ALGORITHM_NAME = "HmacSHA1"

private const val MOST_IMPORTANT_BYTES_NUM = 8

private const val SHA_1 = "SHA-1"

fun generateQrCodeAsync(
    code: String,
    size: Int,
    context: Context
): Deferred<Bitmap?> = GlobalScope.async {
    val white = ContextCompat.getColor(context, R.color.white)
    val black = ContextCompat.getColor(context, R.color.black)
    try {
        GlideBitmapPool.clearMemory()
        val result = MultiFormatWriter().encode(
            code, BarcodeFormat.QR_CODE, size, size,
            null
        )
        val h = result.height
        val w = result.width
        // Matrix width and height are used instead of size, since the encoder may return other
        // dimensions. Pixels are row-major, so (x, y) lands at y * w + x; for example, (3, 2) in a
        // 200-wide matrix is index 403.
        val pixels = IntArray(w * h)
        for (y in 0 until h) {
            val offset = y * w
            for (x in 0 until w) {
                pixels[offset + x] = if (result[x, y]) black else white
            }
        }

        val bitmap = GlideBitmapPool.getBitmap(w, h, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h)
        bitmap
    } catch (e: Exception) {
        Log.e(TAG, e.localizedMessage, e)
        null
    }
}

fun generateEntranceQrContentAsync(
    accessToken: String,
    accessLevel: String,
    passwordValidityDuration: Int
) = GlobalScope.async {
    generateEntranceQrContent(accessToken, accessLevel, passwordValidityDuration)
}

fun generateEntranceQrContent(
    accessToken: String,
    accessLevel: String,
    passwordValidityDuration: Int
): String =
    try {
        // Time is cut into windows of passwordValidityDuration seconds. With 30, every second from
        // 60 to 89 gives the message "2", so the content stays the same within one window.
        val message = (getCurrentTrueTimeInSeconds() / passwordValidityDuration)
            .toString()
            .toByteArray()
        val key = accessToken.toByteArray()
        val signingKey = SecretKeySpec(key, MAC_ALGORITHM_NAME)
        val mac = Mac.getInstance(MAC_ALGORITHM_NAME)
        mac.init(signingKey)
        // The token bytes key HMAC-SHA1, and the result is "##", then the access level, then 16
        // hex characters from the first 8 of the 20 MAC bytes.
        val rowHmac = mac.doFinal(message)
        val mostImportantHalf = rowHmac.take(MOST_IMPORTANT_BYTES_NUM).toByteArray()
        "##$accessLevel${mostImportantHalf.toHex()}"
    } catch (e: Exception) {
        Log.e(TAG, e.localizedMessage, e)
        ""
    }

private fun ByteArray.toHex(): String {
    var result = ""
    try {
        forEach {
            // Each byte becomes two uppercase hex digits, with negative bytes shown as their
            // unsigned value: -1 gives "FF" and 10 gives "0A".
            result += "%02X".format(it)
        }
    } catch (e: Exception) {
        Log.e(TAG, e.localizedMessage, e)
    }
    return result
}

/**
 * Returns null instead of throwing when hashing fails.
 */
fun String.createQrHash(): String? =
    try {
        val message = toByteArray()
        val digest = MessageDigest.getInstance(SHA_1)
        digest.update(message, 0, message.size)
        val rowHash = digest.digest()
        val mostImportantHalf = rowHash.take(MOST_IMPORTANT_BYTES_NUM).toByteArray()
        mostImportantHalf.toHex()
    } catch (e: Exception) {
        Log.e(TAG, e.localizedMessage, e)
        null
    }

fun entranceTokensValid(entranceAccessToken: String, entranceAccessLevel: String, entranceTokensSavingTime: Long): Boolean {
    if (entranceAccessToken.isEmpty() || entranceAccessLevel.isEmpty()) return false
    // Dividing elapsed milliseconds by 3600000 gives whole hours, truncated. 24 h 59 min counts as
    // 24 and passes, while 25 h fails.
    return ((getCurrentTrueTimeInMillis() - entranceTokensSavingTime) / 3600000) <= 24
}
