/*
 * Bottom-anchored dialog that slides its content in on show and out on dismiss. BottomSheetBuilder
 * assembles it from a title, a list of string options and a cancel button. The builder inflates
 * the layout through setContentView, which records the view both animations run on. show starts
 * the enter animation once the window is up. dismiss runs the exit animation and closes the window
 * only when that animation ends, while the animating flag makes further dismiss calls return
 * during the exit.
 */
package com.eldero.android.product.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldero.android.complat.base.BaseAdapter2;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.complat.widget.roundwidget.JmRoundButton;
import com.eldero.android.complat.widget.roundwidget.JmRoundTextView;
import com.eldero.android.product.R;

import java.util.Arrays;

public class BottomSheetDialog extends Dialog {
    /**
     * True only while the exit animation runs; dismiss checks it so repeated taps do not start a
     * second exit.
     */
    private boolean animating = false;
    /**
     * The view animated on show and dismiss, recorded by each setContentView override; while it is
     * null both animation methods return at once.
     */
    private View contentView;

    private BottomSheetDialog(@NonNull Context context) {
        this(context, R.style.BottomSheet);
    }

    private BottomSheetDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Slides the content down by its own height while fading it out over 200 ms, then closes the
     * underlying Dialog.
     */
    private void animateDismiss() {
        if (contentView == null) return;

        Animation translateAnimation =
                new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
        Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.setDuration(200);
        // fillAfter holds the content at the hidden end state so it does not snap back into place
        // before the window closes.
        animationSet.setFillAfter(true);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
                // The real close is posted to the view's queue and calls Dialog.dismiss directly,
                // because this class's dismiss would start another animation; any exception from
                // closing is printed and dropped.
                contentView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            BottomSheetDialog.super.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        contentView.startAnimation(animationSet);
    }

    /**
     * Mirror of the exit: slides up from one content-height below into place while fading in over
     * 200 ms.
     */
    private void animateShow() {
        if (contentView == null) return;

        Animation translateAnimation =
                new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f);
        Animation alphaAnimation = new AlphaAnimation(0f, 1f);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.setDuration(200);
        animationSet.setFillAfter(true);
        contentView.startAnimation(animationSet);
    }


    @Override
    public void dismiss() {
        // Every close path, including the builder's cancel and item handlers, comes through here
        // and so goes through the exit animation.
        if (animating) return;
        animateDismiss();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Full-width window pinned to the bottom centre; outside touches are set not to close it.
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            window.setAttributes(attributes);
        }
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating here, instead of passing the id to the superclass, keeps a reference to the
        // root view for the animations.
        View contentView = LayoutInflater.from(getContext()).inflate(layoutResID, null);
        this.contentView = contentView;
        super.setContentView(contentView);
    }

    @Override
    public void show() {
        // The window has to be shown before its content can animate, so super.show runs first.
        super.show();
        animateShow();
    }

    @Override
    public void setContentView(@NonNull View view, ViewGroup.LayoutParams params) {
        this.contentView = view;
        super.setContentView(view, params);
    }

    @Override
    public void setContentView(@NonNull View view) {
        this.contentView = view;
        super.setContentView(view);
    }

    /**
     * Collects the items and listeners and builds a configured dialog; setItems must be called
     * before create, since Arrays.asList needs a non-null array.
     */
    public static class BottomSheetBuilder {
        private Context context;
        private BottomSheetItemListener itemListener;
        private BottomSheetCancelListener cancelListener;
        private CharSequence title;
        private String[] items;

        public interface BottomSheetItemListener {
            void onItemSelected(String item, int position);
        }

        public interface BottomSheetCancelListener {
            void onCancel();
        }


        public BottomSheetBuilder(android.content.Context context) {
            this.context = context;
        }

        /**
         * When the title is empty, the title and divider are hidden and the adapter gets rounded
         * set to true, so the list's first row draws its own top corners.
         */
        public BottomSheetDialog create() {
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
            bottomSheetDialog.setContentView(R.layout.jm_bottom_sheet_dialog);
            JmRoundTextView titleTv = bottomSheetDialog.findViewById(R.id.dialog_tilte_tv);
            JmRoundButton cancelBtn = bottomSheetDialog.findViewById(R.id.dialog_cancel_btn);
            RecyclerView recyclerView = bottomSheetDialog.findViewById(R.id.dialog_list_rv);
            View lineView = bottomSheetDialog.findViewById(R.id.dialog_line_view);
            titleTv.setVisibility(StringUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            lineView.setVisibility(StringUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            titleTv.setText(title);
            // Cancel and item clicks both call the listener first and then dismiss, so callbacks
            // run before the exit animation starts.
            cancelBtn.setOnClickListener(v -> onCancelClick(bottomSheetDialog, v));
            recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            BaseAdapter2<String> adapter = new BottomSheetAdapter(Arrays.asList(items), StringUtils.isEmpty(title));
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener((bean, position) -> onItemClick(bottomSheetDialog, bean, position));
            return bottomSheetDialog;
        }

        private void onCancelClick(BottomSheetDialog dialog, View view) {
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
            dialog.dismiss();
        }

        private void onItemClick(BottomSheetDialog dialog, String bean, int position) {
            if (itemListener != null) {
                itemListener.onItemSelected(bean, position);
            }
            dialog.dismiss();
        }

        public BottomSheetBuilder setItems(String[] items) {
            this.items = items;
            return this;
        }

        public BottomSheetBuilder setItemListener(BottomSheetItemListener itemListener) {
            this.itemListener = itemListener;
            return this;
        }

        public BottomSheetBuilder setCancelListener(BottomSheetCancelListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }
    }
}
