/*
 * Plain holder for logger settings: three nested configs and a minimum sync count, each read and
 * written through its own accessor pair. toString embeds each nested config's own toString, or the
 * text null for one that was never set.
 */
package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

public class AppLoggerConfig {

    private KibanaConfig kibanaConfig;
    private FirebaseConfig firebaseConfig;
    private KensisConfig kensisConfig;
    /**
     * Stays 0 until set; nothing here checks its range.
     */
    private int minSyncCount;

    public KensisConfig getKensisConfig() {
        return kensisConfig;
    }

    public void setKensisConfig(KensisConfig kensisConfig) {
        this.kensisConfig = kensisConfig;
    }

    public KibanaConfig getKibanaConfig() {
        return kibanaConfig;
    }

    public void setKibanaConfig(KibanaConfig kibanaConfig) {
        this.kibanaConfig = kibanaConfig;
    }

    public FirebaseConfig getFirebaseConfig() {
        return firebaseConfig;
    }

    public void setFirebaseConfig(FirebaseConfig firebaseConfig) {
        this.firebaseConfig = firebaseConfig;
    }

    public int getMinSyncCount() {
        return minSyncCount;
    }

    public void setMinSyncCount(int minSyncCount) {
        this.minSyncCount = minSyncCount;
    }

    @Override
    public String toString() {
        return "AppLoggerConfig{" +
                "kibanaConfig=" + kibanaConfig +
                ", firebaseConfig=" + firebaseConfig +
                ", kensisConfig=" + kensisConfig +
                ", minSyncCount=" + minSyncCount +
                '}';
    }
}
