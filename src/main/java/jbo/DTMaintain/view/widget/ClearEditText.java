/*
 * Puts a clear icon in the right compound drawable slot. onTextChanged and onFocusChanged both
 * work out whether the icon shows, and onTouchEvent treats a release over the icon as a clear. The
 * icon is loaded on first use and then cached. The left, top and bottom drawables are kept
 * whenever the right one changes.
 */
package jbo.DTMaintain.view.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有焦点且有文字时右侧显示清除图标，点它清空
 */
public class ClearEditText extends EditText {

    private Drawable clearDrawable;

    public ClearEditText(Context context) {
        super(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private Drawable getClearDrawable() {
        if (clearDrawable == null) {
            clearDrawable = getContext().getResources().getDrawable(android.R.drawable.ic_delete);
            // Bounds must be set here because setCompoundDrawables uses the drawable's own bounds
            // as they are.
            clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        }
        return clearDrawable;
    }

    private void updateClearIcon() {
        Drawable[] drawables = getCompoundDrawables();
        // The icon shows only while the field has focus and holds text, so emptying the field or
        // leaving it hides the icon.
        boolean show = hasFocus() && length() > 0;
        setCompoundDrawables(drawables[0], drawables[1], show ? getClearDrawable() : null, drawables[3]);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable right = getCompoundDrawables()[2];
        // The hit area is the strip that ends at the right padding and is as wide as the icon,
        // over the full height. With width 500, right padding 20 and an icon 40 wide, it starts at
        // x 440.
        if (right != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
            // setText calls onTextChanged, which hides the icon again.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
