/*
 * Gives callers one entry point to the subscription table. Reads return the DAO's LiveData
 * directly, while each write creates a new single-use AsyncTask whose doInBackground calls the
 * matching DAO method. The tasks are static nested classes holding only the DAO, so they keep no
 * reference to the repository, and callers get no result back from a write.
 */
package com.bramelia.android.audio.Activity.Subscription.Database;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.artifex.mupdfdemo.AsyncTask;

import java.util.List;

class SubscriptionRepository {

    /**
     * Obtained from AudioSubscriptionDatabase.getInstance in the constructor and handed to every
     * task.
     */
    private final SubsciptionDAO subsciptionDAO;

    private LiveData<List<AudioSubscription>> liveData;
    int user_id;

    SubscriptionRepository(Application application) {

        AudioSubscriptionDatabase audioSubscriptionDatabase =AudioSubscriptionDatabase.getInstance(application);
        subsciptionDAO = audioSubscriptionDatabase.subsciptionDAO();
        // user_id has not been assigned yet, so it is 0 here and this first LiveData watches rows
        // with user_id 0 until getAllAudioSubscription replaces it.
        liveData = subsciptionDAO.getUsersubscription(user_id);

    }

    public LiveData<List<AudioSubscription>> getAllAudioSubscription(int user_id) {
        // Each call builds a fresh LiveData for the given user and overwrites the stored one;
        // observers of an earlier result keep watching the old user.
        liveData = subsciptionDAO.getUsersubscription(user_id);
        return liveData;
    }



    public void insert(AudioSubscription audioSubscription) {
        new InsertAudioSubcriptionAsyncTask(subsciptionDAO).execute(audioSubscription);
    }
    public void updateSubscription(AudioSubscription audioSubscription) {
        new UpdateAudioSubcriptionAsyncTask(subsciptionDAO).execute(audioSubscription);
    }
    public void delete() {
        // Clears the whole table, unlike deleteByChapter below.
        new DeleteAlludioSubcriptionAsyncTask(subsciptionDAO).execute();
    }

    public void updateEndAt(String endAt,int id) {
        // The id travels as a String because the task's parameter type is String; e.g. 42 becomes
        // "42" and is parsed back to 42 in doInBackground.
        new UpdateEndAtAudioSubcriptionAsyncTask(subsciptionDAO).execute(endAt,String.valueOf(id));
    }

    public void updateMinuteNo(int minuteNo,int id) {
    // Both ints are boxed into the Integer varargs array: index 0 is the minute and index 1 the
    // chapter id.
    new UpdateMinuteNoAudioSubcriptionAsyncTask(subsciptionDAO).execute(minuteNo,id);
    }

    public void deleteByChapter(int id) {
        new DeleteAudioSubcriptionAsyncTask(subsciptionDAO).execute(id);
    }

    private static class InsertAudioSubcriptionAsyncTask extends AsyncTask<AudioSubscription, Void, Void> {
        private final SubsciptionDAO subsciptionDAO;

        public InsertAudioSubcriptionAsyncTask(SubsciptionDAO subsciptionDAO) {
            this.subsciptionDAO = subsciptionDAO;
        }

        @Override
        protected Void doInBackground(AudioSubscription... voids) {
            // Only the first element is used; extra arguments to execute are ignored, and calling
            // execute with none would throw ArrayIndexOutOfBoundsException.
            subsciptionDAO.insertSubscription(voids[0]);
            return null;
        }
    }

    private static class UpdateAudioSubcriptionAsyncTask extends AsyncTask<AudioSubscription, Void, Void> {
        private final SubsciptionDAO subsciptionDAO;

        public UpdateAudioSubcriptionAsyncTask(SubsciptionDAO subsciptionDAO) {
            this.subsciptionDAO = subsciptionDAO;
        }

        @Override
        protected Void doInBackground(AudioSubscription... voids) {
            subsciptionDAO.updateSubscription(voids[0]);
            return null;
        }
    }

    private static class UpdateEndAtAudioSubcriptionAsyncTask extends AsyncTask<String, Void, Void> {
        private final SubsciptionDAO subsciptionDAO;

        public UpdateEndAtAudioSubcriptionAsyncTask(SubsciptionDAO subsciptionDAO) {
            this.subsciptionDAO = subsciptionDAO;
        }



        @Override
        protected Void doInBackground(String... voids) {
            // parseInt throws NumberFormatException for a non-numeric string, but updateEndAt
            // always passes String.valueOf of an int.
            subsciptionDAO.updateEndAtPosition(voids[0],Integer.parseInt(voids[1]));
            return null;
        }
    }
    private static class UpdateMinuteNoAudioSubcriptionAsyncTask extends AsyncTask<Integer, Void, Void> {
        private final SubsciptionDAO subsciptionDAO;

        public UpdateMinuteNoAudioSubcriptionAsyncTask(SubsciptionDAO subsciptionDAO) {
            this.subsciptionDAO = subsciptionDAO;
        }



        @Override
        protected Void doInBackground(Integer... voids) {
            subsciptionDAO.updateMinuteNoPosition(voids[0],voids[1]);
            return null;
        }
    }

    private static class DeleteAudioSubcriptionAsyncTask extends AsyncTask<Integer, Void, Void> {
        private final SubsciptionDAO subsciptionDAO;

        public DeleteAudioSubcriptionAsyncTask(SubsciptionDAO subsciptionDAO) {
            this.subsciptionDAO = subsciptionDAO;
        }



        @Override
        protected Void doInBackground(Integer... voids) {
            // Auto-unboxes the chapter id, so a null element would throw NullPointerException.
            subsciptionDAO.deleteSubscription(voids[0]);
            return null;
        }
    }
    private static class DeleteAlludioSubcriptionAsyncTask extends AsyncTask<Void, Void, Void> {
        private final SubsciptionDAO subsciptionDAO;

        public DeleteAlludioSubcriptionAsyncTask(SubsciptionDAO subsciptionDAO) {
            this.subsciptionDAO = subsciptionDAO;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            subsciptionDAO.deleteAll();
            return null;
        }
    }


}
