/*
 * Groups a hint, its EditText and a key; Lombok generates the accessors.
 */
package cn.com.torromex.sccaauthsdk.domain;

import android.widget.EditText;

import lombok.Data;

@Data
public class ImageEditInfo {
    private String tips;
    private EditText editText;
    private String key;
}
