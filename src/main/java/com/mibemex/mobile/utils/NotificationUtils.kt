/*
 * Converts a push notification's string data map into a Bundle. The type string is always copied.
 * When it names SURVEY, the survey id is added as a Long, and when it names DEEP_LINK, the deep
 * link is added as a String. Any other type, or a missing one, yields a bundle holding only the
 * type.
 */
package com.mibemex.mobile.utils

import android.os.Bundle
import com.mibemex.mobile.data.entity.NotificationType
import java.util.Locale

object NotificationUtils {
    const val NOTIFICATION_TYPE_KEY = "type"

    const val SURVEY_ID_KEY = "memberSurveyId"
    const val DEEP_LINK_KEY = "deepLink"

    fun getNotificationDataBundle(data: Map<String, String>): Bundle {
        val bundle = Bundle()
        val notificationType = data[NOTIFICATION_TYPE_KEY]
        bundle.putString(NOTIFICATION_TYPE_KEY, notificationType)

        when (notificationType) {
            // A survey id that is missing or not a whole number, such as "12a", is skipped, so the
            // bundle gets no SURVEY_ID_KEY entry.
            NotificationType.SURVEY.name -> data[SURVEY_ID_KEY]
                ?.toLongOrNull()
                ?.let {
                    bundle.putLong(SURVEY_ID_KEY, it)
                }
            NotificationType.DEEP_LINK.name -> bundle.putString(DEEP_LINK_KEY, data.getValue(DEEP_LINK_KEY))
        }

        return bundle
    }


    // Looks up the key as given, then falls back to its lower-case form
    private fun Map<String, String>.getValue(key: String): String? {
        if (containsKey(key)) {
            return get(key)
        }

        val keyLowerCase = key.toLowerCase(Locale.ROOT)

        if (containsKey(keyLowerCase)) {
            return get(keyLowerCase)
        }
        return null
    }
}
