@file:JvmName("DocumentFileExtKt")

package com.mibemex.mobile.utils

import android.content.Context
import androidx.documentfile.provider.DocumentFile
import java.io.File
import java.io.FileOutputStream

/**
 * Copies content of the file as a [File]
 * @param context context used to open the input stream
 *
 * @return file or null
 */
internal fun DocumentFile.toFile(context: Context): File? {
    var file: File? = null
    val cacheDir = context.cacheDir.canonicalFile
    val target = File(cacheDir, name).canonicalFile
    if (!target.path.startsWith(cacheDir.path + File.separator)) return null
    context.contentResolver.openInputStream(uri)?.buffered()?.use { inputStream ->
        file = target
        FileOutputStream(file).use {
            it.write(inputStream.readBytes())
        }
    } ?: return null
    return file
}
