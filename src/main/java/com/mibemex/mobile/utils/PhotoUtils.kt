/*
 * Holds two image helpers. One re-encodes an image file as a JPEG of the given quality into a temp
 * file under the app's external Pictures directory and copies the source's EXIF orientation onto
 * it. The other copies the content that a picker result Intent points to into a .jpg, named by the
 * current epoch milliseconds, in a Photos folder at the external storage root. Results come back
 * as a returned path or through success and error callbacks.
 */
package com.mibemex.mobile.utils

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.ExifInterface
import android.net.Uri
import android.os.Environment
import android.util.Log
import com.mibemex.mobile.domain.bitmap.GlideBitmapFactory
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Calendar

/**
 * Returns null for a null or empty path. If the context or its external directory is null,
 * createTempFile falls back to the system temp directory.
 */
fun Context?.compressImageFile(imageFilePath: String?, quality: Int = 20): String? {
    if (!imageFilePath.isNullOrEmpty()) {
        val out = ByteArrayOutputStream()
        GlideBitmapFactory.decodeFile(imageFilePath).compress(Bitmap.CompressFormat.JPEG, quality, out)

        val file = File.createTempFile("IMG_AVATAR_SMALL_", ".jpg", this?.getExternalFilesDir(Environment.DIRECTORY_PICTURES))

        FileOutputStream(file).apply {
            write(out.toByteArray())
            close()
        }

        // The orientation is copied because compressing the decoded bitmap writes no EXIF data, so
        // the new file would otherwise lack the tag.
        val oldExif = ExifInterface(imageFilePath)
        val exifOrientation = oldExif.getAttribute(ExifInterface.TAG_ORIENTATION)
        if (exifOrientation != null) {
            ExifInterface(file.path).setExifOrientation(exifOrientation)
        }
        return file.absolutePath
    }
    return null
}

private fun ExifInterface.setExifOrientation(exifOrientation: String) {
    try {
        setAttribute("Orientation", exifOrientation)
        saveAttributes()
    } catch (e: IOException) {
        Log.e("PhotoUtils", e.localizedMessage, e)
    }
}

fun saveSelectedPhotoIntoFile(data: Intent?, contentResolver: ContentResolver, successCallback: (filePath: String) -> Unit, errorCallback: (errorMessage: String) -> Unit) {
    val contentURI = data?.data
    if (contentURI == null) {
        errorCallback("contentURI is null")
    } else {
        savePhotoFileFromContentUri(contentURI, contentResolver, successCallback, errorCallback)
    }
}

private fun savePhotoFileFromContentUri(contentUri: Uri, contentResolver: ContentResolver, successCallback: (filePath: String) -> Unit, errorCallback: (errorMessage: String) -> Unit) {
    try {
        createPhotoFile(getPhotosDir()).also { file ->
            contentResolver.openInputStream(contentUri)?.apply {
                val outputStream = FileOutputStream(file)
                copyTo(outputStream)
                close()
                outputStream.close()
            }

            successCallback(file.absolutePath)
        }
    } catch (e: Exception) {
        // Any exception, for example from createNewFile or the copy, goes to errorCallback, with
        // an empty message if it has none.
        errorCallback(e.localizedMessage ?: "")
    }

}

private const val PHOTOS_DIRECTORY = "Photos"
private const val PHOTO_FILE_EXTENSION = ".jpg"

private fun getPhotosDir(): File {
    val path: File = File(Environment.getExternalStorageDirectory().toString() + "/" + PHOTOS_DIRECTORY)

    if (!path.exists()) {
        path.mkdir()
    }

    return path
}

private fun createPhotoFile(photosDir: File): File {
    return File(photosDir, "${Calendar.getInstance().timeInMillis}$PHOTO_FILE_EXTENSION").also {
        it.createNewFile()
    }
}
