// Stand-in for the Basic4Android runtime's CanvasWrapper: draws on a bitmap that becomes a view's background.
package anywheresoftware.b4a.objects.drawable;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.streams.File;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.io.InputStream;

public class CanvasWrapper {
    private View view;
    private Canvas canvas;

    /** A bitmap the size of the view (its set size, at least 1x1) with the old background painted on it. */
    public void Initialize(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int width = Math.max(1, lp != null && lp.width >= 0 ? lp.width : view.getWidth());
        int height = Math.max(1, lp != null && lp.height >= 0 ? lp.height : view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        Drawable old = view.getBackground();
        if (old != null) {
            old.setBounds(0, 0, width, height);
            old.draw(canvas);
        }
        view.setBackground(new android.graphics.drawable.BitmapDrawable(view.getResources(), bitmap));
        this.view = view;
    }

    public void DrawLine(float x1, float y1, float x2, float y2, int color, float strokeWidth) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawLine(x1, y1, x2, y2, paint);
        // This stub invalidates the view after each line, while the Basic4Android Canvas leaves
        // that to a later Invalidate call.
        view.invalidate();
    }

    /** Stand-in for the runtime's Bitmap wrapper. */
    public static class BitmapWrapper extends AbsObjectWrapper<Bitmap> {
        public void Initialize(String dir, String fileName) throws IOException {
            InputStream in = File.OpenInput(dir, fileName);
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null)
                    throw new IOException("Cannot decode " + fileName);
                setObject(bitmap);
            } finally {
                in.close();
            }
        }
    }
}
