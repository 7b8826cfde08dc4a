/*
 * A full-screen view that draws the line of a swipe from its start badge to its end badge, in
 * screen pixels.
 */
package app.touch.main.tools.autoclick.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class LineView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int startX, startY, endX, endY;

    public LineView(Context context) {
        super(context);
        paint.setColor(Color.rgb(0x15, 0x65, 0xC0));
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    public void setStart(int x, int y) {
        startX = x;
        startY = y;
        invalidate();
    }

    public void setEnd(int x, int y) {
        endX = x;
        endY = y;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawLine(startX, startY, endX, endY, paint);
    }
}
