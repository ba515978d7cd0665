package com.calnevio.abroad.cn;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

/**
 * Shows a title and an (HTML) text with 取消 and 同意 buttons. 取消 closes it; 同意 calls ok(),
 * which a caller overrides to act on the consent.
 */
public class CancelOrOkDialog extends Dialog {

    private final String mContent;
    private final String mTitle;

    public CancelOrOkDialog(Context context, String content, String title) {
        super(context);
        mContent = content;
        mTitle = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cancel_ok);
        ((TextView) findViewById(R.id.tv_title)).setText(mTitle);
        ((TextView) findViewById(R.id.tv_content)).setText(Html.fromHtml(mContent == null ? "" : mContent));
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ok();
            }
        });
    }

    public void ok() {
    }
}
