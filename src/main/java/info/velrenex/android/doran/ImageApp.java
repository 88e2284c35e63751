/*
 * Decodes the card face bitmap and the delete animation frames once, and keeps the game screen
 * size for callers. The bitmaps are decoded as stored and are not scaled to that size.
 */
package info.velrenex.android.doran;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import info.velrenex.android.card.ten.R;

public class ImageApp {
	private Bitmap _cardFront=null;
	private Bitmap[] _cardDelete=null;

	private int _screenWidth=0;
	private int _screenHeight=0;

	/***************************************************
	 * 画像読み込み（画面サイズはゲーム画面のもの）
	 ***************************************************/
	public ImageApp(Resources res,int screenWidth,int screenHeight){
		_screenWidth=screenWidth;
		_screenHeight=screenHeight;

		_cardFront=BitmapFactory.decodeResource(res,R.drawable.card_front);

		// Five delete frames, so getImg_Card_Delete accepts frame 0 to 4; any other index throws
		// ArrayIndexOutOfBoundsException.
		int[] delete={R.drawable.card_delete0,R.drawable.card_delete1,R.drawable.card_delete2,R.drawable.card_delete3,R.drawable.card_delete4};
		_cardDelete=new Bitmap[delete.length];
		for(int i=0;i<delete.length;i++){
			_cardDelete[i]=BitmapFactory.decodeResource(res,delete[i]);
		}
	}

	public Bitmap getImg_Card_Front(){
		return _cardFront;
	}

	public Bitmap getImg_Card_Delete(int frame){
		return _cardDelete[frame];
	}

	public int getScreenWidth(){
		return _screenWidth;
	}

	// 広告は無いので、ゲーム画面の高さそのまま
	public int getScreenHeightAdSize(){
		return _screenHeight;
	}
}
