/*
 * Keeps one shared stack of opened pages, each entry pairing an activity with the url it was
 * pushed with. push adds an entry on top. remove drops entries once their activity is destroyed.
 * The pop methods take entries off the top and finish their activities. The instance is created
 * lazily on first getInstance call.
 */
package com.eldero.android.weexlib.navigator;

import android.app.Activity;

import java.util.Stack;

/**
 * Process-wide record of open pages with their urls, newest on top. Entries exist only for pages
 * that called push, until the page is destroyed.
 */
public class PageStack {

    private Stack<StackEntry> history = new Stack<StackEntry>();

    private static PageStack instance = null;

    private PageStack() {
    }

    public static PageStack getInstance() {
        if (instance == null) {
            instance = new PageStack();
        }
        return instance;
    }

    /**
     * Stack.pop throws EmptyStackException when nothing is recorded. The entry leaves the stack
     * before finish, so a later remove for that activity finds nothing.
     */
    public void popTop() {
        history.pop().getActivity().finish();
    }

    public void popUntil(String pageUrl) {
        // Stops at the first entry from the top whose url contains pageUrl and leaves it open.
        // With [home.js, list.js, detail.js] and "list", only detail.js is finished. With no
        // match, every page is finished.
        while (history.size() > 0 && !history.peek().getUrl().contains(pageUrl)) {
            popTop();
        }
    }

    public void popToRoot() {
        // peek throws EmptyStackException on an empty stack. When the top url contains the fixed
        // bundle path, only that page closes; otherwise every entry is finished.
        String topUrl = history.peek().getUrl();
        if (topUrl != null && topUrl.contains("dist/views/login/index.js")) {
            popTop();
        } else {
            while (history.size() > 0) {
                popTop();
            }
        }
    }

    public void push(Activity activity, String pageUrl) {
        StackEntry entry = new StackEntry();
        entry.setActivity(activity);
        entry.setUrl(pageUrl);
        history.add(entry);
    }

    public void remove(Activity activity) {
        // Matches by reference and drops every entry for that activity.
        history.removeIf(entry -> entry.getActivity() == activity);
    }

    private static class StackEntry {

        private Activity activity;
        private String url;

        public Activity getActivity() {
            return activity;
        }

        public String getUrl() {
            return url;
        }

        public void setActivity(Activity activity) {
            this.activity = activity;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
