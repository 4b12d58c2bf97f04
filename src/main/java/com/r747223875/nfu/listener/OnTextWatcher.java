/*
 * Abstract without abstract methods: a subclass overrides any of the three text callbacks, and the
 * others stay no-ops.
 */
package com.r747223875.nfu.listener;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher with empty methods, so a user overrides only what it needs.
 */
public abstract class OnTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
