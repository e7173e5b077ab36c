/*
 * Stand-in for the AppDynamics agent's entry point, which no registry serves. The monitoring
 * service is not rebuilt: starting it does nothing.
 */
package com.appdynamics.eumagent.runtime;

import android.content.Context;

public final class Instrumentation {

    private Instrumentation() {
    }

    public static void start(String appKey, Context context, String collectorUrl) {
    }
}
