package com.bramelia.android.reader.Models;

/**
 * An estimated page of a reflowable book: the chapter it is in and where it starts in that
 * chapter (0 to 1), with its 1-based number among the chapter's pages.
 */
public class SyntheticPage {
    public float currentProgress;
    public int currentChapter;
    public int currentPage;
    public int totalPages;
    public int totalChapters;

    public SyntheticPage(float currentProgress, int currentChapter, int currentPage, int totalPages, int totalChapters) {
        this.currentProgress = currentProgress;
        this.currentChapter = currentChapter;
        this.currentPage = currentPage;
        this.totalPages = totalPages;
        this.totalChapters = totalChapters;
    }
}
