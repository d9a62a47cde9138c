/*
 * Binds a list of BooklistListItem models into RecyclerView rows showing cover, title, author,
 * audio badge and download status, and sends row and options taps to an OnItemClick listener. When
 * an OnCustomlistAction is set, a long press starts a DragSortAdapter drag that reorders the list
 * through move and reports it in onDrop. A long press that drops without any move opens a
 * contextual action mode instead, whose delete action hands the selected rows to that listener.
 * Selection lives in a SparseBooleanArray keyed by adapter position. The loadInUI flag, held for
 * one second after notifyDataSetChangedSpecial, switches cover loading to the foreground scale
 * flag for the rebinds that call triggers.
 */
package com.bramelia.android.booklist.Adapters;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.RecyclerView;

import com.bramelia.android.R;
import com.bramelia.android.booklist.Models.BooklistListItem;
import com.bramelia.android.booklist.Services.BookDownloadService;
import com.bramelia.android.common.Adapters.DragSortAdapter;
import com.bramelia.android.common.Views.CoverImageView;
import com.bramelia.android.login.Models.User;

import java.util.ArrayList;

public class BooklistAdapter extends DragSortAdapter<BooklistAdapter.BooklistViewHolder> {

    /**
     * A Handler built with no Looper argument is tied to the thread that constructs the adapter,
     * so the reset runnable runs on that thread.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private final Handler loadInUIHandler = new Handler();    // Resets loadInUI after a delay
    /**
     * Clears loadInUI. It is posted 1000 ms after each special notify, and any pending copy is
     * removed first, so repeated calls restart the delay instead of stacking resets.
     */
    private final Runnable loadInUIRunnable = new Runnable() {
        @Override
        public void run() {
            loadInUI = false;
        }
    };
    //--------------------
    protected Context context;
    /**
     * Only user.id is read, as the key for the download status lookup in onBindViewHolder, so it
     * must be non-null before any row binds.
     */
    protected User user;
    protected ArrayList<BooklistListItem> booklistListItems;
    protected OnItemClick onItemClickListener;
    protected boolean hideOptions;
    protected boolean isRecommendedList;
    //--------------------
    boolean loadInUI;   // Gets set by specific functions to tell onBindViewHolder to perform a specific action
    //--------------------
    private boolean isCustomList;
    /**
     * Set by every move call, even a refused one, and read by onDrop to tell a real drag from a
     * plain long press. It is reset after each drop.
     */
    private boolean dragged;
    //--------------------
    private boolean isSelectMode;   // If in selection mode
    private int lastLongedClickedPosition = -1;  // Last item to be long clicked
    private OnCustomlistAction onCustomlistAction;
    /**
     * Keys are adapter positions and values are always true; an absent key means unselected, so
     * size() equals the number of selected rows.
     */
    private SparseBooleanArray selectedItems = new SparseBooleanArray();


    /**
     * Takes the Context from the RecyclerView. isRecommendedList and hideOptions keep their
     * default of false with this constructor.
     */
    public BooklistAdapter(RecyclerView recyclerView, ArrayList<BooklistListItem> booklistListItems, User user,
                           OnItemClick onItemClickListener) {
        super(recyclerView);
        this.context = recyclerView.getContext();
        this.user = user;
        this.booklistListItems = booklistListItems;
        this.onItemClickListener = onItemClickListener;
    }

    public BooklistAdapter(RecyclerView recyclerView, ArrayList<BooklistListItem> booklistListItems, User user,
                           OnItemClick onItemClickListener, boolean isRecommendedList, boolean hideOptions) {
        super(recyclerView);
        context = recyclerView.getContext();
        this.user = user;
        this.booklistListItems = booklistListItems;
        this.onItemClickListener = onItemClickListener;
        this.isRecommendedList = isRecommendedList;
        this.hideOptions = hideOptions;
    }

    /**
     * The flag is stored into hideOptions, so its only effect is hiding the options layout in
     * onBindViewHolder.
     */
    public BooklistAdapter(RecyclerView recyclerView, ArrayList<BooklistListItem> booklistListItems, User user,
                           OnItemClick onItemClickListener, boolean hideReviewsAndTags) {
        super(recyclerView);
        context = recyclerView.getContext();
        this.user = user;
        this.booklistListItems = booklistListItems;
        this.onItemClickListener = onItemClickListener;
        this.hideOptions = hideReviewsAndTags;
    }

    /**
     * Passing null switches custom-list mode off. Only a non-null listener enables long-press
     * dragging, the dummy-item rules in getItemId and move, and the drop and remove callbacks.
     */
    public void setCustomList(OnCustomlistAction onCustomlistAction) {
        this.onCustomlistAction = onCustomlistAction;
        isCustomList = onCustomlistAction != null;
    }


    @Override
    public BooklistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, because RecyclerView attaches the row itself; the holder
        // then looks its views up once.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.booklist_item, parent, false);
        return new BooklistViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(BooklistViewHolder holder, int position) {
        // A null list binds nothing, which matches getItemCount reporting 0 in that case.
        if (booklistListItems == null)
            return;

        final BooklistListItem booklist_item = booklistListItems.get(position);

        //------------------------------
        if (holder.bookLayout != null) {
            holder.bookLayout.setVisibility(View.VISIBLE);
        }
        //------------------------------
        if (holder.titleTextView != null) {
            holder.titleTextView.setText(booklist_item.getTitle());
        }
        if (holder.authorTextView != null) {
            holder.authorTextView.setText(booklist_item.getAuthor());
        }
        //-------------Image Set---------------
        setImage(holder.coverImageView, booklist_item, holder.coverTextView);

        if (booklist_item.isAudio()) {
            if (holder.audioBookLogo != null) {
                holder.audioBookLogo.setVisibility(View.VISIBLE);
            }
        } else {
            if (holder.audioBookLogo != null) {
                holder.audioBookLogo.setVisibility(View.GONE);
            }
        }
        //--------------Download status: 1 = downloading, 2 = downloaded, 0 = none
        int restoreStatus = BookDownloadService.restoreStatus(context, user.id, booklist_item.getId());

        // A status other than 0, 1 or 2 leaves both status views as the recycled holder last had
        // them.
        if (restoreStatus == 1) {
            holder.statusProgressBar.setVisibility(View.VISIBLE);
            holder.statusImageView.setImageResource(R.drawable.ic_downloading);
            holder.statusImageView.setVisibility(View.VISIBLE);
        } else if (restoreStatus == 2) {
            System.out.println("BOOK IS DOWNLOADED");
            holder.statusImageView.setImageResource(R.drawable.ic_download_done);
            holder.statusImageView.setVisibility(View.VISIBLE);
            holder.statusProgressBar.setVisibility(View.GONE);
        } else if (restoreStatus == 0) {
            holder.statusProgressBar.setVisibility(View.GONE);
            holder.statusImageView.setVisibility(View.GONE);
        }

        // The row being dragged is hidden while its shadow moves. INVISIBLE keeps its space, and
        // the check compares stable ids from getItemId, not positions.
        holder.container.setVisibility(getDraggingId() == getItemId(position) ? View.INVISIBLE : View.VISIBLE);
        holder.container.postInvalidate();
        // The activated state mirrors whether this position is a key in selectedItems, defaulting
        // to false.
        holder.container.setActivated(selectedItems.get(position, false));

        //-------------If Select Mode is enabled-------------
        if (isSelectMode) {
            // Both listeners are cleared so that a recycled holder bound in select mode can
            // neither start a drag nor open the options menu.
            holder.container.setOnLongClickListener(null);
            holder.optionsImageView.setOnClickListener(null);

            // Click toggles the selection
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured at bind time, and only that row is re-notified.
                    toggleSelection(position, true);
                }
            });

        } else {
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(booklist_item, holder.coverImageView, BooklistAdapter.this);
                    }
                }
            });

            // Items of a custom list can be reordered by dragging
            if (isCustomList) {
                // Rows outside a custom list get no long-press listener here, so they cannot be
                // dragged or put into select mode.
                holder.container.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Set the position of the item that was longed clicked
                        lastLongedClickedPosition = position;

                        // Hands control to DragSortAdapter, which drives move and then onDrop.
                        // lastLongedClickedPosition is saved first so that a drop with no movement
                        // can preselect this row.
                        holder.startDrag();
                        return true;
                    }
                });
            }

            if (hideOptions) {
                // Visibility is only ever set to GONE here, never back to VISIBLE, so the shown
                // state depends on the layout default when hideOptions is false.
                holder.optionsLayout.setVisibility(View.GONE);
            }

            holder.optionsImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onOptionsClick(booklist_item, v, BooklistAdapter.this);
                    }
                }
            });
        }
    }

    /**
     * What to do to set the image from Image URI to the specific ImageView
     * this function can be overridden by classes that inherit this class
     *
     * @param coverImageView
     * @param booklist_item
     * @param coverTextView
     */
    protected void setImage(CoverImageView coverImageView, BooklistListItem booklist_item, TextView coverTextView) {
        // The model's cover_small is overwritten with the built URL before loading, so the item
        // itself is changed, once: a later bind finds the URL already built.
        if (isRecommendedList && !booklist_item.getCover_small().startsWith("https://images.example/")) {
            //  For recommended book lists
            String magento_medium_image_url = "https://images.example/" + booklist_item.getCover_small() + "-medium.jpg";
            // For example, a cover_small of "abc" becomes the image prefix followed by
            // "abc-medium.jpg". The prefix check then stops it from being wrapped again on a
            // rebind.
            booklist_item.setCover_small(magento_medium_image_url);
        }
        // FLAG_SCALE is used during the one-second loadInUI window after a special notify;
        // FLAG_SCALE_BACKGROUND is used otherwise.
        coverImageView.setImageFromBooklistItem(booklist_item, coverTextView, loadInUI ? CoverImageView.FLAG_SCALE : CoverImageView.FLAG_SCALE_BACKGROUND);
    }

    @Override
    public int getItemCount() {
        return (booklistListItems == null) ? 0 : booklistListItems.size();
    }

    public void notifyDataSetChanged(ArrayList<BooklistListItem> booklistListItems) {
        // Only the reference is replaced, and every row is rebound from the new list.
        this.booklistListItems = booklistListItems;
        this.notifyDataSetChanged();
    }

    /**
     * Sets booleans to call a specific function in the UI if necessary
     */
    public void notifyDataSetChangedSpecial() {
        // The flag is raised before notifying, so the rebinds that follow within the next second
        // load covers with FLAG_SCALE.
        loadInUI = true;

        notifyDataSetChanged();

        // Cancelling the pending reset makes the one-second window count from the latest call.
        loadInUIHandler.removeCallbacks(loadInUIRunnable);
        loadInUIHandler.postDelayed(loadInUIRunnable, 1000);
    }

    public void notifyDataSetChangedSpecial(ArrayList<BooklistListItem> booklistListItems) {
        loadInUI = true;

        this.booklistListItems = booklistListItems;
        notifyDataSetChanged();

        loadInUIHandler.removeCallbacks(loadInUIRunnable);
        loadInUIHandler.postDelayed(loadInUIRunnable, 1000);
    }

    public void add(int position, BooklistListItem booklistItem) {
        // ArrayList.add accepts any position from 0 to size and throws for any other value. A
        // position equal to size appends.
        booklistListItems.add(position, booklistItem);
        notifyItemInserted(position);
    }

    public void add(BooklistListItem booklistItem) {
        booklistListItems.add(booklistItem);
        // After an append the new item sits at size minus 1, which is the index notified here.
        notifyItemInserted(getItemCount() - 1);
    }

    public void remove(BooklistListItem booklistItem) {
        // indexOf matches by equals. For an item not in the list it returns -1, and remove(-1)
        // then throws.
        int index = booklistListItems.indexOf(booklistItem);
        booklistListItems.remove(index);
        notifyItemRemoved(index);
    }

    public void remove(int position) {
        booklistListItems.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public long getItemId(int position) {
        /* A custom list has a dummy item at the end,
         which MUST return a constant value here
        */
        if (isCustomList && position == booklistListItems.size())
            return 0;

        // The id is the hash code of the item's id string widened to long, so two items whose ids
        // hash alike share one stable id. A null list yields 0.
        return booklistListItems != null ? booklistListItems.get(position).getId().hashCode() : 0;
    }


    @Override
    public int getPositionForId(long id) {
        // An id of 0 belongs to the dummy item, and both it and any unmatched id map to position
        // 0. The search is a linear scan over all positions.
        if (booklistListItems == null || id == 0)
            return 0;

        for (int i = 0; i < booklistListItems.size(); ++i) {
            if (id == getItemId(i)) {
                return i;
            }
        }

        return 0;
    }

    @Override
    public boolean move(int fromPosition, int toPosition) {
        // This is set before the dummy-item check, so even a refused move makes the drop count as
        // a drag.
        dragged = true;

        // Don't move the dummy item at the end of a custom list.
        if (isCustomList && (toPosition == booklistListItems.size() || fromPosition == booklistListItems.size()))
            return false;

        // Removing and then inserting shifts the items in between. For example, moving from 0 to 2
        // turns [A, B, C] into [B, C, A].
        booklistListItems.add(toPosition, booklistListItems.remove(fromPosition));

        return true;
    }

    @Override
    public void onDrop() {
        // When an item is dropped
        if (!dragged)   // Clicked
        {
            // A long press released without any move opens selection mode, with the pressed row
            // preselected by onPrepareActionMode.
            startSelectMode();
        } else
        {
            // Only custom lists register the long-press listener that leads here, so
            // onCustomlistAction is set. It receives the whole list in its new order.
            onCustomlistAction.onItemDrop(booklistListItems);
        }

        dragged = false;
    }

    //Starts the action mode
    private void startSelectMode() {
        // The Context must be an AppCompatActivity. Any other Context makes the cast throw, the
        // exception is printed, and no action mode starts.
        try
        {
            ((AppCompatActivity) context).startSupportActionMode(new SelectModeActionModeCallback());
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }
    // Toggles the selected item a position
    public void toggleSelection(int position, boolean notifyDataSetChanged) {
        if (selectedItems.get(position, false)) {
            selectedItems.delete(position);
        } else {
            selectedItems.put(position, true);
        }

        if (notifyDataSetChanged) {
            // onPrepareActionMode passes false because it rebinds every row right afterwards.
            notifyItemChanged(position);
        }
    }

    public void clearSelections() {
        // Called when the action mode ends. It leaves select mode and rebinds all rows so the
        // long-press and options listeners return.
        isSelectMode = false;
        selectedItems.clear();
        notifyDataSetChangedSpecial();
    }

    // Gets selected items
    public ArrayList<BooklistListItem> getSelectedItems() {
        // SparseBooleanArray keeps its keys sorted, so the items come back in ascending position
        // order.
        ArrayList<BooklistListItem> selected = new ArrayList<>();

        for (int i = 0; i < selectedItems.size(); i++) {
            selected.add(booklistListItems.get(selectedItems.keyAt(i)));
        }
        return selected;
    }

    public interface OnItemClick {
        /**
         * The adapter is passed along so the listener can call add or remove on it.
         */
        void onClick(BooklistListItem booklist_item, ImageView coverImageView, RecyclerView.Adapter adapter);

        void onOptionsClick(BooklistListItem booklist_item, View view, RecyclerView.Adapter adapter);
    }

    public interface OnCustomlistAction {
        void onItemDrop(ArrayList<BooklistListItem> booklistListItems);

        /**
         * Receives the ActionMode so the listener can finish it, plus the full list and the
         * selected items to remove from it.
         */
        void onItemRemove(ActionMode actionMode, ArrayList<BooklistListItem> booklistListItems, ArrayList<BooklistListItem> selectedItems);
    }

    private class SelectModeActionModeCallback implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            MenuInflater inflater = actionMode.getMenuInflater();
            inflater.inflate(R.menu.booklist_mylibrary_selectmode_menu, menu);
            return true;
        }

        // Called each time the action mode is shown. Always called after onCreateActionMode, but
        // may be called multiple times if the mode is invalidated.
        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            actionMode.setTitle(context.getString(R.string.booklist_mylibrary_selectmode_title));
            // Each prepare discards any earlier selection by replacing the array, then selects
            // only the row from the last long press.
            isSelectMode = true;
            selectedItems = new SparseBooleanArray();
            toggleSelection(lastLongedClickedPosition, false);    // Toggle the last longed pressed item
            // Reset so that the next action mode does not preselect a stale row.
            lastLongedClickedPosition = -1; 
            notifyDataSetChangedSpecial();
            return true;
        }

        // Called when the user selects a contextual menu item
        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {

            // Only the delete item triggers a callback; any other menu item is still consumed by
            // returning true.
            if (menuItem.getItemId() == R.id.booklist_mylibrary_selectmode_menu_delete)
            {
                onCustomlistAction.onItemRemove(actionMode, booklistListItems, getSelectedItems());
            }
            return true;
        }

        // Called when the user exits the action mode
        @Override
        public void onDestroyActionMode(ActionMode actionMode) {
            clearSelections();
        }
    }

    /**
     * findViewById returns null for any id missing from the inflated layout. onBindViewHolder
     * null-checks only bookLayout, the title and author views, and audioBookLogo.
     */
    public class BooklistViewHolder extends DragSortAdapter.ViewHolder {
        public CoverImageView coverImageView;
        public TextView coverTextView;
        public TextView titleTextView, authorTextView;

        public View optionsLayout;
        public ImageView optionsImageView;

        public View container;

        public ImageView statusImageView;
        public View statusProgressBar;

        // Alternatively for the recent item
        public View bookLayout;
        /**
         * audioBookLabel is looked up by a recent-layout id and is used by BooklistAdapterRecent.
         */
        public ImageView audioBookLabel, audioBookLogo;


        public BooklistViewHolder(DragSortAdapter adapter, View view) {
            super(adapter, view);

            //------------Container----------------------
            container = view.findViewById(R.id.booklist_item_container);
            //------------Books------------------
            bookLayout = view.findViewById(R.id.booklist_item_layout_book);
            coverImageView = view.findViewById(R.id.booklist_item_imageview_cover);
            coverTextView = view.findViewById(R.id.booklist_item_textView_cover);

            titleTextView = view.findViewById(R.id.booklist_item_textView_title);
            authorTextView = view.findViewById(R.id.booklist_item_textView_author);

            optionsLayout = view.findViewById(R.id.booklist_item_layout_options);
            optionsImageView = view.findViewById(R.id.booklist_item_imageView_options);

            statusImageView = view.findViewById(R.id.booklist_item_imageView_status);
            audioBookLogo = view.findViewById(R.id.booklist_item_audiobookLogo);
            statusProgressBar = view.findViewById(R.id.booklist_item_progressBar_status);

            audioBookLabel = view.findViewById(R.id.booklistRecent_audiobookLogo);
        }

        /**
         * Returns DragShadowBuilder without ForegroundColor Span
         */
        @Override
        public View.DragShadowBuilder getShadowBuilder(View itemView, Point touchPoint) {
            // Builds the drag shadow with DragSortAdapter.NoForegroundShadowBuilder.
            return new DragSortAdapter.NoForegroundShadowBuilder(itemView, touchPoint);
        }
    }

}
