/*
 * Holds a decoded album reply; Lombok generates the accessors for both the outer and the nested
 * class.
 */
package com.eldero.android.product.component.photobrowse;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 图集回复 (infocontent)：图集标题、分享下载地址与各张图片
 */
@Getter
@Setter
public class PhotoEntity {
    private String titletext;
    private String downurl;
    /**
     * Initialized so that code reading an album whose reply has no pics field loops over an empty
     * list.
     */
    private List<PicsBean> pics = new ArrayList<>();

    @Getter
    @Setter
    public static class PicsBean {
        private String name;
        private String url;
        private String title;
        private String text;
    }
}
