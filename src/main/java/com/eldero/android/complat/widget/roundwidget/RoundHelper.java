/*
 * The radius is half the height, so a view 48 px tall gets 24 px corners. A GradientDrawable is
 * mutated first, so drawables that share its state keep their own corners. A ColorDrawable is
 * swapped for a new gradient of the same colour. Any other background is left unchanged.
 */
package com.eldero.android.complat.widget.roundwidget;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/** Turns a view's solid background into one with fully rounded ends. */
final class RoundHelper {
    static void round(View view, int height) {
        Drawable bg = view.getBackground();
        GradientDrawable round;
        if (bg instanceof GradientDrawable) {
            round = (GradientDrawable) bg.mutate();
        } else if (bg instanceof ColorDrawable) {
            round = new GradientDrawable();
            round.setColor(((ColorDrawable) bg).getColor());
            view.setBackground(round);
        } else {
            return;
        }
        round.setCornerRadius(height / 2f);
    }
}
