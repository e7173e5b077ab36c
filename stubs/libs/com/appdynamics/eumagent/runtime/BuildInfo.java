/*
 * Stand-in for the AppDynamics build marker, which no registry serves: instrumented classes set
 * this flag when they load.
 */
package com.appdynamics.eumagent.runtime;

public final class BuildInfo {

    public static boolean appdynamicsGeneratedBuildId_b84789a8_128b_44fd_bb90_46058f0e30a5;

    private BuildInfo() {
    }
}
