/*
 * Shows a search bar that slides in from the top and passes each edit to the client as a query. An
 * empty field is sent as null, and other text is upper-cased first. The back button, the
 * keyboard's Done action and any touch that no child consumes all hide the keyboard and dismiss
 * the panel. Only the back button also clears the search. Focus is requested at construction, and
 * the focus listener then shows the keyboard. On detach the keyboard is hidden and the runnable
 * set through setOnClose runs.
 */
package com.ss.squarehome2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

@SuppressLint("ViewConstructor")
public class TextSearch extends RelativeLayout {
    private EditText editSearch;
    /**
     * Receives every query and dismiss request; it is fixed at construction and never null-checked
     * before use.
     */
    private SearchPanel.SearchPanelClient client;
    private Runnable onClose;

    public TextSearch(Context context, final SearchPanel.SearchPanelClient client) {
        super(context);
        this.client = client;
        View v = View.inflate(getContext(), R.layout.layout_edit_search, null);

        // When system UI overlaps the activity, the top inset is added to the bar's own top
        // padding so the bar sits below it.
        if (U.hasOverlappedSystemUi((Activity)getContext())) {
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop() + U.getInsetTop((Activity)getContext()),
                    v.getPaddingRight(), v.getPaddingBottom());
        }

        addView(v, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        v.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.enter_from_top_no_fade));

        ImageView btnBack = v.findViewById(R.id.btnBack);

        if(P.applyDarkTheme(getContext())) {
            btnBack.setColorFilter(Color.WHITE);
            v.findViewById(R.id.layoutSearchBar).getBackground().setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_ATOP);
        }
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.
                        INPUT_METHOD_SERVICE);
                // Hides the keyboard first, so it does not stay up after the panel goes away.
                imm.hideSoftInputFromWindow(editSearch.getWindowToken(), 0);

                client.dismissPanel();
                // Null tells the client to drop any active query, so leaving through back always
                // clears the filter.
                client.onSearch(null);
            }
        });

        editSearch = v.findViewById(R.id.editSearch);
        editSearch.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Done only hides the keyboard and dismisses the panel, keeping the current query;
                // returning true consumes it, while other actions return false and get default
                // handling.
                if (id == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.
                            INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editSearch.getWindowToken(), 0);
                    client.dismissPanel();
                    return true;
                }
                return false;
            }
        });
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String query = s.toString();
                // Runs on every edit, so the client filters live. Cleared text is reported as
                // null, never as an empty string.
                if (TextUtils.isEmpty(query)) {
                    client.onSearch(null);
                } else {
                    // Uses the model's current locale, so "abc" reaches the client as "ABC" and
                    // matching is by the upper-cased form.
                    query = query.toUpperCase(Model.getInstance(getContext()).getCurrentLocale());
                    client.onSearch(query);
                }
            }
        });

        editSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (editSearch != null) {
                    if (b) {
                        // Showing the keyboard is posted to run after the focus change settles.
                        // The field is checked again inside the runnable because it runs later.
                        editSearch.post(new Runnable() {
                            @Override
                            public void run() {
                                if (editSearch != null) {
                                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.
                                            INPUT_METHOD_SERVICE);
                                    imm.showSoftInput(editSearch, InputMethodManager.SHOW_IMPLICIT);
                                }
                            }
                        });
                    }
                }
            }
        });

        // Fires the focus listener above, which opens the keyboard as soon as the bar appears.
        editSearch.requestFocus();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (editSearch != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.
                    INPUT_METHOD_SERVICE);
            // Hides the keyboard while the view is still attached and before super runs.
            imm.hideSoftInputFromWindow(editSearch.getWindowToken(), 0);
        }

        super.onDetachedFromWindow();
        // Runs after super only if a callback was set; setting it later than detach has no effect.
        if (onClose != null) onClose.run();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN dismisses. The event is still handed to super afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.
                    INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editSearch.getWindowToken(), 0);
            client.dismissPanel();
        }
        return super.onTouchEvent(ev);
    }

    public void setOnClose(Runnable onClose) {
        this.onClose = onClose;
    }
}
