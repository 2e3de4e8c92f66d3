// Stand-in for hjq ToastUtils: app-wide toasts whose text view has the id R.id.toast_main_text_view_id.
package com.hjq.toast;

import android.app.Application;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

public final class ToastUtils {

    private static Application app;

    public static void init(Application application) {
        app = application;
    }

    /**
     * Shows on the calling thread; hjq's library posts toasts to the main thread.
     */
    public static void show(CharSequence text) {
        if (text == null) return;
        Toast toast = Toast.makeText(app, text, Toast.LENGTH_SHORT);
        TextView view = new TextView(app);
        view.setId(R.id.toast_main_text_view_id);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xCC000000);
        view.setPadding(30, 20, 30, 20);
        toast.setView(view);
        toast.show();
    }
}
