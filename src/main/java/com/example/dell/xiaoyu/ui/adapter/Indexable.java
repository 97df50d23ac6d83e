/*
 * Read-only indexed access: size, position-to-item lookup, and the reverse item-to-position
 * lookup.
 */
package com.example.dell.xiaoyu.ui.adapter;

public interface Indexable<T> {
    int size();
    int indexOf(T item);
    T get(int position);
}
