/*
 * Base RecyclerView adapter over a list: subclasses give each position a view type and a layout,
 * and fill the holder in convert. A holder is made by finding a position of the asked-for type and
 * inflating that position's layout; the holder created is always a CommonViewHolder. Binding hands
 * convert the item at the position, which may be null.
 */
package com.solmelio.gansu.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solmelio.gansu.core.holder.CommonViewHolder;

import java.util.List;

/**
 * RecyclerView适配器基类
 */
public abstract class BaseRecyclerAdapter<T, VH extends CommonViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context context;
    protected List<T> items;

    public BaseRecyclerAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public abstract int getItemLayout(int position);

    public abstract void convert(VH holder, int position, T item);

    public abstract int getItemType(int position);

    @Override
    public int getItemViewType(int position) {
        return getItemType(position);
    }

    /**
     * Inflates the layout of the first item of this type, with the parent's layout params.
     */
    @Override
    @SuppressWarnings("unchecked")
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Scans from position 0 for the first item of viewType. RecyclerView only asks for types
        // that getItemViewType returned, and items of one type get the layout of the first such
        // item.
        int position = 0;
        while (getItemType(position) != viewType) {
            position++;
        }
        View view = LayoutInflater.from(context).inflate(getItemLayout(position), parent, false);
        return (VH) new CommonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        convert(holder, position, items.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }
}
