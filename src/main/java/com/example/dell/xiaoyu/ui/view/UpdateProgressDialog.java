/*
 * Dialog showing a title, a progress bar and a matching percent label, starting at 0%; callers
 * push new values through updateProgress.
 */
package com.example.dell.xiaoyu.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.dell.xiaoyu.R;

/**
 * Shows the progress of a firmware update in percent.
 */
public class UpdateProgressDialog extends Dialog {

    private TextView titleText;
    private ProgressBar progressBar;
    private TextView progressText;

    public UpdateProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_update_progress);
        titleText = (TextView) findViewById(R.id.update_progress_title);
        progressBar = (ProgressBar) findViewById(R.id.update_progress_bar);
        progressText = (TextView) findViewById(R.id.update_progress_text);
        updateProgress(0);
    }

    /**
     * Overridden because the window title is disabled; the text goes to the layout's own title
     * view instead.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    /**
     * Sets the bar and the label together so they never disagree; 42 shows as "42%".
     */
    public void updateProgress(int progress) {
        progressBar.setProgress(progress);
        progressText.setText(progress + "%");
    }
}
