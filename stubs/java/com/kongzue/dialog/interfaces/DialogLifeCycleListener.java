// Stand-in for kongzue DialogV3's DialogLifeCycleListener: told when a dialog is created, shown and dismissed.
package com.kongzue.dialog.interfaces;

import com.kongzue.dialog.util.BaseDialog;

public interface DialogLifeCycleListener {
    void onCreate(BaseDialog dialog);

    void onShow(BaseDialog dialog);

    void onDismiss(BaseDialog dialog);
}
