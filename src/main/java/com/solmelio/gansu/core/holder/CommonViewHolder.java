/*
 * ViewHolder that looks views up by id on each call, with no caching, and sets text on them.
 */
package com.solmelio.gansu.core.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 通用ViewHolder
 */
public class CommonViewHolder extends RecyclerView.ViewHolder {

    public CommonViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int id) {
        return itemView.findViewById(id);
    }

    public Context getContext() {
        return itemView.getContext();
    }

    /**
     * The id must name a TextView inside this item; otherwise the cast or the null lookup throws.
     */
    public void setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
    }
}
