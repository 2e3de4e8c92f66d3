/*
 * Launches HomeActivity under Robolectric with native graphics and waits until tv_weather has
 * text. It then prints every visible, non-empty text in the window, indented by depth, and renders
 * the whole decor view at 1080×1920 into target/start.png.
 */
package net.nordazo.tourism;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.nordazo.tourism.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The README's start: the launcher activity under Robolectric, against the API server stand-in. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {

    @Test
    public void start() throws Exception {
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View root = a.getWindow().getDecorView();
        await(() -> ((TextView) root.findViewById(R.id.tv_weather)).length() > 0);
        // A one-second pause after the weather text appears, so later loading can change the
        // screen before it is read.
        Thread.sleep(1000);
        await(() -> true);
        print(root, "");
        // EXACTLY specs fix the screenshot at 1080×1920 whatever size the window had. Layout must
        // follow measure and come before draw, or the views draw with stale bounds.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // The quality argument has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to target/start.png");
    }

    private static void print(View v, String indent) {
        // A hidden or gone view returns before its children are visited, so no text inside a
        // hidden container is printed.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).length() > 0) {
            System.out.println(indent + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // Each level adds one space to the indent, so a text two containers deep prints
                // after two spaces.
                print(((ViewGroup) v).getChildAt(i), indent + " ");
            }
        }
    }
}
