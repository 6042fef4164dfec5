/*
 * Hook that supplies the view placed inside a dialog's content area.
 */
package cn.alriria.livetv.view.dialog;

import android.view.View;

/**
 *  * dialog内容View
 *  
 */
public interface ContentProvider {
    View getContentView();
}
