package com.eldero.android.product;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;

/**
 * Robolectric starts this in place of the manifest's PortalApplication (its Test* naming rule):
 * it gives the installed package a signing certificate, as a real install has one, so the
 * splash's signature check runs (and fails, as this is not the app's key) instead of finding none.
 */
public class TestPortalApplication extends PortalApplication {

    @Override
    public void onCreate() {
        shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
                new Signature[]{new Signature("30820122")};
        super.onCreate();
    }
}
