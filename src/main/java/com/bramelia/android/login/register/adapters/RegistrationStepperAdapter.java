/*
 * Supplies the three registration steps to a stepstone stepper: positions 0, 1 and 2 map to the
 * account, personal and school fragments, and getViewModel gives each its matching tab title.
 * getCount fixes the step count at 3, so createStep and getViewModel must keep cases for exactly
 * those positions.
 */
package com.bramelia.android.login.register.adapters;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.bramelia.android.R;
import com.bramelia.android.login.register.view.fragment.AccountFragment;
import com.bramelia.android.login.register.view.fragment.PersonalFragment;
import com.bramelia.android.login.register.view.fragment.SchoolFragment;
import com.stepstone.stepper.Step;
import com.stepstone.stepper.adapter.AbstractFragmentStepAdapter;
import com.stepstone.stepper.viewmodel.StepViewModel;

public class RegistrationStepperAdapter extends AbstractFragmentStepAdapter {

    /**
     * Each created fragment receives its own step position in its arguments under this key.
     */
    private static final String CURRENT_STEP_POSITION_KEY = "Position";

    public RegistrationStepperAdapter(FragmentManager fm, Context context) {
        super(fm, context);
    }

    @Override
    public Step createStep(int position) {
        // Each case builds a fresh fragment and attaches a Bundle holding its position before
        // returning it; any position outside 0 to 2 yields null.
        switch (position) {
            case 0:

                final AccountFragment step1 = new AccountFragment();
                Bundle b1 = new Bundle();
                b1.putInt(CURRENT_STEP_POSITION_KEY, position);
                step1.setArguments(b1);

                return step1;

            case 1:

                final PersonalFragment step2 = new PersonalFragment();
                Bundle b2 = new Bundle();
                b2.putInt(CURRENT_STEP_POSITION_KEY, position);
                step2.setArguments(b2);

                return step2;

            case 2:

                final SchoolFragment step3 = new SchoolFragment();
                Bundle b3 = new Bundle();
                b3.putInt(CURRENT_STEP_POSITION_KEY, position);
                step3.setArguments(b3);

                return step3;

            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        // Raising this needs a new case in both createStep and getViewModel, or the extra step
        // gets a null fragment and an empty title.
        return 3;
    }

    @Override
    public StepViewModel getViewModel(int position) {
        //Override this method to set Step title depending on position
        switch (position) {
            case 0:
                return new StepViewModel.Builder(context).setTitle(R.string.tab_account).create();
            case 1:
                return new StepViewModel.Builder(context).setTitle(R.string.tab_personal).create(); //can be a CharSequence instead
            case 2:
                return new StepViewModel.Builder(context).setTitle(R.string.tab_school).create(); //can be a CharSequence instead
            default:
                // Out-of-range positions get an empty title rather than null.
                return new StepViewModel.Builder(context).setTitle("").create();
        }
    }

}
