/*
 * Shows a book's audiobook list in a RecyclerView. It parses a user and a book from JSON intent
 * extras, obtains AudioBooksViewModel through ViewModelProvider, and builds a new adapter each
 * time the observed list changes. Without extras the activity finishes. EventBus delivers
 * MessageEvent on the main thread, and a decrypted-audio flag of 1 redraws the current adapter.
 * Registration in onCreate is paired with unregistration in onDestroy.
 */
package com.bramelia.android.profile;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bramelia.android.R;
import com.bramelia.android.audio.Adapter.CustomAdapter;
import com.bramelia.android.audio.Model.AudioBooks;
import com.bramelia.android.audio.Model.MessageEvent;
import com.bramelia.android.audio.Viewmodel.AudioBooksViewModel;
import com.bramelia.android.booklist.Models.BooklistListItem;
import com.bramelia.android.login.Models.User;
import com.bramelia.android.reader.Activities.ReaderActivity;
import com.google.gson.Gson;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReaderSettingActivity extends AppCompatActivity {






    private BooklistListItem booklist_item;

    /**
     * Coming back to this activity finishes it and relaunches it with the same intent, so the list
     * is rebuilt from scratch instead of resumed.
     */
    @Override
    public void onRestart()
    {
        super.onRestart();
        finish();
        startActivity(getIntent());

    }

    public User user;
    public LiveData<List<AudioBooks>> audiobooklist;
    AudioBooksViewModel myViewModel;
    private final Context context = this;


    /**
     * Static, so the field is shared across instances. onDestroy clears it only while it still
     * points at this instance's view.
     */
    public static RecyclerView recyclerView;
    /**
     * Stays null until the first list arrives, which is why onMessageEvent checks it.
     */
    private CustomAdapter adapter = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reader_setting);

        recyclerView = findViewById(R.id.bookmark_listRV);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Registration is needed before onMessageEvent can receive events, and it must be undone
        // in onDestroy.
        EventBus.getDefault().register(this);


        Bundle extras = getIntent().getExtras();

        if (extras != null) {

            // Both objects are needed below. The user supplies the username and login key, and the
            // book supplies the id that the list is loaded for.
            user = new Gson().fromJson(extras.getString(ReaderActivity.TAG_USER),User.class);
            booklist_item = new Gson().fromJson(extras.getString(ReaderActivity.TAG_BOOK), BooklistListItem.class);
            // The constructed AudioBooksViewModel is passed to ViewModelProvider as its factory.
            AudioBooksViewModel factory =
                    new AudioBooksViewModel(this.getApplication(), user.username, booklist_item.getId(), user.loginkey, "abcdefghijklmnopqrstuvwxyz0123456789");
            myViewModel = new ViewModelProvider(this, factory).get(AudioBooksViewModel.class);
            // Both branches observe the same LiveData. The offline branch differs only by the
            // toast.
            if (isNetworkAvailable(context)) {

                myViewModel.getAllAudioBooksList(booklist_item.getId()).observe(this, audioBooks -> {
                    Log.e("SIZE", String.valueOf(audioBooks.size()));

                    setUpRecyclerView(audioBooks);
                    // This check only logs; the list is already set up above whatever its size.
                    if (audioBooks.size() > 0) {
                        Log.e("alreadyExecuted:", "startDownload");
                    }
                });

            } else {

                Toast.makeText(this, "No internet found. Showing cached list in the view", Toast.LENGTH_LONG).show();
                myViewModel.getAllAudioBooksList(booklist_item.getId()).observe(this, new Observer<List<AudioBooks>>() {
                    @Override
                    public void onChanged(final List<AudioBooks> audioBooks) {
                        System.out.print("SIZE in getallAudioBooksList" + audioBooks.size());
                        setUpRecyclerView(audioBooks);
                    }
                });

            }

        }
        else {


            // Without extras there is no user or book to load for, so the activity closes.
            finish();

        }


        }
        @Override
        public void onStart() {
            super.onStart();}

    private void setUpRecyclerView(List<AudioBooks> mListData) {
        // A fresh adapter is built for each emission. Item clicks are only logged.
        adapter = new CustomAdapter(mListData, booklist_item, user, data -> Log.e("ONCLICK:U just clicked:", String.valueOf(data)));
        recyclerView.setAdapter(adapter);

    }



        public String getFirstSegmentURL(String url)
        {
            Uri uri = Uri.parse(url);
            String first = uri.getScheme() + "://" + uri.getAuthority();
            return first;
        }
        public String getLastSegmentURL(String url) {
            Uri uri = Uri.parse(url);
            String last = uri.getPath();
            return last;
        }


        @Override
        protected void onResume() {
            super.onResume();
            Log.i("AudioBookChapListAct", "onResume");


        }
        @Override
        protected void onPause() {
            super.onPause();

        }



        /**
         * True only when an active network exists and reports itself connected.
         */
        public boolean isNetworkAvailable(Context context) {

            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
        }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageevent) {

        // Only a flag of exactly 1 triggers a redraw; any other value is ignored.
        if (messageevent.getDECRYPTED_AUDIO_DONE() == 1) {
            Log.e("EventBus: ", "onMessageEvent: ");
            // the list may not have loaded yet
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }


    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // A newer instance may already have replaced the static view, so only this instance's own
        // view is cleared.
        if (recyclerView == findViewById(R.id.bookmark_listRV)) {
            recyclerView = null;
        }
        super.onDestroy();
    }

}
