package com.dorlarix.dorlarix.utils;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;

import java.util.List;

/**
 * List adapter filled page by page. While more pages remain, a loading row follows the items, and
 * showing it asks the OnLastItemShowedListener for the next page. Subclasses draw the items in
 * getItemView.
 */
public abstract class PaginatedAdapter<T> extends BaseAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    private List<T> data;
    private boolean completed;
    private OnLastItemShowedListener onLastItemShowedListener;
    /**
     * Device location handed to the rows, null until it is known.
     */
    protected Location location;

    public PaginatedAdapter(Context context) {
        this(context, null, false);
    }

    public PaginatedAdapter(Context context, List<T> data, boolean completed) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.completed = completed;
    }

    public abstract View getItemView(int position, View convertView, ViewGroup parent, LayoutInflater inflater);

    public Context getContext() {
        return context;
    }

    /**
     * data is the whole list loaded so far, not just the newest page.
     */
    public void updateData(List<T> data, boolean completed) {
        this.data = data;
        this.completed = completed;
        notifyDataSetChanged();
    }

    /**
     * Takes the item out of the list and shows the rest again.
     */
    public void removeItem(T item) {
        data.remove(item);
        updateData(data, completed);
    }

    public void setAdapterLocation(Location location) {
        this.location = location;
        notifyDataSetChanged();
    }

    public void setOnLastItemShowedListener(OnLastItemShowedListener onLastItemShowedListener) {
        this.onLastItemShowedListener = onLastItemShowedListener;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size() + (completed ? 0 : 1);
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    public int getItemType(int position) {
        return 0;
    }

    public int getItemTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The loading row gets a type of its own, after the item types.
        return isLoadingRow(position) ? getItemTypeCount() : getItemType(position);
    }

    @Override
    public int getViewTypeCount() {
        return getItemTypeCount() + 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (isLoadingRow(position)) {
            if (onLastItemShowedListener != null) {
                onLastItemShowedListener.onLastItemShowed();
            }
            return convertView != null ? convertView : new ProgressBar(context);
        }
        return getItemView(position, convertView, parent, inflater);
    }

    private boolean isLoadingRow(int position) {
        return !completed && position == getCount() - 1;
    }

    public interface OnLastItemShowedListener {
        void onLastItemShowed();
    }
}
