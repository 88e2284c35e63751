package info.velrenex.android.card.ten;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Plays Ten as the app joins it: MainActivity shows GameView, which deals and runs Game_Ten.
 * Cards are found, and placed for a test, through Game_Ten's private _open, _card and _state.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
	/**
	 * These must match the values Game_Ten keeps in _state.
	 */
	private static final int PLAY=1, OPEN=2, DELETE=3, CLEAR=5;
	/**
	 * The colour of Card's selection frame.
	 */
	private static final int SELECT_MARK=Color.rgb(255,140,0);

	private GameView _view;
	private Game_Ten _game;

	@Before
	public void setUp() throws Exception {
		// Frames take no time, so that the clock moves only with the game loop's ticks.
		ShadowChoreographer.setFrameDelay(Duration.ZERO);
		MainActivity activity=Robolectric.buildActivity(MainActivity.class).setup().get();
		// Lays the view out; GameView deals and runs the loop's first tick.
		shadowOf(getMainLooper()).idle();
		_view=(GameView)((ViewGroup)activity.findViewById(android.R.id.content)).getChildAt(0);
		_game=(Game_Ten)field(_view,"_game");
	}

	private static Object field(Object owner,String name) throws Exception {
		Field f=owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	private Card[] open() throws Exception {
		return (Card[])field(_game,"_open");
	}

	@SuppressWarnings("unchecked")
	private List<Card> deck() throws Exception {
		return (List<Card>)field(_game,"_card");
	}

	private int state() throws Exception {
		return (Integer)field(_game,"_state");
	}

	private void tick(int count){
		// One tick is GameView's 30 ms LOOP_TIME.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(30L*count));
	}

	private void touch(float x,float y){
		// Only DOWN is sent, which is all that selecting needs.
		_view.dispatchTouchEvent(MotionEvent.obtain(0,0,MotionEvent.ACTION_DOWN,x,y,0));
	}

	private RectF slot(int slot) throws Exception {
		return ((RectF[])field(_game,"_cardPoint"))[slot];
	}

	private void touch(int slot) throws Exception {
		touch(slot(slot).centerX(),slot(slot).centerY());
	}

	/** Puts the card of that type and number in each slot in turn, then snaps the deal into place. */
	private void play(int... typeNumber) throws Exception {
		Card[] open=open();
		List<Card> deck=deck();
		for(int slot=0;slot<typeNumber.length/2;slot++){
			// Searches the table, then the deck. Requested cards must differ, or a repeat would be
			// taken back out of its earlier slot.
			for(int i=0;i<open.length+deck.size();i++){
				Card card=i<open.length?open[i]:deck.get(i-open.length);
				if(card.getType()==typeNumber[slot*2]&&card.getNumber()==typeNumber[slot*2+1]){
					// Swaps places with the slot's card, in the deck or on the table.
					if(i<open.length){
						open[i]=open[slot];
					}
					else{
						deck.set(i-open.length,open[slot]);
					}
					open[slot]=card;
					break;
				}
			}
		}
		for(int slot=0;slot<open.length;slot++){
			// One move left, so the deal can finish at once.
			open[slot].setAfterPoint(new PointF(slot(slot).left,slot(slot).top),1);
		}
		// A touch during the deal places every card and starts play.
		touch(0,0);
		assertEquals(PLAY,state());
	}

	private Bitmap screen(){
		Bitmap bmp=Bitmap.createBitmap(_view.getWidth(),_view.getHeight(),Bitmap.Config.ARGB_8888);
		_view.draw(new Canvas(bmp));
		return bmp;
	}

	/** The colour shown just inside the slot's top left corner. */
	private int corner(int slot) throws Exception {
		// Sampled 4 px inside the corner so the point lies on the card, not the table.
		return screen().getPixel((int)slot(slot).left+4,(int)slot(slot).top+4);
	}

	/**
	 * Scans the whole screen for that exact colour.
	 */
	private boolean shows(int color){
		Bitmap bmp=screen();
		for(int x=0;x<bmp.getWidth();x++){
			for(int y=0;y<bmp.getHeight();y++){
				if(bmp.getPixel(x,y)==color){
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void startDealsThirteenCardsThatFlyInOneAfterAnother() throws Exception {
		assertEquals(OPEN,state());
		assertEquals(13,open().length);
		assertEquals(39,deck().size());

		// Each card takes CARD_MOVE (6) moves and the next starts as it lands: 6+12*5 ticks.
		tick(64);
		assertEquals(OPEN,state());
		assertFalse(open()[12].isMove());
		tick(1);
		assertEquals(PLAY,state());
		// The last dealt card now shows at its slot.
		assertEquals(Color.WHITE,corner(12));
	}

	@Test
	public void touchDuringTheDealPutsEveryCardInPlace() throws Exception {
		tick(1);
		touch(0,0);
		assertEquals(PLAY,state());
		for(Card card:open()){
			assertTrue(card.isMove());
		}
	}

	@Test
	public void touchSelectsUnselectsAndReplacesTheSelection() throws Exception {
		play(1,0, 1,1, 1,8, 1,7);	// A, 2, 9, 8
		Card[] before=open().clone();

		touch(0);
		assertTrue(shows(SELECT_MARK));
		touch(0);	// A unselected: A and 9 would make ten
		assertFalse(shows(SELECT_MARK));
		touch(2);
		assertEquals(PLAY,state());
		touch(1);	// 9 and 2 make eleven: 2 replaces 9
		touch(3);	// 2 and 8 make ten
		assertEquals(DELETE,state());
		tick(20);
		assertSame(before[0],open()[0]);
		assertSame(before[2],open()[2]);
		assertNotSame(before[1],open()[1]);
		assertNotSame(before[3],open()[3]);
	}

	@Test
	public void pairMakingTenIsRemovedAndRefilledFromTheDeck() throws Exception {
		play(2,0, 3,8);	// A and 9
		Card[] before=open().clone();
		Card next=deck().get(deck().size()-1);

		touch(0);
		touch(1);
		assertEquals(DELETE,state());
		// The removal takes 20 ticks; one before the end it is still running.
		tick(19);
		assertEquals(DELETE,state());
		assertNotEquals(Color.WHITE,corner(0));	// the removed card is hidden
		assertTrue(shows(Color.rgb(156,39,176)));	// the delete animation's last frame
		tick(1);
		assertEquals(OPEN,state());
		// The refill is taken from the end of the deck.
		assertSame(next,open()[0]);
		// 39 less the two replacements.
		assertEquals(37,deck().size());
		for(int i=2;i<13;i++){
			assertSame(before[i],open()[i]);
		}
	}

	@Test
	public void fourTenToKingOfOneSuitAreRemovedTogether() throws Exception {
		play(1,9, 1,10, 1,11, 1,12, 2,10);	// 10, J, Q, K of one suit and J of another
		Card[] before=open().clone();

		touch(0);
		touch(4);	// another suit replaces the 10
		touch(1);	// and the J replaces that
		touch(2);
		touch(3);
		assertEquals(PLAY,state());
		touch(0);
		assertEquals(DELETE,state());
		tick(20);
		for(int i=0;i<4;i++){
			assertNotSame(before[i],open()[i]);
		}
		assertSame(before[4],open()[4]);
		// 39 less the four replacements.
		assertEquals(35,deck().size());
	}

	@Test
	public void removingTheLastCardsClearsAndATouchDealsAgain() throws Exception {
		play(1,4, 2,4);	// 5 and 5
		// With no deck and no other cards, removing the pair leaves the table empty.
		deck().clear();
		for(int i=2;i<13;i++){
			open()[i]=null;
		}

		touch(0);
		touch(1);
		tick(20);
		assertEquals(CLEAR,state());
		assertTrue(shows(Color.YELLOW));

		touch(0,0);
		assertEquals(OPEN,state());
		// A fresh deal of 52 less 13 on the table.
		assertEquals(39,deck().size());
	}

	@Test
	public void dealHoldsAllFiftyTwoCardsOnceEach() throws Exception {
		List<Card> all=new ArrayList<Card>(deck());
		all.addAll(Arrays.asList(open()));
		Set<Integer> cards=new HashSet<Integer>();
		for(Card card:all){
			assertTrue(card.getType()>=1&&card.getType()<=4&&card.getNumber()>=0&&card.getNumber()<=12);
			// number is below 16, so each suit and number gives a distinct key.
			cards.add(card.getType()*16+card.getNumber());
		}
		assertEquals(52,cards.size());
	}

	@Test
	public void cardMovesToItsTargetInSpeedMoves(){
		// No image is needed, since move does not draw.
		Card card=new Card(null,1,0);
		card.setPoint(new PointF(0,0));
		assertTrue(card.move());	// no move left
		// Three moves go to (20,10), (40,20), then (60,30).
		card.setAfterPoint(new PointF(60,30),3);
		assertFalse(card.isMove());
		assertFalse(card.move());
		assertFalse(card.move());
		assertTrue(card.move());
		assertTrue(card.isMove());
		assertTrue(card.move());
	}
}
