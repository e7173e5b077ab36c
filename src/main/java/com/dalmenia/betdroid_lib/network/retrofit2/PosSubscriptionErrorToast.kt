package com.dalmenia.betdroid_lib.network.retrofit2

import android.widget.Toast
import com.dalmenia.betdroid_lib.R

/**
 * Runnable that shows a toast about a failed Pos push notification subscription
 */
internal class PosSubscriptionErrorToast(private val service: ServiceImpl) : Runnable {
    /**
     * Toast needs a thread with a Looper, so run this on the main thread; service.context must be
     * set.
     */
    override fun run() {

        val message = service.context.getString(R.string.push_notifications_pos_subscription_error)
        Toast.makeText(service.context, message, Toast.LENGTH_LONG).show()
    }
}
