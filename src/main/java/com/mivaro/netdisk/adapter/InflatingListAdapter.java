/*
 * Base for selectable list adapters that need a Context, and a LayoutInflater made from it in the
 * constructor, for their subclasses' getView.
 */
package com.mivaro.netdisk.adapter;

import android.content.Context;
import android.view.LayoutInflater;

public abstract class InflatingListAdapter<T> extends SelectableListAdapter<T> {

    protected Context context;
    protected LayoutInflater inflater;

    public InflatingListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

}
