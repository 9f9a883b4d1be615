package com.alrilix.drio;

import android.content.Context;
import android.text.TextWatcher;
import android.widget.TextView;

/** SKELETON: the input field. */
public class DataLoader {
    public DataLoader(Context context, TextWatcher watcher, TextView.OnEditorActionListener listener) {}
    public void setStr(String text) {}
}
