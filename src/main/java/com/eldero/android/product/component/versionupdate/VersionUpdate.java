/*
 * Gives an activity or fragment one headless VersionUpdateFragment and runs update checks through
 * it. Each constructor wraps the matching FragmentManager in a Lazy. On the first get, the Lazy
 * reuses the fragment tagged TAG or adds a new one, then caches it for later calls. checkUpdate
 * and checkUpdateFrom set the source before asking the fragment to query the server.
 */
package com.eldero.android.product.component.versionupdate;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public class VersionUpdate {
    /**
     * The tag lets a second VersionUpdate on the same host find and reuse the fragment that is
     * already attached instead of adding another.
     */
    final static String TAG = "VersionUpdate";

    @FunctionalInterface
    public interface Lazy<V> {
        V get();
    }

    @VisibleForTesting
    Lazy<VersionUpdateFragment> mVersionUpdateFragment;

    public VersionUpdate(@NonNull FragmentActivity activity) {
        mVersionUpdateFragment = createLazyFragment(activity.getSupportFragmentManager());
    }

    public VersionUpdate(@NonNull Fragment fragment) {
        mVersionUpdateFragment = createLazyFragment(fragment.getChildFragmentManager());
    }

    @NonNull
    private Lazy<VersionUpdateFragment> createLazyFragment(@NonNull FragmentManager fm) {
        return new Lazy<VersionUpdateFragment>() {
            private VersionUpdateFragment rxPermissionsFragment;

            @Override
            public synchronized VersionUpdateFragment get() {
                if (rxPermissionsFragment == null) {
                    rxPermissionsFragment = getOrAddFragment(fm);
                }
                return rxPermissionsFragment;
            }
        };
    }

    private VersionUpdateFragment getOrAddFragment(@NonNull FragmentManager fragmentManager) {
        VersionUpdateFragment versionUpdateFragment = findFragment(fragmentManager);
        if (versionUpdateFragment == null) {
            versionUpdateFragment = new VersionUpdateFragment();
            // commitNow attaches the fragment at once, so getActivity works when the caller uses
            // it right after get returns.
            fragmentManager.beginTransaction().add(versionUpdateFragment, TAG).commitNow();
        }
        return versionUpdateFragment;
    }

    private VersionUpdateFragment findFragment(@NonNull FragmentManager fragmentManager) {
        return (VersionUpdateFragment) fragmentManager.findFragmentByTag(TAG);
    }

    //检查版本更新
    public void checkUpdate() {
        // A null source turns off the "about"-only loading tip and the up-to-date toast.
        mVersionUpdateFragment.get().setFrom(null);
        mVersionUpdateFragment.get().requestVersionInfo();
    }

    //检查版本更新
    public void checkUpdateFrom(String from) {
        mVersionUpdateFragment.get().setFrom(from);
        mVersionUpdateFragment.get().requestVersionInfo();
    }

}
