// Stand-in for the material-stepper library (com.stepstone.stepper), written from the app's calls.
package com.stepstone.stepper.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.stepstone.stepper.Step;
import com.stepstone.stepper.viewmodel.StepViewModel;

/**
 * Supplies the steps of a StepperLayout as fragments. Each step is created once, kept under its
 * own tag and only hidden while another step is shown, so what the user typed stays.
 */
public abstract class AbstractFragmentStepAdapter {

    private final FragmentManager fragmentManager;
    protected final Context context;

    public AbstractFragmentStepAdapter(FragmentManager fm, Context context) {
        this.fragmentManager = fm;
        this.context = context;
    }

    /** Creates the step shown at position; it must be a Fragment. */
    public abstract Step createStep(int position);

    public abstract int getCount();

    public abstract StepViewModel getViewModel(int position);

    /**
     * Puts the step at position into the container, creating it on first use (or taking the one
     * the fragment manager restored), and hides every other step.
     */
    public Step showStep(int containerId, int position) {
        fragmentManager.executePendingTransactions();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int n = 0; n < getCount(); n++) {
            Fragment fragment = fragmentManager.findFragmentByTag(tag(n));
            if (n != position && fragment != null) {
                transaction.hide(fragment);
            }
        }
        Fragment shown = fragmentManager.findFragmentByTag(tag(position));
        if (shown != null) {
            transaction.show(shown);
        } else {
            shown = (Fragment) createStep(position);
            transaction.add(containerId, shown, tag(position));
        }
        transaction.commit();
        return (Step) shown;
    }

    private static String tag(int position) {
        return "step:" + position;
    }
}
