/*
 * A lazily built, process-wide singleton: the first getInstance call fixes the preference service
 * for every later caller. Network services are not held here; each call fetches them from their
 * own singleton.
 */
package com.zenrolio.ethriftdmo.service.holder;

import android.content.Context;

import com.zenrolio.ethriftdmo.service.network.NetworkServices;
import com.zenrolio.ethriftdmo.service.network.NetworkServicesImpl;
import com.zenrolio.ethriftdmo.service.preference.PreferenceServiceImpl;
import com.zenrolio.ethriftdmo.service.preference.PreferenceServiceInterface;

/**
 * One place from which screens and services reach the process-wide preference and network
 * services.
 */
public class ServiceHolder {

    /**
     * Volatile, so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile ServiceHolder sInstance;

    private final PreferenceServiceInterface mPersistenceServices;

    private ServiceHolder(Context context) {
        mPersistenceServices = PreferenceServiceImpl.getInstance(context);
    }

    public static ServiceHolder getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ServiceHolder.class) {
                // The second null check inside the lock keeps two racing threads from each
                // building an instance; the context of any later call is ignored.
                if (sInstance == null) {
                    sInstance = new ServiceHolder(context);
                }
            }
        }
        return sInstance;
    }

    public PreferenceServiceInterface getPersistenceServices() {
        return mPersistenceServices;
    }

    public NetworkServices getNetworkServices() {
        return NetworkServicesImpl.getInstance();
    }
}
