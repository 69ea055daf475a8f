/*
 * Fetches the current Firebase Cloud Messaging registration token and reports the outcome through
 * one of two callbacks. The completion listener runs asynchronously: a failed task, or a token
 * that is null or empty, goes to onError wrapped in a RuntimeException, and only a non-empty token
 * reaches onTokenRetrieved. An exception thrown synchronously while getting the instance or adding
 * the listener is also passed to onError. Only a fixed message is logged, not the token itself.
 */
@file:JvmName("MessagingUtilsKt")

package com.mibemex.mobile.utils

import android.content.Context
import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.messaging.FirebaseMessaging

/**
 * [onTokenRetrieved] callback is triggered when the FCM token is successfully retrieved.
 * [onError] callback is triggered when an error occurs while retrieving the token.
 */
internal fun retrieveFirebaseRegistrationToken(
    context: Context,
    onTokenRetrieved: (token: String) -> Unit,
    onError: (e: Exception) -> Unit
) {
    try {
        FirebaseMessaging.getInstance().token.addOnCompleteListener(
            OnCompleteListener { task ->
                if (!task.isSuccessful) {
                    onError(RuntimeException("FirebaseMessaging: ${task.exception?.message}"))
                    return@OnCompleteListener
                }
                val token = task.result
                if (token.isNullOrEmpty()) {
                    onError(RuntimeException("FirebaseMessaging: Token is null"))
                    return@OnCompleteListener
                }
                Log.d("firebase_token", "Token retrieved")
                onTokenRetrieved(token)
            })
    } catch (e: Exception) {
        onError(e)
    }
}
