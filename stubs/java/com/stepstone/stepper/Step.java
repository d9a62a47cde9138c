// Stand-in for the material-stepper library (com.stepstone.stepper), written from the app's calls.
package com.stepstone.stepper;

/**
 * One page of a {@link StepperLayout}.
 */
public interface Step {

    /**
     * @return null if the user may leave this step forwards, or the reason why not
     */
    VerificationError verifyStep();

    /** Called when this step becomes the one shown. */
    void onSelected();

    /** Called when {@link #verifyStep()} stopped the user on this step. */
    void onError(VerificationError error);
}
