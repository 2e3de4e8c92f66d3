/*
 * Sets global defaults for the dialog library before any dialog is shown: iOS style, light themes,
 * cancelable dialogs and tips, debug mode, and a Chinese cancel label.
 */
package net.nordazo.tourism.utils;

import com.kongzue.dialog.interfaces.DialogLifeCycleListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;

public class DialogUtils {

    public static void init(){
        DialogSettings.isUseBlur = false;
        DialogSettings.style = DialogSettings.STYLE.STYLE_IOS;
        DialogSettings.theme = DialogSettings.THEME.LIGHT;
        DialogSettings.tipTheme = DialogSettings.THEME.LIGHT;
        DialogSettings.cancelable = true;
        DialogSettings.cancelableTipDialog = true;
        DialogSettings.DEBUGMODE = true;
        DialogSettings.defaultCancelButtonText = "取消";

        DialogSettings.dialogLifeCycleListener = new DialogLifeCycleListener() {
            @Override
            public void onCreate(BaseDialog dialog) {

            }

            @Override
            public void onShow(BaseDialog dialog) {
                // When a newly shown dialog makes the count of dialogs greater than one, that new
                // dialog is dismissed at once, so an already open dialog keeps the screen.
                if (BaseDialog.getSize() > 1) {
                    dialog.doDismiss();
                }
            }

            @Override
            public void onDismiss(BaseDialog dialog) {

            }
        };
    }

}
