package com.github.ajalt.reprint.core;

import androidx.core.os.CancellationSignal;

/**
 * An interface which allows multiple libraries to be used to authenticate users.
 * For each fingerprint library, create a class which implements this interface.
 */
public interface ReprintModule {
    /**
     * @param cancellationSignal Signal used to cancel the authentication.
     * @param listener           A callback for this module to communicate its results to.
     * @param crypto             If {@code true}, then crypto support will be used.
     */
    void authenticate(CancellationSignal cancellationSignal, AuthenticationListener listener,
                      boolean crypto);

    /**
     * @return {@code true} if this library has a fingerprint saved.
     */
    boolean hasFingerprintRegistered();

    /**
     * @return {@code true} if the device has fingerprint hardware.
     */
    boolean isHardwarePresent();

    /**
     * An id for this library so that it can be distinguished from other underlying libraries
     *
     * @return the id for the library.
     */
    int tag();
}
