/*
 * ArrayAdapter of strings for spinners; it only passes the context, row layout and list on to
 * ArrayAdapter.
 */
package com.syvano.delivery.ctoc.ui.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * 下拉框(Spinner)的文字适配器，layout 的根布局须是 TextView
 */
public class SimpleArrayAdapter extends ArrayAdapter<String> {

    public SimpleArrayAdapter(Context context, int resource, List<String> list) {
        super(context, resource, list);
    }
}
