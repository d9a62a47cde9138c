package com.bramelia.android.common.Adapters;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.DragEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter whose rows can be dragged to a new place. A row's ViewHolder starts the
 * drag (startDrag); while the shadow passes over another row, move(from, to) is asked to reorder
 * the data and the row moves on screen; when the drag ends, onDrop is called. During the drag
 * getDraggingId returns the dragged row's item id, so the subclass can hide that row.
 */
public abstract class DragSortAdapter<VH extends DragSortAdapter.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final RecyclerView recyclerView;
    private long draggingId = RecyclerView.NO_ID;

    public DragSortAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                // Only drags started by this adapter are followed.
                if (event.getLocalState() != DragSortAdapter.this) {
                    return false;
                }
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_LOCATION:
                        View over = DragSortAdapter.this.recyclerView.findChildViewUnder(event.getX(), event.getY());
                        if (over != null) {
                            int from = getPositionForId(draggingId);
                            int to = DragSortAdapter.this.recyclerView.getChildAdapterPosition(over);
                            if (to != RecyclerView.NO_POSITION && to != from && move(from, to)) {
                                notifyItemMoved(from, to);
                            }
                        }
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        draggingId = RecyclerView.NO_ID;
                        onDrop();
                        // Rebinds the dragged row, which was hidden during the drag.
                        notifyDataSetChanged();
                        break;
                }
                return true;
            }
        });
    }

    /**
     * The adapter position of the item with this id.
     */
    public abstract int getPositionForId(long id);

    /**
     * Moves the item at fromPosition to toPosition in the data. Returns false to refuse the move.
     */
    public abstract boolean move(int fromPosition, int toPosition);

    /**
     * Called once when a drag ends, dropped or not.
     */
    public void onDrop() {
    }

    /**
     * The item id of the row being dragged, or RecyclerView.NO_ID when there is no drag.
     */
    public long getDraggingId() {
        return draggingId;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final DragSortAdapter<?> adapter;

        public ViewHolder(DragSortAdapter<?> adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
        }

        /**
         * Starts dragging this row, its shadow held at the row's centre.
         */
        public final void startDrag() {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            Point touchPoint = new Point(itemView.getWidth() / 2, itemView.getHeight() / 2);
            adapter.draggingId = adapter.getItemId(position);
            itemView.startDrag(null, getShadowBuilder(itemView, touchPoint), adapter, 0);
            adapter.notifyItemChanged(position);
        }

        public View.DragShadowBuilder getShadowBuilder(View itemView, Point touchPoint) {
            return new View.DragShadowBuilder(itemView);
        }
    }

    /**
     * Draws the row without its foreground (such as a pressed ripple), held at touchPoint.
     */
    public static class NoForegroundShadowBuilder extends View.DragShadowBuilder {

        private final Point touchPoint;

        public NoForegroundShadowBuilder(View view, Point touchPoint) {
            super(view);
            this.touchPoint = touchPoint;
        }

        @Override
        public void onProvideShadowMetrics(Point shadowSize, Point shadowTouchPoint) {
            super.onProvideShadowMetrics(shadowSize, shadowTouchPoint);
            shadowTouchPoint.set(touchPoint.x, touchPoint.y);
        }

        @Override
        public void onDrawShadow(Canvas canvas) {
            View view = getView();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                view.draw(canvas);
                return;
            }
            Drawable foreground = view.getForeground();
            view.setForeground(null);
            view.draw(canvas);
            view.setForeground(foreground);
        }
    }
}
