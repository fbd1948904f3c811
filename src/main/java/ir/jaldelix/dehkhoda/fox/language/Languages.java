/*
 * Holds parallel per-language tables indexed by one shared position, so position n means the same
 * language in the code, display-name and flag-name arrays. Callers pass a position to get a
 * language code or load a flag image, and test a code against the persianOnly list.
 */
package ir.jaldelix.dehkhoda.fox.language;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public class Languages {

	private static String[] codes = new String[]{"fa","en","de","ru","ar","es","fr","zh-TW","pt","sv","th","ko","ja","tr"};
	private static String[] persianNames = new String[]{"\u0641\u0627\u0631\u0633\u06cc","\u0627\u0646\u06af\u0644\u06cc\u0633\u06cc","\u0622\u0644\u0645\u0627\u0646\u06cc","\u0631\u0648\u0633\u06cc","\u0639\u0631\u0628\u06cc","\u0627\u0633\u067e\u0627\u0646\u06cc\u0627\u06cc\u06cc","\u0641\u0631\u0627\u0646\u0633\u0648\u06cc","\u0686\u06cc\u0646\u06cc","\u067e\u0631\u062a\u063a\u0627\u0644\u06cc","\u0633\u0648\u0626\u062f\u06cc","\u062a\u0627\u06cc\u0644\u0646\u062f\u06cc","\u06a9\u0631\u0647 \u0627\u06cc","\u0698\u0627\u067e\u0646\u06cc","\u062a\u0631\u06a9\u06cc"};
	/**
	 * These entries also name the flag files under the assets folder flags; position 1, for
	 * example, loads flags/United-Kingdom.png.
	 */
	private static String[] englishNames = new String[]{"Iran","United-Kingdom","Germany","Russia","Saudi-Arabia","Spain","France","China","Portugal","Sweden","Thailand","South-Korea","Japan","Turkey"};
	private static String[] persianOnly = new String[]{"fa"};
	public static Drawable loadFlag(Context context,int position){
		Drawable drawable=null;
		try {
			// A missing or unreadable asset is caught and leaves the result null. A position
			// outside 0 to 13 throws ArrayIndexOutOfBoundsException, which this catch does not
			// stop.
			InputStream stream =context.getAssets().open("flags/"+englishNames[position]+".png");
			drawable =Drawable.createFromStream(stream,null);
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return drawable;
	}
	public static String getLanguageCode(int position){
		return codes[position];
	}

	public static boolean isNotPersian(String languageCode){
		for (int i=0;i<persianOnly.length;i++){
			// Returns false only for a code listed in persianOnly, which here means only fa.
			// contentEquals throws NullPointerException on a null code.
			if(persianOnly[i].contentEquals(languageCode))
				return false;
		}
		return true;
	}

	public static String[] getPersianNames(){
		return persianNames;
	}
}
