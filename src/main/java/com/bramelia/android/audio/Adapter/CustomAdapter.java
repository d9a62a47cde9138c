/*
 * Binds a list of audiobook sections to rows of a RecyclerView, each showing title, author, cover
 * and either a not-downloaded look or a downloaded look with listening progress. For each row
 * onBindViewHolder derives a per-book folder under the app's private files and a file name from
 * the section's audio path, and whether that folder and file exist picks the row's look and what a
 * tap does. A tap reports the position to the ClickCallback, then either opens
 * AudioBookPlayerActivity with the whole list and book details in a Bundle, or, while the file is
 * still absent, shows a timed wait dialog. The context field is captured in onCreateViewHolder, so
 * binding and the cover helpers depend on a holder having been created first.
 */
package com.bramelia.android.audio.Adapter;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bramelia.android.R;
import com.bramelia.android.audio.Activity.AudioBookPlayerActivity;
import com.bramelia.android.audio.Activity.AudioBookPlayerService;
import com.bramelia.android.audio.Model.AudioBooks;
import com.bramelia.android.booklist.Models.BooklistListItem;
import com.bramelia.android.common.Helpers.Utils;
import com.bramelia.android.login.Models.User;
import com.bramelia.android.reader.Activities.ReaderActivity;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The list, book and user are shared by every row, while fields such as bundle, myIntent, dialog
 * and time hold values from whichever row was bound or tapped last rather than one value per row.
 */
public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.CustomViewHolder> {

    private List<AudioBooks> audioBooksList;
    private final BooklistListItem booklistListItem;
    public AudioBookPlayerService audioBookPlayerActivity;
    /**
     * Set from the parent in onCreateViewHolder and null until then; binding, the tap handler, the
     * wait dialog and the cover helpers all read it.
     */
    private Context context;
    /**
     * Rebuilt on each tap that opens the player, so only the latest tap's values remain.
     */
    private Bundle bundle;
    private Intent myIntent;
    private final User user;
    private File decryptedFilePath;
    /**
     * Replaced by each handleProgressBar call; the worker thread reads this field on every pass,
     * so it acts on whichever dialog the field holds at that moment.
     */
    private ProgressDialog dialog;
    /**
     * Length in bytes of the decrypted file, measured on the latest bind or tap; File.length() gives 0
     * when the file is absent. It becomes the maximum of the wait dialog.
     */
    private Long time;
    private Long ddID;

    /**
     * Receives the adapter position of each tapped row before the adapter decides whether to open
     * the player.
     */
    private final ClickCallback callback;

    /**
     * Looks up each view of one custom_row layout once, when the holder is built, so binding only
     * sets values on cached references.
     */
    public static class CustomViewHolder extends RecyclerView.ViewHolder{
        public final View mView;
        private final ImageView coverImage;
        public TextView chapTitle;
        public TextView chapAuthor;
        public TextView chapTimeLeft;
        public TextView nowPlayingText;
        public LottieAnimationView audioWave;
        public ImageView downloadIcon;
        public ImageView completeIcon;
        public ImageView warningIcon;
        public ProgressBar progressBar;
        public ProgressBar lastPlayedProgressBar;
        LinearLayout recycleritem;
        public FrameLayout frameLayout;

        CustomViewHolder(View mView){
            super(mView);
            this.mView = mView;
            this.coverImage = this.mView.findViewById(R.id.chap_cover_image);
            this.chapTitle = this.mView.findViewById(R.id.chap_name);
            this.chapAuthor = this.mView.findViewById(R.id.chap_author);
            this.chapTimeLeft = this.mView.findViewById(R.id.chap_timeleft);
            this.downloadIcon = this.mView.findViewById(R.id.chap_downloadIcon);
            this.completeIcon = this.mView.findViewById(R.id.chap_completeicon);
            this.warningIcon = this.mView.findViewById(R.id.chap_warningicon);
            this.recycleritem = this.mView.findViewById(R.id.chap_recycleritem);
            this.progressBar = this.mView.findViewById(R.id.chap_progressbar);
            this.lastPlayedProgressBar = this.mView.findViewById(R.id.chap_lastProgress);
            this.frameLayout = this.mView.findViewById(R.id.chap_image_cover);
        }
    }

    /**
     * Swaps in a new list reference and redraws every row; the tap handler later casts this list
     * to ArrayList, so callers must pass one.
     */
    public void setData(List<AudioBooks> audioBooksList) {
        this.audioBooksList = audioBooksList;
        notifyDataSetChanged();
    }

    /**
     * The list must be non-null for getItemCount and an ArrayList for the tap handler's cast; the
     * book and user stay fixed for the adapter's life.
     */
    public CustomAdapter(List<AudioBooks> audioBooksList, BooklistListItem booklistListItem,User user, ClickCallback callback){
        this.audioBooksList = audioBooksList;
        this.booklistListItem = booklistListItem;
        this.user = user;
        this.callback = callback;
    }

    /**
     * Turns a saved position and a total duration, both in milliseconds, into a rounded percentage
     * for the last-played bar and an "Xh Ym left" label. Example: position 90,000 and total
     * 3,900,000 give 9,000,000 / 3,900,000 + 0.5 = 2.8, cast to 2, and the 3,810,000 ms left
     * become 63 minutes, shown as "1h 3m left".
     */
    public void CalculateTime(int currentPosition, int totalDuration, CustomViewHolder array_holder){
        //to calculate the percentage of progress and the remaining time
        int progress = (int)(((double)currentPosition * 100)/totalDuration + 0.5);
        // Integer division drops partial seconds and minutes, so 119,999 ms left counts as 1
        // minute.
        int timeRemains = (totalDuration - currentPosition) / 1000 / 60; // in minutes
        int timeHours = timeRemains/60;


                // timeRemains is an int, so this holds from one whole minute up. Under a minute
                // the bar is hidden and the time text is cleared.
                if (timeRemains > 0.5) {
                    array_holder.lastPlayedProgressBar.setVisibility(View.VISIBLE);
                    array_holder.lastPlayedProgressBar.setProgress(progress);
                    array_holder.chapTimeLeft.setText(timeHours + "h " + (timeRemains % 60) + "m left");
                }
                else {
                    array_holder.lastPlayedProgressBar.setVisibility(View.INVISIBLE);
                    array_holder.chapTimeLeft.setText("");
                }


    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_row, parent, false);
        // Captured here because onBindViewHolder and the cover helpers need a Context and are
        // given none directly.
        this.context = parent.getContext();

        return new CustomViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        AudioBooks audiobook = audioBooksList.get(position);
        Log.i("CustomAdapter", "onBindViewHolder: size of list " + audioBooksList.size());

        //create accessible file directories after decryption is done
        String chap_audio_remotepath = audiobook.getSectionAudioRemotePath();
        String chap_audio_path = audiobook.sectionAudioPath;


        // Where the section's audio sits under the app directory: <app dir>/<book
        // title>/<sectionAudioPath>. It is used below for its last name part and is passed whole
        // to the player.
        File encrypted_dir_path = new File(Utils.getAppDirectory(context).getAbsolutePath() + File.separator + booklistListItem.getTitle(), chap_audio_path);


        String decrypted_dir_path = new File(Utils.getAppDirectory(context).getAbsolutePath(), booklistListItem.getTitle()).getAbsolutePath();
        // Per-book folder in the app's private files, <files dir>/audio/<book title>; filename is
        // the file in it with the same last name part as the audio path, so a path of
        // "ch01/part1.mp3" gives <files dir>/audio/<title>/part1.mp3.
        File decrypted_player_path = new File(context.getFilesDir(), "audio" + File.separator + booklistListItem.getTitle());
        File filename = new File(decrypted_player_path.getAbsolutePath(), encrypted_dir_path.getName());



        this.time = filename.length();

        holder.chapTitle.setText(audiobook.getSectionTitle());
        holder.chapAuthor.setText("By " + booklistListItem.getAuthor());
        // The cover is set only when its file exists; otherwise a recycled holder keeps whatever
        // image it already showed.
        if (booklistListItem.getCover().exists()) {
            holder.coverImage.setImageURI(Uri.fromFile(booklistListItem.getCover()));
        }


        // Because filename lies inside decrypted_player_path, this branch runs whenever that
        // folder is missing: spinner shown, row made unclickable and time text cleared.
        if (!decrypted_player_path.exists() && !filename.exists()){
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.recycleritem.setClickable(false);
            holder.chapTimeLeft.setText("");
            setNotDownloadedCover(holder);

        }
        else if ((decrypted_player_path.exists()) ) {
            setDownloadedClearCover(holder);
            CalculateTime(audiobook.sectionCurrentPosition, audiobook.sectionTotalDuration, holder);

            holder.recycleritem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Called first, so the callback fires whether the player opens or the wait
                    // dialog appears; position is the value captured when the row was bound.
                    callback.onItemClick(position);
                    System.out.println("You clicked on recycleritem " + position);
                    System.out.println("Dir path: " + decrypted_dir_path);
                    System.out.println("audiofilepath: " + chap_audio_remotepath);
                    System.out.println("audiofilename: " + chap_audio_path);
                    if (filename.exists())
                    {

                        // The bundle carries the whole section list, the book, its key, the audio
                        // path, JSON copies of book and user, the tapped position and the user's
                        // key to the player activity.
                        bundle = new Bundle();
                        myIntent = new Intent(context, AudioBookPlayerActivity.class);
                        // This cast needs audioBooksList to be an ArrayList; any other List type
                        // throws ClassCastException here.
                        bundle.putParcelableArrayList("AudioBookSections", (ArrayList<? extends Parcelable>) audioBooksList);
                        bundle.putSerializable("AudioBookDetails", booklistListItem);
                        bundle.putString("AudioBookKey", booklistListItem.getBookKey(context, user));
                        bundle.putSerializable("ChapFilePath", encrypted_dir_path);
                        bundle.putString(ReaderActivity.TAG_BOOK, new Gson().toJson(booklistListItem));
                        bundle.putString(ReaderActivity.TAG_USER, new Gson().toJson(user));
                        System.out.println("decryptedfilepath current position: " + decryptedFilePath);
                        bundle.putSerializable("decryptedfilepathlist", decryptedFilePath);
                        //set position of recyclerview item
                        bundle.putInt("Position", position);
                        bundle.putString("EncryptKey", user.encryptkey);

                        myIntent.putExtras(bundle);
                        context.startActivity(myIntent);
                    }
                    else {
                        // The file was just found absent, so this length is normally 0, and it
                        // becomes the wait dialog's maximum.
                        time = filename.length();
                        handleProgressBar();
                    }
                }
            });
        }
    }

    /**
     * Shows a modal, non-cancelable horizontal progress dialog whose maximum is time, then
     * advances it by one every 200 ms until it reaches that maximum and is dismissed. Example: a
     * maximum of 10 takes about ten ticks, roughly two seconds.
     */
    private void handleProgressBar() {
        dialog = new ProgressDialog(context);
        dialog.setMax(time.intValue());
        dialog.setTitle("Please Wait");
        dialog.setMessage("Audio player is preparing for the first time..");
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setCancelable(false);

        dialog.show();

        // Created on the calling thread, so its messages are handled on that thread's Looper; each
        // message adds one to the dialog's progress.
        Handler handle = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                dialog.incrementProgressBy(1);
            }
        };

        // The worker only sleeps and posts messages while the handler does the increment, so the
        // progress read right after a post may not include it yet. With a maximum of 0 the
        // equality check can hold on the first pass, closing the dialog after about 200 ms.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (dialog.getProgress() <= dialog.getMax()){
                        Thread.sleep(200);
                        handle.sendMessage(handle.obtainMessage());
                        if (dialog.getProgress() == dialog.getMax()) {
                            dialog.dismiss();
                            break;
                        }
                    }
                } catch (Exception ex){
                    // Any exception, including an interrupt during sleep, is printed and ends the
                    // loop, leaving the dialog as it is.
                    ex.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public int getItemCount() {
        return audioBooksList.size();
    }

    //Local Files Only
    @TargetApi(Build.VERSION_CODES.M)
    public void setDownloadedClearCover(CustomViewHolder holder){
        // Hides the warning, download and completed icons and the spinner and sets the author text
        // to black, undoing the other two looks on a recycled holder.
        holder.warningIcon.setVisibility(View.GONE);
        holder.downloadIcon.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.GONE);
        holder.coverImage.setImageTintMode(PorterDuff.Mode.SRC_ATOP);
        holder.chapAuthor.setTextColor(context.getResources().getColor(R.color.black));
        holder.completeIcon.setVisibility(View.GONE);
    }


    public void setNotDownloadedCover(CustomViewHolder holder){
        // Not-downloaded look: hides the last-played bar and shows the download icon, while the
        // caller shows the spinner.
        holder.lastPlayedProgressBar.setVisibility(View.INVISIBLE);
        holder.coverImage.setImageTintMode(PorterDuff.Mode.SRC_ATOP);
        holder.downloadIcon.setVisibility(View.VISIBLE);
        holder.completeIcon.setVisibility(View.GONE);
        holder.downloadIcon.setBackgroundTintMode(PorterDuff.Mode.SRC_ATOP);
    }

    public void setFailedDownloadCover (CustomViewHolder holder){
        // Failed look: shows the warning icon and puts a retry prompt in the secondary colour in
        // place of the author line; the next downloaded-state bind restores black, and every bind
        // rewrites the author text.
        holder.progressBar.setVisibility(View.GONE);
        holder.coverImage.setImageTintMode(PorterDuff.Mode.SRC_ATOP);
        holder.downloadIcon.setVisibility(View.GONE);
        holder.completeIcon.setVisibility(View.GONE);
        holder.warningIcon.setVisibility(View.VISIBLE);
        holder.chapAuthor.setText("Retry Download...");
        holder.chapAuthor.setTextColor(context.getResources().getColor(R.color.secondary));
        holder.downloadIcon.setBackgroundTintMode(PorterDuff.Mode.SRC_ATOP);
    }

    public interface ClickCallback {
        void onItemClick(int position);
    }

}
