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
        // each test is a fresh start of the app in the same JVM: FileProvider's static cache of roots
        // (each test has new app folders) and the screens of earlier tests listening on RxBus go
        try {
            java.lang.reflect.Field f = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            f.setAccessible(true);
            ((java.util.Map<?, ?>) f.get(null)).clear();
            f = com.eldero.android.product.common.RxBus.class.getDeclaredField("bus");
            f.setAccessible(true);
            f.set(com.eldero.android.product.common.RxBus.getInstance(), io.reactivex.subjects.PublishSubject.create().toSerialized());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
