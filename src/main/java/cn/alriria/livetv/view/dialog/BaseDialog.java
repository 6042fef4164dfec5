/*
 * Abstract dialog base that keeps the constructing context in a public field and turns off
 * cancelling on an outside touch. It leaves building the view to subclasses: onCreate runs the
 * platform setup first, then calls setupView.
 */
package cn.alriria.livetv.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import cn.alriria.livetv.R;

/**
 *  * Dialog基类
 *  
 */
public abstract class BaseDialog extends Dialog {

    public Context context;
    /**
     * Stays false, so both constructors disable closing by a touch outside the dialog.
     */
    private boolean cancelOnTouchOutside = false;

    public BaseDialog(Context context) {
        // Without a given theme, the dialog uses the dim dialog theme.
        super(context, R.style.LPDialogDimTheme);
        this.context = context;
        this.setCanceledOnTouchOutside(cancelOnTouchOutside);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.setCanceledOnTouchOutside(cancelOnTouchOutside);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupView();
    }

    /**
     * 通过子类实现
     */
    public abstract void setupView();

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
    }

}
