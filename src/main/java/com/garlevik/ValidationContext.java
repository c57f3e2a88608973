package com.garlevik;

import com.gcm.registration.GcmRegistration;

/**
 * The registration a validation runs for: its callback receives the outcome.
 */
class ValidationContext {

    final GcmRegistration context;

    ValidationContext(final GcmRegistration context) {
        this.context = context;
    }
}
