/*
 * A TextView on a white background that draws a black rectangle outline with a stroke width of 10.
 * The box is inset from the left and right edges by a margin, and the text is padded to sit just
 * inside its left side.
 */
package br.com.calnolio.payment.domain.pin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class CustomTextView extends TextView {

    private Paint paint = new Paint();

    private int margin = 0;

    public CustomTextView(Context context, int margin) {
        super(context);
        // The margin is stored before init() runs because init() reads it for the left padding.
        // The other constructors leave it at 0.
        this.margin = margin;
        init();
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(Stroke);

        setPadding(margin + 10, 0, 0, 0);
        setBackgroundColor(Color.WHITE);
    }

    private final static float Stroke = 10;

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The box runs from margin to width minus margin over the full height. For example, width
        // 300 and margin 20 put the side edges at x=20 and x=280.
        int x = getWidth() - margin;
        int y = getHeight();

        canvas.drawLine(margin, 0, x, 0, paint);
        canvas.drawLine(x, 0, x, y, paint);
        canvas.drawLine(margin, y, x, y, paint);
        canvas.drawLine(margin, 0, margin, y, paint);
    }

}
