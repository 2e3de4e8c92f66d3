// Stand-in for kongzue DialogV3's MessageDialog: an Android AlertDialog with title, message, ok/cancel and an optional custom view.
package com.kongzue.dialog.v3;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;

public class MessageDialog extends BaseDialog {

    private AlertDialog dialog;
    private FrameLayout custom;
    private OnDialogButtonClickListener okListener, cancelListener;

    public static MessageDialog show(Context context, String title, String message, String okText) {
        return show(context, title, message, okText, null);
    }

    /**
     * Accepts any Context and shows a plain AlertDialog at once. DialogV3's MessageDialog takes an
     * AppCompatActivity and draws its own styled layout.
     */
    public static MessageDialog show(Context context, String title, String message, String okText, String cancelText) {
        MessageDialog m = new MessageDialog();
        m.custom = new FrameLayout(context);
        AlertDialog.Builder b = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setView(m.custom).setCancelable(DialogSettings.cancelable).setPositiveButton(okText, null);
        if (cancelText != null) b.setNegativeButton(cancelText, null);
        m.dialog = b.create();
        m.dialog.setOnDismissListener(d -> m.dismissed());
        m.created();
        m.dialog.show();
        m.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> m.click(m.okListener, v));
        m.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> m.click(m.cancelListener, v));
        m.shown();
        return m;
    }

    private void click(OnDialogButtonClickListener listener, View v) {
        if (listener == null || !listener.onClick(this, v)) doDismiss();
    }

    public MessageDialog setOnOkButtonClickListener(OnDialogButtonClickListener listener) {
        okListener = listener;
        return this;
    }

    public MessageDialog setOnCancelButtonClickListener(OnDialogButtonClickListener listener) {
        cancelListener = listener;
        return this;
    }

    public MessageDialog setCustomView(View view) {
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        custom.removeAllViews();
        custom.addView(view);
        return this;
    }

    @Override
    protected boolean isShowing() {
        Activity a = dialog.getOwnerActivity();
        return dialog.isShowing() && (a == null || !a.isFinishing() && !a.isDestroyed());
    }

    @Override
    public void doDismiss() {
        dismissed();
        dialog.dismiss();
    }
}
