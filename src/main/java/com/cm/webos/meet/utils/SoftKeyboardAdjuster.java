/*
 * Listens for every global layout of the activity's root content view and sets that view's height
 * to the window's visible height. It caches the last height so that layouts with an unchanged
 * height do nothing.
 */
package com.cm.webos.meet.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 全屏时窗口不会因软键盘而调整大小：让内容的高度跟随窗口的可见区域
 */
public class SoftKeyboardAdjuster {
    private final View content;
    private int lastHeight;

    public SoftKeyboardAdjuster(Activity activity) {
        ViewGroup frame = activity.findViewById(android.R.id.content);
        // Needs setContentView to have run first, since the first child of the content frame must
        // exist.
        content = frame.getChildAt(0);
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustHeight();
            }
        });
    }

    private void adjustHeight() {
        Rect visible = new Rect();
        content.getWindowVisibleDisplayFrame(visible);
        int height = visible.height();
        // requestLayout triggers another global layout, so equal heights are skipped to stop a
        // loop. A visible frame going from 1920 to 1000 when the keyboard opens sets the height to
        // 1000.
        if (height != lastHeight) {
            lastHeight = height;
            content.getLayoutParams().height = height;
            content.requestLayout();
        }
    }
}
