/*
 * Shows one line per stored listened minute of the current user and clears the whole table when
 * the delete button is pressed. The user arrives as JSON in an intent extra. Its id is parsed to
 * an int so the rows can be queried by user. The query is LiveData, so the list redraws each time
 * the table changes while the screen is started.
 */
package com.bramelia.android.audio.Activity.Subscription;

import android.os.Bundle;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.bramelia.android.audio.Activity.Subscription.Database.AudioSubscription;
import com.bramelia.android.audio.Activity.Subscription.Database.AudioSubscriptionViewModel;
import com.bramelia.android.databinding.ActivitySubscriptionTimerBinding;
import com.bramelia.android.login.Models.User;
import com.bramelia.android.reader.Activities.ReaderActivity;
import com.google.gson.Gson;

import java.util.Locale;

/**
 * Lists the listened minutes stored for the user in the TAG_USER extra (JSON); the delete button
 * clears them.
 */
public class SubscriptionTimerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivitySubscriptionTimerBinding binding = ActivitySubscriptionTimerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // user.id has to be a decimal string, because Integer.parseInt below throws
        // NumberFormatException on anything else.
        User user = new Gson().fromJson(getIntent().getStringExtra(ReaderActivity.TAG_USER), User.class);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        binding.usersLV.setAdapter(adapter);

        AudioSubscriptionViewModel viewModel = new ViewModelProvider(this).get(AudioSubscriptionViewModel.class);
        // Each emission carries the full list of rows, so clearing first keeps old lines from
        // piling up. For example, a row with book "b7", chapter 3 and minute 12 shows as "b7 / 3 /
        // 12" followed by its start and end text.
        viewModel.getAllAudioSubscription(Integer.parseInt(user.id)).observe(this, subscriptions -> {
            adapter.clear();
            for (AudioSubscription s : subscriptions) {
                // Book, chapter and minute, then the listening time span.
                adapter.add(String.format(Locale.getDefault(), "%s / %d / %d  %s - %s",
                        s.bookId, s.chapterId, s.minuteNo, s.startedAt, s.endAt));
            }
        });
        // Deletes the rows of all users, not just the one shown here. The observer then receives
        // an empty list.
        binding.subDelBtn.setOnClickListener(v -> viewModel.delete());
    }
}
