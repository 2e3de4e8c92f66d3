// Stand-in for kongzue DialogV3's OnDialogButtonClickListener: return false to close the dialog, true to keep it.
package com.kongzue.dialog.interfaces;

import android.view.View;

import com.kongzue.dialog.util.BaseDialog;

public interface OnDialogButtonClickListener {
    boolean onClick(BaseDialog baseDialog, View v);
}
