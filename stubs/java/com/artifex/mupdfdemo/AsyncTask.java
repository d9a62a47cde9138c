// Stand-in for the MuPDF viewer library (com.artifex.mupdfdemo), written from the app's calls.
package com.artifex.mupdfdemo;

/**
 * MuPDF's own copy of android.os.AsyncTask, with the same behaviour: this stand-in is that class
 * itself under MuPDF's name.
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
