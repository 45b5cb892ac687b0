/*
 * Edits one string. onCreate reads the title, the starting text, the maximum length (default 20)
 * and the minimum lines (default 1) from the intent. It puts the cursor after the text and
 * schedules the soft keyboard. The title's right button returns the trimmed text with RESULT_OK;
 * leaving any other way sets no result.
 */
package com.cyreren.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.cyreren.client.R;
import com.cyreren.client.abs.BaseActivity;

/**
 * Edits one text value. Extras: title, text, maxLength, minLines; the saved value comes back as the
 * result extra "text".
 */
public final class InputTextActivity extends BaseActivity implements View.OnClickListener {
    EditText editText;
    InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_text);
        Intent intent = getIntent();
        setTitleText(intent.getStringExtra("title"));
        setRightTitleText("保存");
        editText = (EditText) findViewById(R.id.et_input);
        // This filter replaces any filters the field had, and because it is set before setText, a
        // starting text longer than maxLength is cut to fit.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(intent.getIntExtra("maxLength", 20))});
        editText.setMinLines(intent.getIntExtra("minLines", 1));
        editText.setText(intent.getStringExtra("text"));
        // The cursor goes to the end; for a 5-character text that is position 5.
        editText.setSelection(editText.length());
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is asked for once the window has focus.
        editText.postDelayed(new InputTextShowKeyboardTask(this), 300);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_title_right) {
            // The text is trimmed, so a value of only spaces comes back as an empty string.
            setResult(RESULT_OK, new Intent().putExtra("text", editText.getText().toString().trim()));
            finish();
        }
    }
}
