/*
 * Models one playing card that a game positions, animates and paints. It holds a suit index 1 to 4
 * and a rank index 0 to 12. setAfterPoint gives it a target, and each move call steps toward that
 * target until moveEnd snaps it there. The display, front and select flags are set from outside
 * and read by draw.
 */
package info.velrenex.android.card.ten;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.Gravity;

import info.velrenex.android.doran.ImageApp;
import info.velrenex.android.doran.util.UtilDraw;

public class Card {
	private static final String[] NUMBER={"A","2","3","4","5","6","7","8","9","10","J","Q","K"};
	/**
	 * Index 0 is empty so a suit value of 1 to 4 picks its symbol directly; a type of 0 prints
	 * nothing.
	 */
	private static final String[] TYPE={"","\u2660","\u2665","\u2666","\u2663"};	// 種別1..4

	private ImageApp _image=null;
	private int _type=0;		// 種別
	private int _number=0;		// 数値（0始まり）

	private PointF _point=new PointF();		// 現在位置
	private PointF _afterPoint=null;		// 移動先
	private int _moveCount=0;				// 残り移動回数

	private boolean _isDisplay=false;
	private boolean _isFront=false;
	private boolean _isSelectable=false;
	private boolean _isSelect=false;

	public Card(ImageApp image,int type,int number){
		_image=image;
		_type=type;
		_number=number;
	}

	public int getType(){
		return _type;
	}

	public int getNumber(){
		return _number;
	}

	public void setPoint(PointF point){
		_point.set(point);
	}

	/*-----------------------------------------
	 * 移動先を設定（speed回のmoveで到着）
	 *-----------------------------------------*/
	public void setAfterPoint(PointF point,int speed){
		// Keeps the caller's PointF object itself, so changing that object later also moves the
		// target.
		_afterPoint=point;
		_moveCount=speed;
	}

	/*-----------------------------------------
	 * 移動処理（到着済みならtrue）
	 *-----------------------------------------*/
	public boolean move(){
		if(_moveCount>0){
			// Each step covers 1/_moveCount of the distance still left, so the card lands exactly
			// on the last step: from (0,0) to (60,30) with speed 3 it passes (20,10), (40,20),
			// then (60,30).
			_point.offset((_afterPoint.x-_point.x)/_moveCount,(_afterPoint.y-_point.y)/_moveCount);
			_moveCount--;
			if(_moveCount==0){
				moveEnd();
			}
		}

		// Also true when no target was ever set, since the count starts at 0.
		return isMove();
	}

	public boolean isMove(){
		return _moveCount==0;
	}

	public void moveEnd(){
		_point.set(_afterPoint);
		_moveCount=0;
	}

	public void setDisplay(boolean isDisplay){
		_isDisplay=isDisplay;
	}

	public void setFront(boolean isFront){
		_isFront=isFront;
	}

	public void setSelectable(boolean isSelectable){
		_isSelectable=isSelectable;
	}

	public void setSelect(boolean isSelect){
		_isSelect=isSelect;
	}

	/***************************************************
	 * 描画イベント
	 ***************************************************/
	public void draw(Canvas c){
		if(!_isDisplay){
			return;
		}

		Bitmap bmp=_image.getImg_Card_Front();
		c.drawBitmap(bmp,_point.x,_point.y,null);

		float width=bmp.getWidth();
		float height=bmp.getHeight();
		if(_isFront){
			Paint paint=new Paint();
			// Suits 2 and 3 are painted red, 1 and 4 black.
			paint.setColor(_type==2||_type==3?Color.RED:Color.BLACK);
			paint.setTextSize(width*0.4f);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			// The rank is centred in the top half of the card and the suit symbol in the bottom
			// half, both over the shared card bitmap.
			UtilDraw.drawText(c,NUMBER[_number],paint,new RectF(_point.x,_point.y,_point.x+width,_point.y+height/2),Gravity.CENTER);
			UtilDraw.drawText(c,TYPE[_type],paint,new RectF(_point.x,_point.y+height/2,_point.x+width,_point.y+height),Gravity.CENTER);
		}

		// 選択中は枠を表示
		if(_isSelect){
			Paint paint=new Paint();
			paint.setColor(Color.rgb(255,140,0));
			paint.setStyle(Paint.Style.STROKE);
			// The frame's stroke is a tenth of the card width.
			paint.setStrokeWidth(width/10);
			c.drawRect(_point.x,_point.y,_point.x+width,_point.y+height,paint);
		}
	}
}
