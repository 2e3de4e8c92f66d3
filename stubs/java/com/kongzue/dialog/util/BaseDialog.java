// Stand-in for kongzue DialogV3's BaseDialog: keeps the list of dialogs showing and reports their life cycle.
package com.kongzue.dialog.util;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDialog {

    private static final List<BaseDialog> showing = new ArrayList<>();

    /** Dialogs showing; ones gone without a dismiss (their activity ended) are dropped first. */
    public static int getSize() {
        for (BaseDialog d : new ArrayList<>(showing)) if (!d.isShowing()) showing.remove(d);
        return showing.size();
    }

    public static void unload() {
        for (BaseDialog d : new ArrayList<>(showing)) d.doDismiss();
        showing.clear();
    }

    public abstract void doDismiss();

    protected abstract boolean isShowing();

    protected void created() {
        if (DialogSettings.dialogLifeCycleListener != null) DialogSettings.dialogLifeCycleListener.onCreate(this);
    }

    protected void shown() {
        showing.add(this);
        if (DialogSettings.dialogLifeCycleListener != null) DialogSettings.dialogLifeCycleListener.onShow(this);
    }

    protected void dismissed() {
        if (showing.remove(this) && DialogSettings.dialogLifeCycleListener != null) {
            DialogSettings.dialogLifeCycleListener.onDismiss(this);
        }
    }
}
