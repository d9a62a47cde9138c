// Stand-in for the material-stepper library (com.stepstone.stepper), written from the app's calls.
package com.stepstone.stepper;

/**
 * Why a step refused to be left.
 */
public class VerificationError {

    private final String errorMessage;

    public VerificationError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
