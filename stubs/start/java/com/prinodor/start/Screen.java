// Part of the launchers that play the host's part: prints what a started activity's screen shows
// and saves it as a PNG, and lists the requests the stand-in server saw.
package com.prinodor.start;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

final class Screen {
    private Screen() {
    }

    /** Prints the activity's view tree (every TextView and Button with its text), the dialog and toast on top. */
    static void print(Activity activity) {
        System.out.println("== screen of " + activity.getClass().getName() + " ==");
        int shown = walk(activity.getWindow().getDecorView(), 1);
        if (shown == 0) {
            System.out.println("  (no text on the screen)");
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  dialog:");
            walk(dialog.getWindow().getDecorView(), 2);
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static int walk(View view, int depth) {
        int shown = 0;
        if (view.getVisibility() != View.VISIBLE) {
            return 0;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            System.out.println(indent(depth) + view.getClass().getSimpleName() + ": " + text);
            shown++;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                shown += walk(group.getChildAt(i), depth + 1);
            }
        }
        return shown;
    }

    private static String indent(int depth) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            sb.append("  ");
        }
        return sb.toString();
    }

    /** Draws the activity's window into a PNG at path (Robolectric's native graphics render it). */
    static void screenshot(Activity activity, String path) throws IOException {
        View root = activity.getWindow().getDecorView();
        int w = root.getWidth();
        int h = root.getHeight();
        if (w == 0 || h == 0) {
            w = activity.getResources().getDisplayMetrics().widthPixels;
            h = activity.getResources().getDisplayMetrics().heightPixels;
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath() + " (" + w + "x" + h + ")");
    }

    static void requests(StubServer server) {
        System.out.println("== requests the stand-in server saw ==");
        for (String path : server.paths()) {
            System.out.println("  " + path);
        }
    }
}
