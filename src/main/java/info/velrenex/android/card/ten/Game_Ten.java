/*
 * Runs a "make ten" solitaire on a 52-card deck. Cards are dealt from a shuffled pile into a grid
 * of slots, and the player clears either a pair whose one-based values add to 10 or four same-suit
 * cards with zero-based number 9 or more, after which the cleared slots are refilled from the
 * pile. A state field drives the flow: start() lays out positions and deals (OPEN),
 * execLoopEvent() advances cards until they arrive (PLAY), touch() builds the selection and enters
 * DELETE, and after 20 ticks the emptied slots are refilled and OPEN repeats. draw() renders
 * according to the current state, and CLEAR is reached once the pile and every slot are empty.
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
import info.velrenex.android.doran.util.Util;
import info.velrenex.android.doran.util.UtilDraw;

import java.util.ArrayList;
import java.util.List;

public class Game_Ten implements Game {
	private final int NONE=0;	// 待機
	private final int PLAY=1;	// プレイ
	private final int OPEN=2;	// オープン
	private final int DELETE=3;	// デリート
	private final int CLEAR=5;	// クリア
	private final int CARD_NUM=52;	// カード総数
	private final int CARD_MOVE=6;	// カード移動速度

	/**
	 * Holds one of the constants above; start() sets OPEN, and every later transition happens in
	 * execLoopEvent(), openAll() or setDelete().
	 */
	private int _state=NONE;				// 状態フラグ

	private ImageApp _image=null;

	/**
	 * The face-down pile; its last element is the top card that openCard() deals next.
	 */
	private List<Card> _card=new ArrayList<Card>(CARD_NUM);	// カード

	/**
	 * One entry per grid slot; null marks a slot left empty because the pile ran out.
	 */
	private Card[] _open=null;							// オープン

	/**
	 * Slot indices in tap order; the card in the first entry decides which clearing rule applies.
	 */
	private List<Integer> _select=new ArrayList<Integer>();

	private float _cardWidth=0;
	private float _cardHeight=0;
	private RectF[] _cardPoint=null;
	private RectF _closePoint=null;
	private float _cardGap=0;
	/**
	 * Ticks spent in DELETE; it reaches 20 before the refill, and draw() divides it by 4 to pick
	 * the delete frame, giving frames 0 to 4.
	 */
	private int _deleteCount=0;

	/**
	 * The card size is read from the front bitmap, and all slot and pile geometry in getPoint() is
	 * built from it.
	 */
	public Game_Ten(ImageApp image){
		_image=image;

		Bitmap bmp=_image.getImg_Card_Front();
		_cardWidth=bmp.getWidth();
		_cardHeight=bmp.getHeight();
	}

	private void getPoint(int openNum) {
		float screenWidth=_image.getScreenWidth();
		float screenHeight=_image.getScreenHeightAdSize();

		// Five cards span the width with 2 gaps at each edge and 4 between them, so the spare
		// width is split into 8 gaps.
		_cardGap=(screenWidth-_cardWidth*5)/8;
		float cardPointX=_cardGap*2;
		// Centres a block of five rows with four gaps between them vertically.
		float cardPointY=(screenHeight-(_cardHeight*5+_cardGap*4))/2;
		_cardPoint=new RectF[openNum];

		for(int i=0;i<_cardPoint.length;i++){
			_cardPoint[i]=new RectF(cardPointX,cardPointY,cardPointX+_cardWidth,cardPointY+_cardHeight);

			cardPointX+=_cardWidth+_cardGap;

			// Every fifth card wraps to the left edge of the next row.
			if((i+1)%5==0){
				cardPointX=_cardGap*2;
				cardPointY+=_cardHeight+_cardGap;
			}

			// After the slot at openNum-4 is placed, the next slot moves one extra column right,
			// leaving a hole in that row.
			if(i==openNum-4){
				cardPointX+=_cardWidth+_cardGap;
			}
		}

		// Puts the pile in the rightmost column, two gaps below the row the loop ended on.
		cardPointX=screenWidth-(_cardWidth+_cardGap*2);
		cardPointY+=_cardHeight+_cardGap*2;
		_closePoint=new RectF(cardPointX,cardPointY,cardPointX+_cardWidth,cardPointY+_cardHeight);
	}

	/*-------------------------------------------------
	 * カードシャッフル
	 *-------------------------------------------------*/
	private void Shuffle(int openNum){
		_card.clear();

		List<Integer> card=new ArrayList<Integer>(CARD_NUM);

		int number=0;
		int type=0;
		int num;		// カードナンバー
		// カード生成
		for(int i=0;i<CARD_NUM;i++){
			if(i%13==0){
				type++;
			}

			// 数値上位4bit + 種別下位4bit
			num=((number%13)<<4&0xf0)+type;

			card.add(num);

			number++;
		}

		// シャッフル
		// Picks a random remaining card each pass and removes it, so each of the 52 codes becomes
		// exactly one Card.
		while(card.size()>0){
			// ランダム値を取得
			int rand=Util.getRandom(card.size()-1, 0);

			// ランダム番目のカード
			type=card.get(rand);

			// 数値を設定
			num=(type>>4)&0xf;

			// 種別を設定
			type&=0xf;

			// 手中山に加える
			Card c=new Card(_image,type,num);
			// New cards start hidden at the pile so they animate out from it; this needs
			// _closePoint, which getPoint() must already have set.
			c.setPoint(new PointF(_closePoint.left,_closePoint.top));
			c.setDisplay(false);
			_card.add(c);

			// リストから削除
			card.remove(rand);
		}

		// 手中山を生成後、オープン用配列を初期化
		_open=new Card[openNum];
		for(int i=0;i<_open.length;i++){
			_open[i]=null;
		}

		// オープンにカードを配列にセット
		for(int i=0;i<_open.length;i++){
			openCard(i);
		}
	}

	/***************************************************
	 * 初期化
	 ***************************************************/
	public void init(int openNum){
		// Rebuilds _cardPoint and _closePoint for openNum slots; Shuffle() reads both, so this
		// must run first.
		getPoint(openNum);

		_state=NONE;				// 状態フラグ

		_card.clear();
		_select.clear();

		_deleteCount=0;
	}

	public void start(int openNum){
		init(openNum);

		// カードシャッフル
		Shuffle(openNum);

		// OPEN waits for the dealt cards to finish moving before play is allowed.
		_state=OPEN;
	}

	public boolean isClear(){
		if(_state==CLEAR){
			return true;
		}

		return false;
	}

	/***************************************************
	 * メインループイベント
	 ***************************************************/
	public void execLoopEvent(){
		int i;
		switch(_state){
		case NONE:
			break;
		case PLAY:
			break;
		case OPEN:
			// _select is cleared only here, once the refilled cards have landed, so draw() can
			// keep painting them on top while they move.
			if(isOpen()){
				_select.clear();
				_state=PLAY;
			}
			break;
		case DELETE:
			_deleteCount++;
			if(_deleteCount>=20){
				_deleteCount=0;

				// 選択位置に新しいカードを出す
				for(i=0;i<_select.size();i++){
					openCard(_select.get(i));
				}

				_state=OPEN;
				// The game is cleared only when the pile is empty and no slot still holds a card.
				if(_card.size()<=0){
					boolean ret=false;
					for(i=0;i<_open.length;i++){
						if(_open[i]!=null){
							ret=true;
							break;
						}
					}
					if(!ret){
						_state=CLEAR;
					}
				}
			}
			break;
		case CLEAR:
			break;
		default:
			break;
		}
	}

	/*-----------------------------------------
	 * 引数：場に出す配列ナンバー 
	 *-----------------------------------------*/
	private void openCard(int num){
		// With an empty pile the slot becomes null and stays empty for the rest of the game.
		if(_card.size()>0){
			// 手中山の最後のカードを取得
			Card card=_card.get(_card.size()-1);
			// カードのオープン処理
			float openCardX=_cardPoint[num].left;
			float openCardY=_cardPoint[num].top;
			// Sets the slot as the target with speed CARD_MOVE; the actual motion happens in
			// isOpen() through move().
			card.setAfterPoint(new PointF(openCardX,openCardY),CARD_MOVE);
			card.setFront(true);

			// 場にセット
			_open[num]=card;
			// 手持ち山から削除
			_card.remove(_card.size()-1);
		}
		else{
			_open[num]=null;
		}
	}

	/*-----------------------------------------
	 * カードオープン
	 *-----------------------------------------*/
	private boolean isOpen() {
		for(int i=0;i<_open.length;i++){
			if(_open[i]!=null){
				_open[i].setDisplay(true);
				_open[i].setSelectable(true);
				// Returns at the first card whose move() is false, so cards after it are not
				// stepped in that tick.
				if(!_open[i].move()){
					return false;
				}
			}
		}

		return true;
	}

	private void openAll() {
		for(int i=0;i<_open.length;i++){
			if(_open[i]!=null){
				_open[i].setDisplay(true);
				_open[i].setSelectable(true);
				// A tap during OPEN jumps every card straight to its slot and enters PLAY at once.
				_open[i].moveEnd();
			}
		}

		_select.clear();

		_state=PLAY;
	}

	/***************************************************
	 * 描画イベント
	 ***************************************************/
	public void draw(Canvas c){
		// 山札表示
		if(_state==NONE||_card.size()>0){
			Bitmap bmp=_image.getImg_Card_Front();
			c.drawBitmap(bmp, _closePoint.left, _closePoint.top,null);
		}

		int i;
		switch(_state){
		case PLAY:
			for(i=0;i<_open.length;i++){
				if(_open[i]!=null){
					_open[i].draw(c);
				}
			}

			drawText(c,_card.size());
			break;
		case OPEN:
			// Starts from the pile size and adds each unselected slot card whose isMove() is
			// false, so the shown count changes as cards are dealt.
			int cardNum=_card.size();

			for(i=0;i<_open.length;i++){
				if(_open[i]!=null&&_select.indexOf(i)<0){
					_open[i].draw(c);

					if(!_open[i].isMove()){
						cardNum++;
					}
				}
			}
			// Selected slots are drawn last so refilled cards appear above the others.
			for(i=0;i<_select.size();i++){
				int cardId=_select.get(i);

				if(_open[cardId]!=null){
					_open[cardId].draw(c);
				}
			}

			drawText(c,cardNum);
			break;
		case DELETE:
			for(i=0;i<_open.length;i++){
				if(_open[i]!=null){
					_open[i].draw(c);
				}
			}

			float pointX=0;
			for(i=0;i<_select.size();i++){
				int cardId=_select.get(i);
				RectF cardPoint=_cardPoint[cardId];

				Bitmap bmp=_image.getImg_Card_Delete(_deleteCount/4);
				// Centres the delete bitmap horizontally over the slot, which may be wider or
				// narrower than the card.
				pointX=cardPoint.left-(bmp.getWidth()-(cardPoint.right-cardPoint.left))/2.0f;

				c.drawBitmap(bmp, pointX, cardPoint.top, null);

			}

			drawText(c, _card.size());
			break;
		default:
			break;
		}

	}

	/*------------------------------------------
	 * 文字描画
	 *------------------------------------------*/
	private void drawText(Canvas c,int closeNum){
		// Nothing is drawn for zero, so an empty pile shows no count.
		if(closeNum>0){
			Paint paint=new Paint();
			paint.setColor(Color.BLUE);
			paint.setStyle(Paint.Style.STROKE);
			paint.setTextSize(38);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			UtilDraw.drawText(c, String.valueOf(closeNum), paint, _closePoint, Gravity.CENTER);
		}
	}

	/***************************************************
	 * タッチダウンイベント
	 ***************************************************/
	public void touch(PointF point){
		int i;

		if(_state==OPEN){
			openAll();
		}
		else if(_state==PLAY){
			for(i=0;i<_cardPoint.length;i++){
				if(UtilDraw.inRect(_cardPoint[i],point)){
					// 場にカードがあるか
					if(_open[i]!=null){
						// カード選択されているか
						if(_select.size()>0){
							boolean isFind=false;
							for(int j=0;j<_select.size();j++){
								// すでに選択されているか
								if(i==_select.get(j)){
									_open[i].setSelect(false);
									_select.remove(j);
									isFind=true;
									break;
								}
							}
							if(!isFind){
								int selectNum=_open[_select.get(0)].getNumber();
								// A first card with zero-based number 9 or more starts the
								// four-card same-suit rule; any lower number starts the pair rule.
								if(selectNum>=9){
									// 同じ種別か
									if(_open[_select.get(0)].getType()==_open[i].getType()){
										if(_open[i].getNumber()>=9){
											_open[i].setSelect(true);												
											_select.add(i);
											// The fourth matching card triggers the delete.
											if(_select.size()>=4){
												setDelete();
											}
										}
										else{
											// A lower card of the same suit breaks the set, so the
											// old selection is dropped and this card starts a new
											// one.
											clearOpenCard();
	
											// カードを選択
											_open[i].setSelect(true);												
											_select.add(i);
										}
									}
									else{
										clearOpenCard();
	
										// カードを選択
										_open[i].setSelect(true);												
										_select.add(i);
									}
								}
								else{
									// 2枚の合計が10か（数値は0始まり）
									if(((selectNum+1)+(_open[i].getNumber()+1))==10){
										_open[i].setSelect(true);												
										_select.add(i);
										setDelete();
									}
									else{
										clearOpenCard();

										// カードを選択
										_open[i].setSelect(true);												
										_select.add(i);
									}
								}
							}
						}
						else{	// 未選択時
							_open[i].setSelect(true);												
							_select.add(i);
						}
					}
					break;
				}
			}
		}
	}

	/*--------------------------------------------
	 * デリートモード
	 *--------------------------------------------*/
	private void setDelete(){
		// Hides the matched cards so that only the delete animation shows over their slots until
		// they are refilled.
		for(int i=0;i<_select.size();i++){
			// ステージカード非表示
			_open[_select.get(i)].setDisplay(false);
		}
		// モード変更
		_state=DELETE;
	}

	/*--------------------------------------------
	 * 選択カードクリア
	 *--------------------------------------------*/
	private void clearOpenCard() {
		// Unmarks every selected card before emptying the list so that no highlight is left
		// behind.
		for(int j=0;j<_select.size();j++){
			_open[_select.get(j)].setSelect(false);
		}
		_select.clear();
	}

	public void move(PointF point) {
	}

	public void release(PointF point) {
	}

}
