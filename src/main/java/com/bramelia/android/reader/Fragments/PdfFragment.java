/*
 * Displays one PDF file in a PDFView inside a reader fragment. newInstance stores the file path in
 * the arguments under "someMessage", and onCreateView loads that file with each page fitted to the
 * view width. A tap on the view calls the activity's singleTap. Once the first render finishes,
 * the progress bar and loading text are hidden.
 */
package com.bramelia.android.reader.Fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bramelia.android.R;
import com.bramelia.android.common.Helpers.UiHider;
import com.bramelia.android.reader.Activities.ReadingPdfActivity;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import java.io.File;

public class PdfFragment extends Fragment {
    private PDFView pdfView2;
    private File pdfFileName;
    private ProgressBar progressBar;
    View view;
    public ReadingPdfActivity activity;
    public UiHider mSystemUiHider;




    /**
     * The path travels in the arguments bundle so that a re-created fragment can load the same
     * file again.
     */
    public static PdfFragment newInstance(String filePath) {
        PdfFragment pdfFragment = new PdfFragment();
        Bundle args = new Bundle();
        args.putString("someMessage", filePath);
        pdfFragment.setArguments(args);

        return pdfFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.reader_pdf_activity_encrypt_fragment, container, false);

        pdfView2 = view.findViewById(R.id.pdfView2);

        // Reads the path stored by newInstance.
        String filePath = getArguments().getString("someMessage");
        // Decrypting the page failed: the page keeps its loading text.
        if (filePath == null)
            return view;

        File pdfFile = new File(filePath);

        // Taps are passed to the hosting ReadingPdfActivity, which this cast requires to be the
        // host.
        pdfView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("setOnclicklistener", "pdfview Clicked!");
                ((ReadingPdfActivity) getActivity()).singleTap();
            }
        });

        // Pages are fitted to the view width, each page is not fitted on its own, and load()
        // starts rendering asynchronously.
        pdfView2.fromFile(pdfFile)

                .onRender(new OnRenderListener() {
                    @Override
                    public void onInitiallyRendered(int nbPages) {

                        // Looked up only when the first render completes, so the loading
                        // indicators stay visible until the document has actually been drawn.
                        progressBar = view.findViewById(R.id.reader_pdf_fragment_progressbar);
                        TextView loading = (TextView) view.findViewById(R.id.reader_pdf_textView_loading);
                        progressBar.setVisibility(View.GONE);
                        loading.setVisibility(View.GONE);
                    }
                })
                .pageFitPolicy(FitPolicy.WIDTH)
                .fitEachPage(false)
                .load();

        return view;
    }


}
