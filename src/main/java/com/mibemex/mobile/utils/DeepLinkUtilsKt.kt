/*
 * Holds DEEP_LINK_DOMAIN, the prefix handleDeepLink requires before treating a link as in-app,
 * along with private key and tag constants.
 */
@file:JvmName("DeepLinkUtilsKt")

package com.mibemex.mobile.utils

const val DEEP_LINK_DOMAIN = "https://app.deeplink.example/"

private const val KEY_SESSION_ID = "sessionId"
private const val DEEP_LINK_PARAM_KEY_URL = "url"
private const val DEEP_LINK_PARAM_KEY_INBOX_MESSAGE_ID = "messageId"
private const val DEEP_LINK_PARAM_KEY_SURVEY_ID = "surveyId"

private const val TAG = "n7.DeepLinkUtils"
