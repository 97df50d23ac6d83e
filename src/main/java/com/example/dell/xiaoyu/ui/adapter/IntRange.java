/*
 * Exposes the inclusive integer range start..end, 0..9 by default, as an Indexable of Integer
 * values.
 */
package com.example.dell.xiaoyu.ui.adapter;

public class IntRange implements Indexable {

    private int start = 0;
    private int end = 9;

    public IntRange() {
        this(0, 9);
    }

    public IntRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public Object get(int position) {
        // Position 2 of range 5..9 gives 7; a position outside 0..size()-1 gives 0 instead of
        // throwing.
        return position >= 0 && position < size() ? start + position : 0;
    }

    @Override
    public int size() {
        return end - start + 1;
    }

    @Override
    public int indexOf(Object item) {

        try {
            // Reverses get by subtracting start, with no range check; a null or non-Integer item
            // lands in the catch and gives -1.
            return ((Integer)item) - start;
        }catch(Exception e){
            return -1;
        }
    }
}
