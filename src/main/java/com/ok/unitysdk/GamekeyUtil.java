/*
 * Splits a dash-separated game key into integers and tells the channel from the second field by
 * matching it against the EChannel codes, e.g. "7-5-3" gives {7, 5, 3} and 5 is vivo. setGamekey
 * must run first with at least two numeric parts, or the is* checks fail on a null array or
 * missing index.
 */
package com.ok.unitysdk;

public class GamekeyUtil {
	private static int[] mChannelInfos;
	private static String mGamekey;

	public static void setGamekey(String gamekey) {
		mGamekey = gamekey;
		String[] token = mGamekey.split("-");
		mChannelInfos = new int[token.length];
		for (int i = 0; i < token.length; i++) {
			// A non-decimal part throws NumberFormatException, leaving mGamekey set but the array
			// partly filled.
			mChannelInfos[i] = Integer.parseInt(token[i], 10);
		}
	}

	public static String getGamekey() {
		return mGamekey;
	}

	public static boolean isVivo() {
		return EChannel.vivo.getValue() == mChannelInfos[1];
	}

	public static boolean isOppo() {
		return EChannel.oppo.getValue() == mChannelInfos[1];
	}

	public static boolean isXiaoMi() {
		return EChannel.xiaomi.getValue() == mChannelInfos[1];
	}
	
	public enum EChannel {
		h5(0),
		wx(1),
		qq(2),
		tt(3),
		vivo(5),
		oppo(6),
		nosdk_ios(100),
		ios(101),
		appstore(199),
		nosdk_android(200),
		android(201),
		pknow_a(202),
		a3839(203),
		yfay_a(204),
		yyb(205),
		gp(299),
		pangle(301),
		a233(302),
		momoyu(303),
		taptap(304),
		huawei(305),
		xiaomi(306);
		
		private final int value;
		private EChannel(int value)
		{
			this.value = value;
		}
		
		public int getValue()
		{
			return value;
		}
	}
}
