/*
 * Contract GameView uses to deal, step, draw and feed touches to a game, and to ask whether it is
 * cleared.
 */
package info.velrenex.android.card.ten;

import android.graphics.Canvas;
import android.graphics.PointF;

public interface Game {
	public void init(int openNum);

	public void start(int openNum);

	public boolean isClear();

	public void execLoopEvent();

	public void draw(Canvas c);

	public void touch(PointF point);

	public void move(PointF point);

	public void release(PointF point);
}
