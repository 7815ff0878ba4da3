/*
 * Side menu fragment. Two rows open the settings and about pages. A third row clears the cache
 * through CacheManager and then shows the new size. The size label is refreshed each time the
 * fragment resumes and after each clear.
 */
package com.eldero.android.product.appproject.navigation;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.appproject.AboutUsActivity;
import com.eldero.android.product.appproject.SettingActivity;

/**
 * 侧滑菜单：设置、清除缓存、关于我们
 */
public class NavigationFragment extends Fragment {
    private final CacheManager cacheManager = new CacheManager();
    private TextView cacheSizeTv;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.navigation_fragment, container, false);
        // Kept as a field because refreshCacheSize writes to it from a callback after onCreateView
        // has returned.
        cacheSizeTv = view.findViewById(R.id.nav_cache_size_tv);
        view.findViewById(R.id.nav_setting_ll).setOnClickListener(v -> startActivity(new Intent(getActivity(), SettingActivity.class)));
        view.findViewById(R.id.nav_about_ll).setOnClickListener(v -> AboutUsActivity.intent(getActivity()));
        // clearCache calls onComplete synchronously after deleting, so the size is reloaded and
        // the toast is shown right after the tap. clearCache never calls onResult, so that method
        // is left empty here.
        view.findViewById(R.id.nav_cache_ll).setOnClickListener(v -> cacheManager.clearCache(new CacheCallback() {
            @Override
            public void onComplete() {
                refreshCacheSize();
                ToastUtils.showShort(R.string.nav_cache_cleared);
            }

            @Override
            public void onResult(String output) {
            }
        }));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume always follows onCreateView, so cacheSizeTv is already set when this runs.
        refreshCacheSize();
    }

    private void refreshCacheSize() {
        cacheManager.loadCacheSize(new CacheCallback() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onResult(String output) {
                // Receives an empty string when no cache remains, which leaves the label blank.
                cacheSizeTv.setText(output);
            }
        });
    }
}
