package com.example.dell.xiaoyu.ui.other;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.example.dell.xiaoyu.R;

/**
 * Shows the agreement text in a scrolling area with an agree and a disagree button.
 * The dialog can only be left through one of the two buttons.
 */
public class ProtocolDialog extends Dialog {

    public ProtocolDialog(Context context, String text, String agreeText, String disagreeText) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_protocol);
        setCancelable(false);
        ((TextView) findViewById(R.id.protocol_text)).setText(text);
        TextView agreeButton = (TextView) findViewById(R.id.protocol_agree);
        TextView disagreeButton = (TextView) findViewById(R.id.protocol_disagree);
        agreeButton.setText(agreeText);
        disagreeButton.setText(disagreeText);
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAgree();
            }
        });
        disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDisagree();
            }
        });
    }

    public void onAgree() {
        dismiss();
    }

    public void onDisagree() {
        cancel();
    }
}
