// Stand-in for kongzue DialogV3's DialogSettings: global dialog settings set by DialogUtils.
package com.kongzue.dialog.util;

import com.kongzue.dialog.interfaces.DialogLifeCycleListener;

public class DialogSettings {

    public enum STYLE { STYLE_IOS, STYLE_MATERIAL, STYLE_KONGZUE }

    public enum THEME { LIGHT, DARK }

    public static boolean isUseBlur;
    /**
     * MessageDialog here ignores style and theme and draws a plain AlertDialog.
     */
    public static STYLE style = STYLE.STYLE_MATERIAL;
    public static THEME theme = THEME.LIGHT;
    public static THEME tipTheme = THEME.LIGHT;
    public static boolean cancelable = true;
    public static boolean cancelableTipDialog = true;
    public static boolean DEBUGMODE;
    public static String defaultCancelButtonText;
    public static DialogLifeCycleListener dialogLifeCycleListener;
}
