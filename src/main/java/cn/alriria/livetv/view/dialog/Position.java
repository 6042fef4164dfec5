/*
 * Where the dialog sits on screen: top, bottom or centre.
 */
package cn.alriria.livetv.view.dialog;

/**
 *  * Dialog在窗口中显示的位置
 *  
 */
public enum Position {
    TOP, BOTTOM, CENTER;
}
