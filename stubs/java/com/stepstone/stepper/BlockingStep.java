// Stand-in for the material-stepper library (com.stepstone.stepper), written from the app's calls.
package com.stepstone.stepper;

/**
 * A step that decides itself when the stepper moves on: the stepper hands it a callback instead
 * of moving at once.
 */
public interface BlockingStep extends Step {

    /** Next was pressed and {@link #verifyStep()} passed. */
    void onNextClicked(StepperLayout.OnNextClickedCallback callback);

    /** Complete was pressed on the last step and {@link #verifyStep()} passed. */
    void onCompleteClicked(StepperLayout.OnCompleteClickedCallback callback);

    /** Back was pressed. */
    void onBackClicked(StepperLayout.OnBackClickedCallback callback);
}
