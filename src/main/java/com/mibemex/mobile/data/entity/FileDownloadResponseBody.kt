/*
 * Wraps a downloaded response body and takes the file name from its Content-Disposition header
 * once saveWantedHeaders receives the response headers. expectedFileName stays null until a
 * filename part is parsed. Because it is declared in the class body, it is left out of equals,
 * hashCode and copy.
 */
package com.mibemex.mobile.data.entity

import com.mibemex.mobile.data.api.model.HeaderEquipped
import java.util.Locale
import okhttp3.ResponseBody

data class FileDownloadResponseBody(
    val responseBody: ResponseBody
): HeaderEquipped {
    override val wantedHeadersKeys: Set<String> = setOf(CONTENT_DISPOSITION)

    var expectedFileName: String? = null
        private set

    override fun saveWantedHeaders(headers: Map<String, List<String>>) {
        val filtered =
            headers.filterKeys {
                // Header names are compared case-insensitively, so Content-Disposition also
                // matches.
                it.lowercase(Locale.getDefault()) == CONTENT_DISPOSITION.lowercase(Locale.getDefault())
            }

        filtered.entries.firstOrNull()?.let {
            // For example, attachment; filename="report.pdf" splits into two parts, the second
            // matches, and its quotes are stripped to give report.pdf; if nothing matches, the
            // previous value is kept.
            it.value.firstOrNull()?.split("; ")
                ?.firstOrNull { it.lowercase(Locale.getDefault()).startsWith(FILENAME) }
                ?.substringAfter("$FILENAME=")
                ?.removeSurrounding("\"")
                ?.let { fileName -> expectedFileName = fileName }
        }
    }

    companion object {
        private const val CONTENT_DISPOSITION = "content-disposition"
        private const val FILENAME = "filename"
    }
}
