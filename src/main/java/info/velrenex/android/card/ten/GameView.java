/*
 * Hosts the game. Once the view knows its size, it loads the images, starts a Game_Ten with 13
 * open cards and runs a loop on the view's thread. Each pass of the loop calls execLoopEvent,
 * redraws and reschedules itself 30 ms later. Touches are passed on as touch, move and release,
 * except a down touch after a clear, which deals a new game.
 */
package info.velrenex.android.card.ten;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import info.velrenex.android.doran.ImageApp;
import info.velrenex.android.doran.util.UtilDraw;

public class GameView extends View implements Runnable {
	private final int OPEN_NUM=13;		// 場に出すカード枚数
	private final int LOOP_TIME=30;		// ループ間隔（ミリ秒）
	private final int TABLE_COLOR=Color.rgb(0,100,40);	// テーブル色

	private Game _game=null;

	public GameView(Context context){
		super(context);
	}

	/***************************************************
	 * 画面サイズ確定時にゲーム開始
	 ***************************************************/
	@Override
	protected void onSizeChanged(int w,int h,int oldw,int oldh){
		_game=new Game_Ten(new ImageApp(getResources(),w,h));
		_game.start(OPEN_NUM);

		// Drops any pending loop run so that a further size change does not start a second loop
		// alongside the first.
		removeCallbacks(this);
		post(this);
	}

	/***************************************************
	 * メインループ
	 ***************************************************/
	public void run(){
		_game.execLoopEvent();
		invalidate();

		postDelayed(this,LOOP_TIME);
	}

	@Override
	protected void onDraw(Canvas c){
		c.drawColor(TABLE_COLOR);
		// Before the first size change there is no game yet, so only the table colour is drawn.
		if(_game==null){
			return;
		}

		_game.draw(c);

		if(_game.isClear()){
			Paint paint=new Paint();
			paint.setColor(Color.YELLOW);
			paint.setTextSize(getWidth()/8);
			paint.setAntiAlias(true);
			UtilDraw.drawText(c,getContext().getString(R.string.clear),paint,new RectF(0,0,getWidth(),getHeight()),Gravity.CENTER);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event){
		PointF point=new PointF(event.getX(),event.getY());

		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			// クリア後のタッチで新しいゲーム
			if(_game.isClear()){
				_game.start(OPEN_NUM);
			}
			else{
				_game.touch(point);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			_game.move(point);
			break;
		case MotionEvent.ACTION_UP:
			_game.release(point);
			break;
		default:
			break;
		}

		return true;
	}
}
