/*
 * A wheel picker built on NumberPicker that shows the text from an ArrayWheelAdapter, its value
 * being the selected index counted from 0. The constructor takes over the picker's own scroll and
 * value callbacks and passes each one on to lists of listeners. Callers therefore register through
 * addScrollingListener and addChangingListener, because setting NumberPicker listeners directly
 * would replace these.
 */
package com.cyrevo.kybs.view.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;

/**
 * 滚轮选择器，基于NumberPicker：滚动选择文字项，回调滚动和改变监听
 */
public class WheelView extends NumberPicker {

    private final ArrayList<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private final ArrayList<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Keeps the picker's inner edit field from taking focus, so no keyboard opens for it.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPicker view, int state) {
                // Only the change from idle to moving, and back to idle, is reported; a touch
                // scroll turning into a fling changes state without firing either callback.
                if (scrollState == SCROLL_STATE_IDLE && state != SCROLL_STATE_IDLE) {
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingStarted(WheelView.this);
                    }
                } else if (scrollState != SCROLL_STATE_IDLE && state == SCROLL_STATE_IDLE) {
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingFinished(WheelView.this);
                    }
                }
                scrollState = state;
            }
        });
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                for (OnWheelChangedListener listener : changingListeners) {
                    listener.onChanged(WheelView.this, oldVal, newVal);
                }
            }
        });
    }

    public void setViewAdapter(ArrayWheelAdapter adapter) {
        String[] items = adapter.getItems();
        // The old labels are cleared before the range changes, so the picker never pairs a larger
        // new range with the shorter old array.
        setDisplayedValues(null);
        setMinValue(0);
        // For example, 5 items give the range 0 to 4, and no items give 0 to 0, shown as one empty
        // label.
        setMaxValue(Math.max(0, items.length - 1));
        setDisplayedValues(items.length > 0 ? items : new String[] { "" });
    }

    public int getCurrentItem() {
        return getValue();
    }

    /** NumberPicker always shows three rows; the wheel is made count rows high */
    public void setVisibleItems(int count) {
        getLayoutParams().height = (int) (count * 24 * getResources().getDisplayMetrics().density);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }
}
