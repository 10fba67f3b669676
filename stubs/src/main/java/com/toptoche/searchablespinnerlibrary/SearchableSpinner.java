/*
 * STAND-IN for the searchable spinner library, which no registry here serves: a plain Spinner
 * that keeps the title and positive-button text its callers set. It has no search dialog; picking
 * works as in any Spinner.
 */
package com.toptoche.searchablespinnerlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class SearchableSpinner extends Spinner {
    private String title;
    private String positiveButton;

    public SearchableSpinner(Context context) {
        super(context);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchableSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTitle(String title) {
        this.title = title;
        setPrompt(title);
    }

    public void setPositiveButton(String text) {
        this.positiveButton = text;
    }
}
