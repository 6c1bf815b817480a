// Stand-in for Android-PickerView's wheel (not served by Maven Central): the items of a WheelView.
package com.contrarywind.adapter;

public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);

    /** Index of the item equal to o, or -1. */
    int indexOf(Object o);
}
