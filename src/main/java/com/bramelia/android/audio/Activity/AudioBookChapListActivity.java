/*
 * Chapter list screen for one audiobook. It reads the user and the book as JSON from the launching
 * intent, shows the title, author, synopsis and cover in a collapsing header, and lists chapters
 * through a CustomAdapter. Chapters come from AudioBooksViewModel as LiveData, observed the same
 * way online and offline, with a toast when no network is found. An EventBus event for finished
 * audio decryption refreshes the adapter. The scroll position and the app bar offset together
 * decide whether pull-to-refresh is enabled. Pulling to refresh, and coming back after being
 * stopped, both restart the activity with its original intent.
 */
package com.bramelia.android.audio.Activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bramelia.android.R;
import com.bramelia.android.audio.Adapter.CustomAdapter;
import com.bramelia.android.audio.Model.AudioBooks;
import com.bramelia.android.audio.Model.MessageEvent;
import com.bramelia.android.audio.Viewmodel.AudioBooksViewModel;
import com.bramelia.android.booklist.Models.BooklistListItem;
import com.bramelia.android.login.Models.User;
import com.bramelia.android.reader.Activities.ReaderActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioBookChapListActivity extends AppCompatActivity implements AppBarLayout.OnOffsetChangedListener {

    // set the recyclerView
    public static RecyclerView recyclerView;
    /**
     * Holds the activity itself, which is why onResume and onPause can cast it to the offset
     * listener.
     */
    private final Context context = AudioBookChapListActivity.this;
    AppBarLayout appBarLayout;
    SwipeRefreshLayout swipeRefreshLayout;
    TextView authorTextview, synopsisTextview;
    ImageView bookCover;
    private CustomAdapter adapter = null;
    AudioBooksViewModel myViewModel;
    public User user;
    public LiveData<List<AudioBooks>> audiobooklist;
    AudioBookPlayerService audio;
    private BooklistListItem booklist_item;

    @Override
    public void onRestart() {
        super.onRestart();
        // Coming back from the stopped state recreates the screen from the same intent, so the
        // chapters load again.
        finish();
        startActivity(getIntent());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audiobook_maintest);

        // set the recyclerView
        recyclerView = (RecyclerView) findViewById(R.id.customRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // Registered here and unregistered in onDestroy, so events keep arriving while the
        // activity is stopped.
        EventBus.getDefault().register(AudioBookChapListActivity.this);


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // An empty list counts as being at the top. A first child with a negative top
                    // means the list is scrolled down, which turns refresh off so a downward drag
                    // scrolls the list instead.
                    int topRowVerticalPosition =
                            (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                    swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
            }


            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });


        //Set toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.chap_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        // set the swipe refresh layout
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.pullToRefresh);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        final SwipeRefreshLayout pullToRefresh = (SwipeRefreshLayout) findViewById(R.id.pullToRefresh);

        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Finishing and starting the same intent rebuilds the screen from its extras.
                finish();
                startActivity(getIntent()); //enables refresh
                pullToRefresh.setRefreshing(false); //reset false
            }
        });

        // get passed intent data
        Bundle bundle = getIntent().getExtras();
        // Without extras there is no user or book to show, so the screen closes. The return stops
        // the steps below from reading them.
        if (bundle == null) {
            finish();
            return;
        }
        // Both objects arrive as JSON strings under the tag keys defined by ReaderActivity.
        user = new Gson().fromJson(bundle.getString(ReaderActivity.TAG_USER), User.class);
        booklist_item = new Gson().fromJson(bundle.getString(ReaderActivity.TAG_BOOK), BooklistListItem.class);

        setAudioBookTopDisplay();

        //Creating a list of audio chapter data here
        myViewModel = new ViewModelProvider(this, new AudioBooksViewModel(getApplication(), user.username, booklist_item.getId(), user.loginkey, "<ENCRYPTION_KEY>")).get(AudioBooksViewModel.class);

        // Connectivity only decides whether the toast appears. Both branches observe the same
        // LiveData and rebuild the list on each change.
        if(isNetworkAvailable(context)){

            myViewModel.getAllAudioBooksList(booklist_item.getId()).observe(this, new Observer<List<AudioBooks>>() {
                @Override
                public void onChanged(List<AudioBooks> audiobooks) {
                    Log.e("MainActivity-Audiobook", "onChanged happening..");
                    Log.e("SIZE", String.valueOf(audiobooks.size()));
                    // Each emission builds a new adapter rather than updating the old one.
                    setUpRecyclerView(audiobooks);

                    if(audiobooks.size()>0){
                        Log.e("alreadyExecuted:", "startDownload");
                    }
                }
            });

        }else{
            Toast.makeText(AudioBookChapListActivity.this, "No internet found. Showing cached list in the view", Toast.LENGTH_LONG).show();
            myViewModel.getAllAudioBooksList(booklist_item.getId()).observe(this, new Observer<List<AudioBooks>>() {
                @Override
                public void onChanged(List<AudioBooks> audiobooks) {
                    System.out.print("SIZE in getallAudioBooksList" + audiobooks.size());
                    setUpRecyclerView(audiobooks);
                }
            });
        }

    }


    ///////////////////////////////////////
    //PlayerServiceConnection
    ///////////////////////////////////////
    public boolean isPlaying() {
            // 3 is the player's ready state
            return this.audio.getplayerInstance().getPlaybackState() == 3 && this.audio.getplayerInstance().getPlayWhenReady();
    }


    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * Depends on booklist_item, so it has to run after onCreate parses the extras.
     */
    private void setAudioBookTopDisplay(){
        // set the title of activity
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsingToolbar);
        collapsingToolbarLayout.setTitle(booklist_item.getTitle());

        // set views
        authorTextview = findViewById(R.id.authorText);
        synopsisTextview = findViewById(R.id.synopsisText);

        // set the author and synopsis text
        authorTextview.setText("By " + booklist_item.getAuthor());
        synopsisTextview.setText(booklist_item.getSynopsis());

        // load the book cover
        if (booklist_item.getCover().exists()) {
            bookCover = findViewById(R.id.audiobook_cover);
            bookCover.setImageURI(Uri.fromFile(booklist_item.getCover()));
        }

    }




    // Setting up recyclerview
    private void setUpRecyclerView(List<AudioBooks> audiobooks) {
        // The click callback only logs the position; the adapter also gets the book and the user.
        adapter = new CustomAdapter(audiobooks, booklist_item, user, new CustomAdapter.ClickCallback() {
            @Override
            public void onItemClick(int position) {
                Log.e("ONCLICK:U just clicked:", String.valueOf(position));
            }
        });
        recyclerView.setAdapter(adapter);
    }

    //helper method to get the baseURL from the given URL
    public String getFirstSegmentURL(String url){
        Uri uri = Uri.parse(url);
        String first = uri.getScheme()+ "://" +uri.getAuthority();
        return first;
    }

    //helper method to get the last path of the URL
    public String getLastSegmentURL(String url){
        Uri uri = Uri.parse(url);
        String last = uri.getPath();
        return last;
    }



    //// set swipe refresh followed with appbar setting
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // Refresh is allowed only at offset 0, when the app bar is fully expanded; any collapse
        // turns it off.
        swipeRefreshLayout.setEnabled(i == 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("AudioBookChapListAct", "onResume");
        // Added on resume and removed on pause, so offset changes are handled only while the
        // screen is in front.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.BaseOnOffsetChangedListener) context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        appBarLayout.removeOnOffsetChangedListener((AppBarLayout.BaseOnOffsetChangedListener) context);
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Counts the device as offline both when there is no active network and when the active
        // one is not connected.
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event){
        // Only a decrypted-audio-done value of 1 triggers a refresh. The adapter stays null until
        // the first list arrives, hence the check.
        if(event.getDECRYPTED_AUDIO_DONE() ==1) {
            Log.e("EventBus: ", "onMessageEvent: ");
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (recyclerView == findViewById(R.id.customRecyclerView)) {
            recyclerView = null;
        }
        super.onDestroy();
    }
}
