/*
 * Shares one Random for picking whole numbers in an inclusive range.
 */
package info.velrenex.android.doran.util;

import java.util.Random;

public class Util {
	private static final Random _random=new Random();

	/***************************************************
	 * 乱数取得（min以上max以下）
	 ***************************************************/
	public static int getRandom(int max,int min){
		// max is the first argument: getRandom(5,1) adds 0 to 4 to 1, giving 1 to 5.
		return min+_random.nextInt(max-min+1);
	}
}
