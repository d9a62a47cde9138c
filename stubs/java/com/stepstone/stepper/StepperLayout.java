// Stand-in for the material-stepper library (com.stepstone.stepper), written from the app's calls.
package com.stepstone.stepper;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.stepstone.stepper.adapter.AbstractFragmentStepAdapter;

/**
 * Shows one step of its adapter at a time under a strip of the step titles, with Back and
 * Next (Complete on the last step) below it. A step is left forwards only when its verifyStep
 * returns null; a BlockingStep then moves on itself through the callback it is handed.
 */
public class StepperLayout extends LinearLayout {

    /** What the host hears of the stepper. */
    public interface StepperListener {
        /** The last step called complete() on its callback. */
        void onCompleted(View completeButton);

        /** The shown step refused Next or Complete. */
        void onError(VerificationError verificationError);

        void onStepSelected(int newStepPosition);

        /** Back was asked for on the first step. */
        void onReturn();
    }

    /* The callbacks may be called from a network thread; they act on the main thread. */

    public class OnNextClickedCallback {
        public void goToNextStep() {
            onMainThread(() -> showStep(currentStepPosition + 1));
        }
    }

    public class OnCompleteClickedCallback {
        public void complete() {
            onMainThread(() -> {
                if (listener != null) {
                    listener.onCompleted(nextButton);
                }
            });
        }
    }

    public class OnBackClickedCallback {
        public void goToPrevStep() {
            onMainThread(() -> {
                if (currentStepPosition > 0) {
                    showStep(currentStepPosition - 1);
                } else if (listener != null) {
                    listener.onReturn();
                }
            });
        }
    }

    private static void onMainThread(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            new Handler(Looper.getMainLooper()).post(action);
        }
    }

    private final LinearLayout tabs;
    private final FrameLayout content;
    private final Button backButton;
    private final Button nextButton;
    private AbstractFragmentStepAdapter adapter;
    private StepperListener listener;
    private Step currentStep;
    private int currentStepPosition;
    private boolean completeButtonVerificationFailed;

    public StepperLayout(Context context) {
        this(context, null);
    }

    public StepperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        content = new FrameLayout(context);
        // A fixed id, so that the fragment manager finds the container again after a restart.
        content.setId(android.R.id.tabcontent);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER_VERTICAL);
        backButton = new Button(context);
        backButton.setText("Back");
        backButton.setOnClickListener(v -> onBackClicked());
        buttons.addView(backButton);
        buttons.addView(new View(context), new LayoutParams(0, 0, 1f));
        nextButton = new Button(context);
        nextButton.setOnClickListener(v -> onNextClicked());
        buttons.addView(nextButton);
        addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(AbstractFragmentStepAdapter adapter) {
        this.adapter = adapter;
        tabs.removeAllViews();
        for (int n = 0; n < adapter.getCount(); n++) {
            TextView tab = new TextView(getContext());
            tab.setText((n + 1) + ". " + adapter.getViewModel(n).getTitle());
            tab.setGravity(Gravity.CENTER);
            tabs.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        showStep(0);
    }

    public void setListener(StepperListener listener) {
        this.listener = listener;
    }

    /**
     * Greys the Complete button while the last step is known to be incomplete. It stays
     * clickable: a click still runs the step's verifyStep, which tells the user what is missing.
     */
    public void setCompleteButtonVerificationFailed(boolean verificationFailed) {
        completeButtonVerificationFailed = verificationFailed;
        updateButtons();
    }

    private void showStep(int position) {
        currentStepPosition = position;
        currentStep = adapter.showStep(content.getId(), position);
        for (int n = 0; n < tabs.getChildCount(); n++) {
            TextView tab = (TextView) tabs.getChildAt(n);
            tab.setTypeface(null, n == position ? Typeface.BOLD : Typeface.NORMAL);
            tab.setAlpha(n == position ? 1f : 0.5f);
        }
        updateButtons();
        currentStep.onSelected();
        if (listener != null) {
            listener.onStepSelected(position);
        }
    }

    private boolean isLastStep() {
        return currentStepPosition == adapter.getCount() - 1;
    }

    private void updateButtons() {
        if (adapter == null) {
            return;
        }
        backButton.setVisibility(currentStepPosition == 0 ? INVISIBLE : VISIBLE);
        nextButton.setText(isLastStep() ? "Complete" : "Next");
        nextButton.setAlpha(isLastStep() && completeButtonVerificationFailed ? 0.5f : 1f);
    }

    private void onNextClicked() {
        VerificationError error = currentStep.verifyStep();
        if (error != null) {
            currentStep.onError(error);
            if (listener != null) {
                listener.onError(error);
            }
        } else if (!(currentStep instanceof BlockingStep)) {
            if (isLastStep()) {
                new OnCompleteClickedCallback().complete();
            } else {
                new OnNextClickedCallback().goToNextStep();
            }
        } else if (isLastStep()) {
            ((BlockingStep) currentStep).onCompleteClicked(new OnCompleteClickedCallback());
        } else {
            ((BlockingStep) currentStep).onNextClicked(new OnNextClickedCallback());
        }
    }

    private void onBackClicked() {
        if (currentStep instanceof BlockingStep) {
            ((BlockingStep) currentStep).onBackClicked(new OnBackClickedCallback());
        } else {
            new OnBackClickedCallback().goToPrevStep();
        }
    }
}
