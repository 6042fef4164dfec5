/*
 * Callback that receives the dialog and the view clicked inside it.
 */
package cn.alriria.livetv.view.dialog;

import android.view.View;

/**
 *  * Dialog中的UI事件监听
 *  
 */
public interface OnDialogClickListener {

   public void onClick(BaseDialog dialog, View v);
}
