/*
 * An RxAppCompatActivity whose window root is a SlidingMenu created in onCreate. Its
 * setContentView overrides put the subclass's layout into the menu's content frame, and
 * setBehindContentView fills the menu frame. Subclasses must call super.onCreate before setting
 * any content, because the menu is null until then.
 */
package com.eldero.android.product.widget.slidingMenu.app;

import android.os.Bundle;
import android.view.View;

import com.eldero.android.product.widget.slidingMenu.SlidingMenu;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

/**
 * Activity whose content view sits above a SlidingMenu; setBehindContentView sets the menu.
 */
public class SlidingFragmentActivity extends RxAppCompatActivity {
    private SlidingMenu slidingMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        slidingMenu = new SlidingMenu(this);
        // super is required here, since this class's own setContentView would try to put the menu
        // inside itself.
        super.setContentView(slidingMenu);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated against the menu without attaching, so the layout root's params are read as
        // FrameLayout params before setContent adds it.
        setContentView(getLayoutInflater().inflate(layoutResID, slidingMenu, false));
    }

    @Override
    public void setContentView(View view) {
        slidingMenu.setContent(view);
    }

    public void setBehindContentView(int layoutResID) {
        slidingMenu.setMenu(getLayoutInflater().inflate(layoutResID, slidingMenu, false));
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    public void toggle() {
        slidingMenu.toggle();
    }

    public void showContent() {
        slidingMenu.showContent();
    }

    public void showMenu() {
        slidingMenu.showMenu();
    }
}
