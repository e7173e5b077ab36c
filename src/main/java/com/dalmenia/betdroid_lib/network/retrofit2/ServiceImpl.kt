package com.dalmenia.betdroid_lib.network.retrofit2

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.dalmenia.betdroid_lib.environments.EnvironmentManager
import com.dalmenia.betdroid_lib.login.Authorize
import com.dalmenia.betdroid_lib.login.Session
import com.dalmenia.betdroid_lib.login.TaCContent
import com.dalmenia.betdroid_lib.pos.PosManager
import com.dalmenia.betdroid_lib.settings.BettingSettings
import com.dalmenia.common_lib.Logger
import com.google.firebase.iid.FirebaseInstanceId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Both secondary constructors set context, but only the two-argument one sets serviceListener; the
 * listener methods below need it and throw if it was never set.
 */
class ServiceImpl() {

    internal lateinit var context: Context
    private lateinit var serviceListener: ServiceListener

    constructor(context: Context) : this() {
        this.context = context
    }

    constructor(context: Context, serviceListener: ServiceListener) : this() {
        this.context = context
        this.serviceListener = serviceListener
    }

    /**
     * Persist Users Betting Settings in Pos (login required)
     *
     * @param bettingSettings Contains user specific betting settings
     */
    @Throws(InterruptedException::class)
    fun setUserSettings(bettingSettings: BettingSettings): Boolean {
        var result = false
        // Blocks the calling thread until the POS call returns; false if it failed.
        runBlocking {
            val resultDeferred = async {
                setUserSettingsAsync(bettingSettings)
            }
            runBlocking {
                result = resultDeferred.await()
            }
        }
        return result
    }

    //<editor-fold desc="Suspend methods">

    internal suspend fun setUserSettingsAsync(bettingSettings: BettingSettings): Boolean {
        // Any exception from the POS call becomes false instead of propagating to the caller.
        return try {
            PosManager.instance().setUserSettings(bettingSettings)
        } catch (e: Exception) {
            false
        }
    }

    //</editor-fold>
    //<editor-fold desc="TAC Workflow">

    /**
     * Load the TAC Text and report it to the TACResponseListener
     */
    fun loadTACText() {
        // Listener callbacks run on the main thread; serviceListener must implement
        // TACResponseListener.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val tacContent: TaCContent = PosManager.instance().tacContent
                (serviceListener as TACResponseListener).onSuccess(tacContent)
            } catch (e: Exception) {
                (serviceListener as TACResponseListener).onFailure(e)
            }
        }
    }

    /**
     * Accept the Terms and Conditions for a fresh Player
     *
     * @param activity Activity used to finalize the TAC workflow
     */
    fun acceptTACText(activity: FragmentActivity){
        // serviceListener must implement TACAcceptResponseListener; any exception from finalizing
        // reaches onAcceptFailure.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                // finalize TAC Workflow with success
                Authorize.instance().finalizeTACWorkflow(activity)

                (serviceListener as TACAcceptResponseListener).onAcceptSuccess()
            } catch (e: Exception) {
                (serviceListener as TACAcceptResponseListener).onAcceptFailure(e)
            }
        }
    }

    //</editor-fold>
    //<editor-fold desc="GCM">

    /**
     * GCM (Google Cloud Messaging / FirebaseCM)
     *
     * Fetches the registration id and reports it to the AppGcmListener
     */
    fun getGcmSenderId() {
        // serviceListener must implement AppGcmListener; the registration id passed to onSuccess
        // may be null.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val registrationId = getGCMRegID()
                (serviceListener as AppGcmListener).onSuccess(registrationId)
            } catch (e: Exception) {
                (serviceListener as AppGcmListener).onFailure(e)
            }
        }
    }

    /**
     * Register the Device for GCM (Google Cloud Messaging)
     */
    private fun getGCMRegID(): String? {
        var registrationId: String? = null
        val senderId = EnvironmentManager.getGcmSenderId(context)

        // A failed token fetch is only printed, so registrationId stays null and is still logged,
        // registered and returned.
        try {
            val instanceID = FirebaseInstanceId.getInstance()
            registrationId = instanceID.getToken()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        Logger.v(javaClass.name, "GCM: senderId=" + senderId + " registrationId:" + registrationId)

        // if the device has an active session -> register the new registrationId on POS
        if (Authorize.instance().isLoggedIn) {
            val response = PosManager.instance().registerForPushNotifications(Session.instance().posSession, registrationId)
            Logger.v(javaClass.name, "GCM: is registered on Pos=$response")
        }

        return registrationId
    }

    //</editor-fold>
}
