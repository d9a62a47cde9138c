/*
 * Gives the rest of the app one access point to the AudioBooksDAO taken from the AudioBookDatabase
 * singleton. Reads either return Room LiveData or run on the calling thread. Writes go to small
 * AsyncTask subclasses or AsyncTask.execute, which by default run one at a time in submission
 * order, so writes land in the order they were requested. getCount goes through the same queue and
 * blocks its caller, so it waits behind any writes already queued.
 */
package com.bramelia.android.audio.Repository;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import com.bramelia.android.audio.Model.AudioBooks;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutionException;

/**
 * Wraps the DAO. Writes are pushed onto AsyncTask background threads, and getCount blocks until its
 * task finishes.
 */
public class AudioBooksRepository {

    private static final String TAG="AudioBooksRepository";
    private final AudioBooksDAO audioDao;
    /**
     * Written only by getAll, which keeps the latest getCurrent result here.
     */
    private List<AudioBooks> allBooks;
    //LiveData
    private LiveData<List<AudioBooks>> allAudioBooks;
    private LiveData<List<AudioBooks>> allSubScriptionlist;

    public String audiourl;
    public static final String API_GETBOOKC="api/getbookc";
    /**
     * Only the five-argument constructor sets these; the single-argument one leaves them null.
     */
    String bookid,name,login,apisig,firstPartURL,lastPartURL;

    public AudioBooksRepository(Application application){
        AudioBookDatabase database = AudioBookDatabase.getInstance(application);
        this.audioDao=database.audioBooksDAO();
        this.allAudioBooks=audioDao.getAllAudioBooks(bookid);

    }


    /**
     * Stores the request values but caches no LiveData, so getAllAudioBooks makes a fresh query
     * for every call on instances built here.
     */
    public AudioBooksRepository(Application application, String name, String bookid, String login, String apisig) {
        AudioBookDatabase database = AudioBookDatabase.getInstance(application);
        this.name=name;
        this.bookid=bookid;
        this.login=login;
        this.apisig=apisig;
        this.audioDao=database.audioBooksDAO();

    }

    //LiveData
    public LiveData<List<AudioBooks>> getAllAudioBooks(String audiobookId) {
        // When the single-argument constructor cached a LiveData, that cached instance is returned
        // only if audiobookId matches the id it was queried with.
        if (this.allAudioBooks==null || !Objects.equals(audiobookId, bookid)) {
            return audioDao.getAllAudioBooks(audiobookId);
        }
        return this.allAudioBooks;
    }
    /**
     * Both branches run getCurrent on the calling thread; the result is kept in allBooks only when
     * the single-argument constructor cached a LiveData.
     */
    public List<AudioBooks> getAll(){
        if (this.allAudioBooks==null) {
            return audioDao.getCurrent();
        }
        this.allBooks=audioDao.getCurrent();
        return this.allBooks;
    }

    public void updatePosition(int currentPosition, int totalDuration, int audiobookPrimaryKey){
        // The values travel as varargs in this order and are read back by index in doInBackground:
        // 0 current position, 1 total duration, 2 primary key.
        new UpdateCurrentPositionAsyncTask(audioDao).execute(currentPosition,totalDuration,audiobookPrimaryKey);
    }
    public void getIndexPosition(int s_bookmarkposition, int audiobookPrimaryKey) {
        // s_bookmarkposition holds the section's list of positions as JSON (Converters), so the
        // row is read, the position added and the row written back whole, in the same background
        // queue as the other writes.
        AsyncTask.execute(() -> {
            // Every row is read and matched on the primary key, which picks out at most one row to
            // change.
            for (AudioBooks audio : audioDao.getCurrent()) {
                if (audio.audiobookPrimaryKey == audiobookPrimaryKey) {
                    if (audio.sectionBookmarkPosition == null)
                        audio.sectionBookmarkPosition = new ArrayList<Integer>();
                    audio.sectionBookmarkPosition.add(s_bookmarkposition);
                    audioDao.updateAudioBook(audio);
                }
            }
        });
    }
    public void delete(String audiobookID) {
        new AudioBooksRepository.DeleteAudioBookAsyncTask(audioDao).execute(audiobookID);
    }
    public void insert(AudioBooks audio) { new InsertAudioBookAsyncTask(audioDao).execute(audio); }
    public void insertAll(List<AudioBooks> audio) { new InsertAllAsyncTask(audioDao).execute(audio); }
    public Boolean getCount(String audiobookID) throws ExecutionException, InterruptedException {
        getCountAsyncTask task=  new getCountAsyncTask(audioDao);
        // get() blocks the caller until the task finishes, and an exception inside the task
        // surfaces as ExecutionException; the result is true when no row has this id.
        return task.execute(audiobookID).get();

    }


    public static class UpdateCurrentPositionAsyncTask extends AsyncTask<Integer, Void, Void> {

        private final AudioBooksDAO audioDao;

        /**
         * The task constructors are private, so only this repository can create these tasks.
         */
        private UpdateCurrentPositionAsyncTask(AudioBooksDAO audioDao) {
            this.audioDao = audioDao;
        }

        @Override
        protected Void doInBackground(Integer... integers) {
            audioDao.updateCurrentPosition(integers[0],integers[1], integers[2]);
            return null;
        }
    }
    public static class DeleteAudioBookAsyncTask extends AsyncTask<String, Void, Void> {

        private final AudioBooksDAO audioDao;

        private DeleteAudioBookAsyncTask(AudioBooksDAO audioDao) {
            this.audioDao = audioDao;
        }

        @Override
        protected Void doInBackground(String... strings) {
            // Deletes by audiobookID, so every row with that id is removed, not only one key.
            audioDao.deleteaudiobookID(strings[0]);
            return null;
        }
    }
    public static class InsertAudioBookAsyncTask extends AsyncTask<AudioBooks, Void, Void> {

        private final AudioBooksDAO audioDao;

        private InsertAudioBookAsyncTask(AudioBooksDAO audioDao) {
            this.audioDao = audioDao;
        }

        @Override
        protected Void doInBackground(AudioBooks... audio) {
            // Only the first vararg is inserted; any further arguments are ignored.
            audioDao.insertAudioBook(audio[0]);
            return null;
        }
    }

    public static class InsertAllAsyncTask extends AsyncTask<List<AudioBooks>, Void, Void> {

        private final AudioBooksDAO audioDao;

        private InsertAllAsyncTask(AudioBooksDAO audioDao) {
            this.audioDao = audioDao;
        }

        @Override
        protected Void doInBackground(List<AudioBooks>... audio) {
            audioDao.insertAudioBookList(audio[0]);
            return null;
        }
    }

    public static class getCountAsyncTask extends AsyncTask<String, Boolean,Boolean> {

        private final AudioBooksDAO audioDao;

        private getCountAsyncTask(AudioBooksDAO audioDao) {
            this.audioDao=audioDao;
        }

        @Override
        protected Boolean doInBackground(String... s) {
            // true means the id has no rows yet, and false that at least one row exists.
            Integer integer=audioDao.getCount(s[0]);
            if (integer==0){
                return true;
            }else {
                return false;
            }

        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // The result reaches the caller through get() in getCount rather than through this
            // callback.
            super.onPostExecute(aBoolean);
        }
    }

}
