/*
 * Builds Intents for dialing, texting and mailing a given address, and for a camera capture that
 * writes its photo to a given file. The three extra camera methods make the same call.
 */
package com.eldero.android.complat.utils;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

public class ImageIntents {

    public static Intent getCallIntent(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
        return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
    }

    public static Intent getSmsIntent(String phone) {
        return new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
    }

    public static Intent getEmailIntent(String email) {
        return new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
    }

    /** The camera, writing its photo into the file (shared through "<package>.fileprovider"). */
    public static Intent getCameraIntent(File out) {
        // getUriForFile throws IllegalArgumentException unless a FileProvider is declared with
        // this authority and covers the file's directory.
        String authority = AppContextUtils.getApp().getPackageName() + ".fileprovider";
        Uri uri = FileProvider.getUriForFile(AppContextUtils.getApp(), authority, out);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The grants let the camera app write through the content uri without storage permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    public static Intent createCameraIntent(File out) { return getCameraIntent(out); }

    public static Intent createCaptureIntent(File out) { return getCameraIntent(out); }

    public static Intent cameraIntent(File out) { return getCameraIntent(out); }
}
