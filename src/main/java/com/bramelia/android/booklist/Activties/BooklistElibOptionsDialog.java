/*
 * Shows a dialog that lists the user's e-libraries in a vertical list fed from
 * user.eLibrariesArrayList by ElibOptionsAdapter. The toolbar and the list are built in onCreate,
 * toolbar first, so the views exist only after the dialog is first shown. The toolbar's close icon
 * shuts the dialog through the back-press path.
 */
package com.bramelia.android.booklist.Activties;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bramelia.android.R;
import com.bramelia.android.booklist.Adapters.ElibOptionsAdapter;
import com.bramelia.android.login.Models.User;

import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

public class BooklistElibOptionsDialog extends Dialog {

    /**
     * Stored because the layout manager, divider and toolbar title all need it once the dialog is
     * created.
     */
    private final Context mContext;
    private final User user;
    private RecyclerView elibRecyclerView;

    public BooklistElibOptionsDialog(Context context, User user){
        super(context);
        this.mContext = context;
        this.user = user;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.booklist_elib_options_activity);
        setupToolBar();
        setUpRecyclerView();
    }

    private void setUpRecyclerView() {
        elibRecyclerView = findViewById(R.id.eLibRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        // Starts the list at its first library.
        layoutManager.scrollToPosition(0);
        elibRecyclerView.setLayoutManager(layoutManager);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        elibRecyclerView.addItemDecoration(itemDecoration);
        elibRecyclerView.setItemAnimator(new SlideInUpAnimator());

        // Library taps are handled by the adapter; the dialog itself holds no selection state.
        ElibOptionsAdapter adapter = new ElibOptionsAdapter(user.eLibrariesArrayList, mContext);
        elibRecyclerView.setAdapter(adapter);

        // With nested scrolling off and a fixed size, the list scrolls by itself and shows no
        // overscroll glow.
        elibRecyclerView.setNestedScrollingEnabled(false);
        elibRecyclerView.setHasFixedSize(true);
        elibRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

    }

    private void setupToolBar() {
        Toolbar mToolBar = findViewById(R.id.toolbar);
        mToolBar.setTitle(mContext.getString(R.string.booklist_choose_library));
        mToolBar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a Dialog, back press cancels it when it is cancelable, which closes it like
                // the system back key.
                onBackPressed();
            }
        });
    }
}
