/*
 * Builds OkHttp multipart form parts for file uploads, deriving each part's content type from the
 * file name's extension through Android's MimeTypeMap. A null file yields no part, and an unknown
 * or missing extension falls back to "application/octet-stream".
 */
package com.mibemex.mobile.data.api.utils

import android.webkit.MimeTypeMap
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

fun getMimeFromFileName(filename: String?): String {
    return MimeTypeMap.getFileExtensionFromUrl(filename)
        ?.let { MimeTypeMap.getSingleton().getMimeTypeFromExtension(it) }
        ?: "application/octet-stream"
}

fun makeMultipartPart(name: String, filename: String?, body: RequestBody): MultipartBody.Part =
    MultipartBody.Part.createFormData(name, filename, body)

fun makeMultipartPart(name: String, file: File?): MultipartBody.Part? {
    return file?.let {
        makeMultipartPart(
            name, file.name, RequestBody.create(
                getMimeFromFileName(file.name).toMediaTypeOrNull(), file
            )
        )
    }
}
