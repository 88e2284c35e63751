/*
 * Helpers for drawing text aligned inside a rectangle and for testing whether a point lies in one.
 */
package info.velrenex.android.doran.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;

public class UtilDraw {
	/***************************************************
	 * 文字描画（gravityは android.view.Gravity の値）
	 ***************************************************/
	public static void drawText(Canvas c,String text,Paint paint,RectF rect,int gravity){
		Paint.FontMetrics metrics=paint.getFontMetrics();
		Rect container=new Rect();
		rect.round(container);
		Rect place=new Rect();
		// Measures the text as a box of its width by its ascent-to-descent height; Gravity.apply
		// places that box inside the rounded rectangle.
		Gravity.apply(gravity,(int)paint.measureText(text),(int)(metrics.descent-metrics.ascent),container,place);
		// drawText expects the baseline, so the negative ascent is subtracted from the box top to
		// lower the baseline by the text's height above it.
		c.drawText(text,place.left,place.top-metrics.ascent,paint);
	}

	/***************************************************
	 * 矩形内判定
	 ***************************************************/
	public static boolean inRect(RectF rect,PointF point){
		return rect.contains(point.x,point.y);
	}
}
