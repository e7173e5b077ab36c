/*
 * Stand-in for the AppDynamics OkHttp hooks, which no registry serves. Enter/Exit bracket
 * Request.Builder.build(); they report to the agent and do nothing here.
 */
package com.appdynamics.eumagent.runtime.networkrequests;

public final class OkHttp {

    private OkHttp() {
    }

    public static final class Request {

        public static final class Builder {

            public static final class build {

                public static Object Enter(Object builder) {
                    return null;
                }

                public static void Exit(Object builder, Object request, Object tracking) {
                }
            }
        }
    }
}
