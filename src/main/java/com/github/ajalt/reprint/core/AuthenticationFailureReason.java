/*
 * Names the kinds of failure that an AuthenticationListener receives in onFailure. They cover
 * missing hardware or enrolment, sensor faults, lockout, timeout, an unmatched fingerprint and a
 * general fallback.
 */
package com.github.ajalt.reprint.core;

/**
 * Ordinals follow declaration order, so inserting a constant changes ordinal() for any code that
 * stores or compares them.
 */
public enum AuthenticationFailureReason {
    /**
     * This phone does not have any kind of fingerprint hardware.
     */
    NO_HARDWARE,
    /**
     * The fingerprint hardware is not functioning.
     */
    HARDWARE_UNAVAILABLE,
    /**
     * The user has not registered any fingerprints.
     */
    NO_FINGERPRINTS_REGISTERED,
    /**
     * The system could not read the fingerprint.
     */
    SENSOR_FAILED,
    /**
     * The fingerprint sensor is locked out.
     */
    LOCKED_OUT,
    /**
     * The user tried to authenticate for too long.
     */
    TIMEOUT,

    /**
     * The fingerprint given did not match any registered fingerprint.
     */
    AUTHENTICATION_FAILED,
    /**
     * There was an unknown error during authentication.
     */
    UNKNOWN
}
