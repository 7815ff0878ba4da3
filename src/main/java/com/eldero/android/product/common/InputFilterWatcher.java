/*
 * Builds a TextWatcher that strips disallowed characters from an EditText after each edit,
 * choosing the allowed set from a type code.
 */
package com.eldero.android.product.common;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 输入过滤：1 只留数字，2 只留字母，其余只留字母和数字
 */
public class InputFilterWatcher {

    public static TextWatcher create(int type, EditText editText) {
        // Any type other than 1 or 2, including 0, keeps letters and digits.
        String illegal = type == 1 ? "[^0-9]" : type == 2 ? "[^a-zA-Z]" : "[^a-zA-Z0-9]";
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = editText.getText().toString();
                String filtered = text.replaceAll(illegal, "");
                // setText fires afterTextChanged again, but that pass finds nothing to remove, so
                // this check ends the recursion; for type 1, a1b2 becomes 12 with the cursor at
                // the end.
                if (!filtered.equals(text)) {
                    editText.setText(filtered);
                    editText.setSelection(filtered.length());
                }
            }
        };
    }
}
