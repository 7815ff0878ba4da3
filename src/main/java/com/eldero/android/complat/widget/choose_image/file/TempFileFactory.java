package com.eldero.android.complat.widget.choose_image.file;

/** The same factory, under the package some callers import. */
public class TempFileFactory extends com.eldero.android.complat.widget.choose_image.utils.TempFileFactory {
}
