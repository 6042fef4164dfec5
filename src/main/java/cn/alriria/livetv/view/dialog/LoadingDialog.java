/*
 * Small progress dialog on a transparent window that shows a message, by default the loading
 * string. setMessage can change the text at any time. The message field holds the text until the
 * layout exists, and onCreate applies it.
 */
package cn.alriria.livetv.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.TextView;

import cn.alriria.livetv.R;

/**
 *  * 加载中dialog
 *  
 */
public class LoadingDialog extends Dialog {

    private String message;
    private TextView messageView;

    public LoadingDialog(Context context) {
        super(context);
        // Loaded here so onCreate has text to show, even if setMessage is never called.
        message = context.getString(R.string.loading);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the window background so only the inflated layout shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_progress_layout);
        messageView = findViewById(R.id.textView);
        messageView.setText(message);
    }

    /**
     * 设置loadingdialog中的文案，未显示时显示dialog
     */
    public void setMessage(String msg) {
        // Any exception from the lookup, the text update or show is printed and swallowed, so the
        // caller gets no failure signal.
        try {
            // A null or empty message falls back to the loading string.
            if (msg == null || msg.length() == 0) {
                msg = getContext().getString(R.string.loading);
            }
            if (!msg.equals(message)) {
                message = msg;
                // messageView is null before onCreate. The stored message is applied when the
                // layout is inflated.
                if (messageView != null) {
                    messageView.setText(message);
                }
            }
            // Calling this while the dialog is hidden also shows it.
            if (!isShowing()) {
                show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
