package com.eldero.android.product.component.splash;

import androidx.annotation.Keep;

/**
 * One splash picture of the server's splash reply: the picture URL, its link and its text.
 */
@Keep
public class PicsBean {

    private String pic;
    private String link;
    private String text;

    public String getPic() {
        return pic;
    }

    public String getLink() {
        return link;
    }

    public String getText() {
        return text;
    }
}
