/*
 * Callback through which a ReprintModule reports the result of authenticate. It calls onFailure
 * for an error or a mismatch, or onSuccess once a fingerprint matches. Both carry the module's
 * tag, so a caller using several modules can tell which one answered.
 */
package com.github.ajalt.reprint.core;

public interface AuthenticationListener {
    /**
     * Called if an unrecoverable error is encountered or the fingerprint cannot be matched
     * with a registered fingerprint.
     *
     * @param reason         The reason the authentication failed.
     * @param fatal          If {@code true} then the authentication should not be retried.
     * @param errorMessage   A human-readable string of the current error.
     *                       If there is no corresponding message it will be {@code null}.
     * @param moduleTag      An id for the underlying library.
     * @param errorCode      The code the underlying library gave for the failure.
     */
    void onFailure(AuthenticationFailureReason reason, boolean fatal, CharSequence errorMessage,
                   int moduleTag, int errorCode);

    /**
     Called after fingerprint authentication has been successful.
     */
    void onSuccess(int moduleTag);
}
