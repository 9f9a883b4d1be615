package com.alrilix.drio;

import android.content.Context;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

/** The input field the nickname is typed into: hidden until UpdateHandler shows it, hidden again on done. */
public class DataLoader {
    final EditText field;

    public DataLoader(Context context, TextWatcher watcher, TextView.OnEditorActionListener listener) {
        field = new EditText(context);
        field.setSingleLine(true);
        field.setImeOptions(EditorInfo.IME_ACTION_DONE);
        field.setVisibility(View.GONE);
        field.addTextChangedListener(watcher);
        field.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = listener.onEditorAction(v, actionId, event);
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                keyboard().hideSoftInputFromWindow(field.getWindowToken(), 0);
                field.setVisibility(View.GONE);
            }
            return handled;
        });
    }

    public void setStr(String text) {
        field.setText(text);
        field.setSelection(field.length());
    }

    // shows the field with the text selected, so typing replaces it, and opens the keyboard
    void show(String text) {
        setStr(text);
        field.selectAll();
        field.setVisibility(View.VISIBLE);
        field.requestFocus();
        keyboard().showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
    }

    private InputMethodManager keyboard() {
        return (InputMethodManager) field.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
