/*
 * Exposes audio-book data from AudioBooksRepository to the UI and passes playback position updates
 * back to it. The five-argument constructor keeps the title, book id, device id and pin and builds
 * the repository from them. create reuses those stored values, so an instance set up that way can
 * serve as its own ViewModelProvider.Factory. The book-list LiveData is fetched once at
 * construction, while the getters ask the repository again on every call.
 */
package com.bramelia.android.audio.Viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.bramelia.android.audio.Model.AudioBooks;
import com.bramelia.android.audio.Repository.AudioBooksRepository;

import java.util.List;

public class AudioBooksViewModel extends AndroidViewModel implements ViewModelProvider.Factory{
    private final AudioBooksRepository repository;
    private final LiveData<List<AudioBooks>> allNotes;
    private String name,bookid,login,apisig;
    private final Context context;

    public AudioBooksViewModel (Application application) {
        super(application);
        context = getApplication();
        repository = new AudioBooksRepository(application);
        allNotes = repository.getAllAudioBooks(bookid);

    }
    public AudioBooksViewModel (Application application, String booktitle,String activeBookId,String device_id,String pin) {
        super(application);
        context = getApplication();
        name=booktitle;
        bookid =activeBookId;
        login =device_id;
        apisig =pin;
        repository = new AudioBooksRepository(application,booktitle,bookid,login,apisig);
        allNotes = repository.getAllAudioBooks(bookid);

    }
    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Builds a fresh instance from this one's stored fields whatever modelClass is asked for,
        // so the unchecked cast holds only when modelClass is AudioBooksViewModel or a supertype
        // of it.
        return (T) new AudioBooksViewModel (getApplication(),name,bookid,login,apisig);
    }
    public LiveData<List<AudioBooks>> getAllAudioBooksList (String String) {
        if (allNotes == null ) {
            repository.getAllAudioBooks(String);
        }
        // The returned LiveData always comes from a new repository call with the given id, not
        // from the field set in the constructor.
        return repository.getAllAudioBooks(String);
    }
    public List<AudioBooks> getAllCurrent() {
        if (allNotes == null ) {
            repository.getAll();
        }
        return repository.getAll();
    }
    public void updateAudioBookLastRead(int currentPosition,int bookmarkChapter,int chapterIndex){
        // Passes the playback position, bookmark chapter and chapter index straight to the
        // repository.
        repository.updatePosition(currentPosition,bookmarkChapter,chapterIndex);
    }
    public void updateBookmarkPosition(int position,int chapterIndex){
        repository.getIndexPosition(position,chapterIndex);
    }
}
