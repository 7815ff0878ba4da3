/*
 * Forwards to the naming package's generateName under the name generate.
 */
package com.eldero.android.complat.widget.utils;

public class FileNames {
    public static String generate() {
        return com.eldero.android.complat.widget.naming.FileNames.generateName();
    }
}
