/*
 * Stand-in for Google Tag Manager's container holder, which no registry serves.
 */
package com.google.android.gms.tagmanager;

import com.google.android.gms.common.api.Result;

public interface ContainerHolder extends Result {
}
