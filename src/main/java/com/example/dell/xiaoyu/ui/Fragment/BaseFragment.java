/*
 * Tracks whether the fragment is shown to the user and calls onFragmentVisibleChange on each
 * change. It merges two sources: setUserVisibleHint, which can arrive before the view exists, and
 * onViewCreated, which reports a fragment that is already visible when its view is made.
 */
package com.example.dell.xiaoyu.ui.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

/**
 * Fragment that notifies subclasses when its visibility to the user changes.
 */
public abstract class BaseFragment extends Fragment {
    protected View rootView;
    private boolean isFragmentVisible;
    private boolean hasLoaded;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.v("碎片0","setUserVisibleHint() -> isVisibleToUser: " + isVisibleToUser);

        // Hints that arrive before onViewCreated stores the view are ignored, and onViewCreated
        // reports the first visible state instead.
        if(rootView == null) {
            return;
        }

        // After a hint with a view, onViewCreated no longer fires its own first-visible call.
        hasLoaded = true;

        if (isVisibleToUser) {
            onFragmentVisibleChange(true);
            isFragmentVisible = true;
            return;
        }

        // Hidden is reported only after a visible report, so a false hint on a never-shown
        // fragment fires nothing.
        if (isFragmentVisible) {
            onFragmentVisibleChange(false);
            isFragmentVisible = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resetFlags();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        if (!hasLoaded && getUserVisibleHint()) {
            onFragmentVisibleChange(true);
            isFragmentVisible = true;
        }
    }

    /**
     * Resets the visibility flags.
     */
    private void resetFlags() {
        hasLoaded = false;
        isFragmentVisible = false;
    }

    /**
     * Called when the fragment becomes visible or hidden to the user.
     */
    protected void onFragmentVisibleChange(boolean isVisible) {
        Log.v("碎片","onFragmentVisibleChange -> isVisible: " + isVisible);
    }
}
