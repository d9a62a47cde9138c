package com.bramelia.android.audio.Activity.Subscription.Database;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * Gives screens the tSubscription rows through SubscriptionRepository, which only this package can
 * reach.
 */
public class AudioSubscriptionViewModel extends AndroidViewModel {

    private final SubscriptionRepository repository;

    public AudioSubscriptionViewModel(@NonNull Application application) {
        super(application);
        repository = new SubscriptionRepository(application);
    }

    public LiveData<List<AudioSubscription>> getAllAudioSubscription(int userId) {
        return repository.getAllAudioSubscription(userId);
    }

    public void insert(AudioSubscription audioSubscription) {
        repository.insert(audioSubscription);
    }

    public void updateSubscription(AudioSubscription audioSubscription) {
        repository.updateSubscription(audioSubscription);
    }

    /**
     * Deletes every row of the table, for all users.
     */
    public void delete() {
        repository.delete();
    }
}
