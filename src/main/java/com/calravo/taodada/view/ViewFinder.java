/*
 * Wraps a view or a window behind one lookup interface so findView works the same on either; an
 * activity is searched through its window.
 */
package com.calravo.taodada.view;

import android.app.Activity;
import android.view.View;
import android.view.Window;

public class ViewFinder {
    private final ViewFinderSource finder;

    public ViewFinder(View view) {
        finder = new ViewDelegate(view);
    }

    public ViewFinder(Window window) {
        finder = new WindowDelegate(window);
    }

    public ViewFinder(Activity activity) {
        this(activity.getWindow());
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int id) {
        // The cast is unchecked: asking for the wrong view type fails with ClassCastException
        // where the result is assigned, and an id that is not found returns null.
        return (V) finder.findViewById(id);
    }

    private static class WindowDelegate implements ViewFinderSource {
        private final Window window;

        WindowDelegate(Window window) {
            this.window = window;
        }

        @Override
        public View findViewById(int id) {
            return window.findViewById(id);
        }
    }

    private static class ViewDelegate implements ViewFinderSource {
        private final View view;

        ViewDelegate(View view) {
            this.view = view;
        }

        @Override
        public View findViewById(int id) {
            return view.findViewById(id);
        }
    }

    private interface ViewFinderSource {
        View findViewById(int id);
    }
}
