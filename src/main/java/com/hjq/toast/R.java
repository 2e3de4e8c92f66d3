package com.hjq.toast;

/**
 * 系统生成的R类
 */
public final class R {

    public static final class style {
        public static final int ToastAnimation = 0x7f0b015f;
    }

    public static final class id {
        public static final int toast_main_text_view_id = 0x7f100037;
    }
}
