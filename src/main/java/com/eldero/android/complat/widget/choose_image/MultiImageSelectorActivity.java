/*
 * Loads image paths once in onCreate, shows them in a grid, and keeps the user's picks in selected
 * in tap order. Each cell shows its pick number from its position in that list. The max value
 * drives the whole flow: above one, taps toggle picks and Done returns the list; otherwise the
 * first tap returns that single image. Every result goes through finishWith with RESULT_OK, while
 * the top bar's back button finishes without setting a result.
 */
package com.eldero.android.complat.widget.choose_image;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.eldero.android.complat.utils.ScreenUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.product.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks up to "max_select_count" images from the device's MediaStore (newest first) and returns
 * their paths as "select_result". With a maximum of one, a tap returns at once.
 */
public class MultiImageSelectorActivity extends AppCompatActivity {
    /**
     * Read once in onCreate; when the extra is absent, the maximum is 9.
     */
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_RESULT = "select_result";

    /**
     * Filled only by loadImages before the adapter is attached. Grid positions index directly into
     * this list.
     */
    private final List<String> images = new ArrayList<>();
    /**
     * The order here matters: a cell's mark shows its index plus one, and finishWith returns the
     * paths in this order.
     */
    private final ArrayList<String> selected = new ArrayList<>();
    /**
     * A value of 1 or less means single-pick mode. Zero or a negative extra therefore behaves like
     * 1.
     */
    private int max;
    private Button doneBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complat_mis_activity);
        max = getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9);
        JmTopBar topBar = findViewById(R.id.top_toolbar);
        topBar.setTitle(R.string.complat_mis_title);
        // Finishing here sets no result, so the caller receives RESULT_CANCELED.
        topBar.setOnLeftClickListener(this::finish);
        doneBtn = findViewById(R.id.complat_mis_done);
        doneBtn.setOnClickListener(v -> finishWith(selected));
        // The button is hidden in single-pick mode, because a tap already returns the result.
        doneBtn.setVisibility(max > 1 ? View.VISIBLE : View.GONE);
        // The images are loaded before the adapter is attached, so the grid's first layout already
        // sees every path.
        loadImages();
        GridView grid = findViewById(R.id.complat_mis_grid);
        grid.setAdapter(new ImageAdapter());
        grid.setOnItemClickListener((parent, view, position, id) -> toggle(images.get(position), (ImageAdapter) parent.getAdapter()));
        // Gives the button its starting state: disabled, with a count of 0.
        updateDone();
    }

    private void loadImages() {
        String[] projection = {MediaStore.Images.Media.DATA};
        // try-with-resources closes the cursor even when an exception is thrown. query may return
        // null, and the loop condition guards against that.
        try (Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                String path = c.getString(0);
                // Rows with a null path, or whose file no longer exists, are skipped, so the grid
                // lists only files present at load time.
                if (path != null && new File(path).exists()) images.add(path);
            }
        } catch (SecurityException e) {
            ToastUtils.show(R.string.complat_mis_no_permission);
        }
    }

    private void toggle(String path, ImageAdapter adapter) {
        // Single-pick mode: the tapped path is returned at once, without touching selected.
        if (max <= 1) {
            ArrayList<String> one = new ArrayList<>();
            one.add(path);
            finishWith(one);
            return;
        }
        // Tapping a picked image removes it, and the picks after it move down one number. For
        // example, removing the first of three turns marks 2 and 3 into 1 and 2.
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= max) {
            ToastUtils.show(getString(R.string.complat_mis_max, max));
            return;
        } else {
            selected.add(path);
        }
        // All cells are redrawn, because removing one pick renumbers the others.
        adapter.notifyDataSetChanged();
        updateDone();
    }

    private void updateDone() {
        // Enabled only when at least one image is picked.
        doneBtn.setEnabled(!selected.isEmpty());
        doneBtn.setText(getString(R.string.complat_mis_done, selected.size(), max));
    }

    private void finishWith(ArrayList<String> result) {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, result);
        setResult(RESULT_OK, data);
        finish();
    }

    private class ImageAdapter extends BaseAdapter {
        /**
         * Each cell's side is a third of the screen width; for example, 1080 px gives 360 px
         * squares. The size is computed once, when the adapter is created.
         */
        private final int size = ScreenUtils.getScreenWidth() / 3;

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell keeps its two children in a fixed order, the image at index 0 and
            // the mark at index 1, and the lookups below rely on that order.
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(parent.getContext());
                cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
                ImageView iv = new ImageView(parent.getContext());
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(iv, new FrameLayout.LayoutParams(size, size));
                TextView mark = new TextView(parent.getContext());
                mark.setTextColor(Color.WHITE);
                mark.setGravity(Gravity.CENTER);
                // The mark is a square a quarter of the cell's side, placed in the top-end corner.
                cell.addView(mark, new FrameLayout.LayoutParams(size / 4, size / 4, Gravity.TOP | Gravity.END));
            }
            String path = images.get(position);
            // Glide ties the load to this ImageView, so reusing a cell replaces its earlier
            // request with the new path.
            Glide.with(cell).load(new File(path)).centerCrop().into((ImageView) cell.getChildAt(0));
            TextView mark = (TextView) cell.getChildAt(1);
            int index = selected.indexOf(path);
            // Marks are hidden in single-pick mode.
            mark.setVisibility(max > 1 ? View.VISIBLE : View.GONE);
            mark.setText(index >= 0 ? String.valueOf(index + 1) : "");
            // A picked cell shows its number on solid blue; an unpicked cell shows an empty,
            // translucent black box.
            mark.setBackgroundColor(index >= 0 ? 0xFF1E88E5 : 0x66000000);
            return cell;
        }
    }
}
