/*
 * Groups static helpers: store links chosen by which store signed the running package, a
 * package-name check, a forced large screen size, integer preferences in the default
 * SharedPreferences, one-at-a-time sound playback and restarting a view animation. Every store
 * link calls isGoogleStore, which reads the package signature on each call, and then appends a
 * package name to one of two URL prefixes. Sound playback keeps one static MediaPlayer that
 * PlaySoundResource creates lazily and onDestroy releases, so the host should call onDestroy when
 * it is done with sound. The preference, sound and signature helpers catch and print exceptions
 * rather than throwing.
 */
package com.TordeVan.SimplyLibrary;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class SimplyUtilities {
	private static final String TAG = "SimplyUtilities";
	/**
	 * Value returned and stored for an integer preference that has no entry yet when the caller
	 * passes no default.
	 */
	private static final int DEFAULT_VALUE = 0;

	// Google Play signature
	private static final int GOOGLE_PLAY_SIGNATURE = 282993855; 

	/**
	 * Single player shared by every PlaySoundResource call, so starting a new sound cuts off one
	 * still playing; null until the first play and again after onDestroy.
	 */
	private static MediaPlayer mMediaPlayer = null;
	
	/**
	 * Each link is one of these two prefixes followed by a package name, with the prefix picked by
	 * isGoogleStore.
	 */
	private static String GoogleMarketURL = "market://details?id=";
	private static String AmazonMarketURL = "http://www.amazon.com/gp/mas/dl/android?p=";

	/**
	 * Package names of the other apps, each appended to a store prefix by its matching link method
	 * below.
	 */
	private static String SimplyChineseAppName = "com.TordeVan.SimplyChineseLite";
	private static String SimplyChineseMemoryAppName = "com.TordeVan.ChineseMemoryGame";
	private static String SimplyMusicAppName = "com.TordeVan.SimplyMusicMemory";
	private static String SimplySummerAppName = "com.TordeVan.SimplySummerMemory";
	private static String SimplySeaworldTotsFullAppName = "com.TordeVan.SimplySeaLifeFull";
	private static String SimplySeaworldTotsLiteAppName = "com.TordeVan.SimplySeaworldTotsLite";
	private static String SimplyColorsLiteAppName = "com.TordeVan.SimplyColorsLite";
	private static String SimplyColorsFullAppName = "com.TordeVan.SimplyColorsFull";
	private static String SimplySeqFullAppName = "com.TordeVan.SimplySeqFull";
	private static String SimplySeqLiteAppName = "com.TordeVan.SimplySeqLite";
	private static String SimplyFracFullAppName = "com.TordeVan.SimplyFracFull";
    private static String SimplyFracLiteAppName = "com.TordeVan.SimplyFracLite";
    private static String SimplyNumbersFullAppName = "com.TordeVan.SimplyNumFull";
    private static String SimplyNumbersLiteAppName = "com.TordeVan.SimplyNumLite";
    private static String SimplyFrac2FullAppName = "com.TordeVan.SimplyFrac2Full";
    private static String SimplyFrac2LiteAppName = "com.TordeVan.SimplyFrac2Lite";
    private static String SimplyFrac3FullAppName = "com.TordeVan.SimplyFrac3Full";
    private static String SimplyFrac3LiteAppName = "com.TordeVan.SimplyFrac3Lite";
    private static String SimplyGeoFullAppName = "com.TordeVan.SimplyGeoFull";
    private static String SimplyGeoLiteAppName = "com.TordeVan.SimplyGeoLite";
    private static String SimplyFBFullAppName = "com.TordeVan.SimplyFBingoFull";
    private static String SimplyFBLiteAppName = "com.TordeVan.SimplyFBingoLite";
    
	/**
	 * Link to this app's own store page; a package whose signature check fails or does not match
	 * gets the second prefix.
	 */
	public static String getThisAppLink(Context context) {
		String packageName = context.getPackageName();
		
		if (isGoogleStore(context) == true) {
			return GoogleMarketURL + packageName;
		} else {
			return AmazonMarketURL + packageName;
		}

	}
	
	/**
	 * The first branch returns a publisher search; the second reuses this app's own page with a
	 * showAll=1 parameter added.
	 */
	public static String getSimplyAppsLink(Context context) {
		String packageName = context.getPackageName();

		if (isGoogleStore(context) == true) {
			return "market://search?q=pub:Simply LearningAid";
		} else {
			return AmazonMarketURL + packageName + "&showAll=1";
		}
	}
	
	/**
	 * This method and the ones after it follow one pattern: a fixed package name after whichever
	 * prefix isGoogleStore selects, so each call repeats the signature lookup.
	 */
	public static String getSimplyChineseAppLink (Context context) {
		if (isGoogleStore(context)) {
			return GoogleMarketURL + SimplyChineseAppName;
		} else {
			return AmazonMarketURL + SimplyChineseAppName;
		}
	}

	public static String getSimplySummerAppLink (Context context) {
		if (isGoogleStore(context)) {
			return GoogleMarketURL + SimplySummerAppName;
		} else {
			return AmazonMarketURL + SimplySummerAppName;
		}
	}

	public static String getSimplyChineseMemoryAppLink (Context context) {
		if (isGoogleStore(context)) {
			return GoogleMarketURL + SimplyChineseMemoryAppName;
		} else {
			return AmazonMarketURL + SimplyChineseMemoryAppName;
		}
	}

	public static String getSimplyMusicMemoryAppLink (Context context) {
		if (isGoogleStore(context)) {
			return GoogleMarketURL + SimplyMusicAppName;
		} else {
			return AmazonMarketURL + SimplyMusicAppName;
		}
	}	

	public static String getSimplySeaworldTotsFullAppLink (Context context) {
		if (isGoogleStore(context)) {
			return GoogleMarketURL + SimplySeaworldTotsFullAppName;
		} else {
			return AmazonMarketURL + SimplySeaworldTotsFullAppName;
		}		
	}

	public static String getSimplySeaworldTotsLiteAppLink (Context context) {
		if (isGoogleStore(context)) {
			return GoogleMarketURL + SimplySeaworldTotsLiteAppName;
		} else {
			return AmazonMarketURL + SimplySeaworldTotsLiteAppName;
		}		
	}

	public static String getSimplyColorsFullAppLink (Context context) {
		if (isGoogleStore(context)) {
			return GoogleMarketURL + SimplyColorsFullAppName;
		} else {
			return AmazonMarketURL + SimplyColorsFullAppName;
		}		
	}

	public static String getSimplyColorsLiteAppLink (Context context) {
		if (isGoogleStore(context)) {
			return GoogleMarketURL + SimplyColorsLiteAppName;
		} else {
			return AmazonMarketURL + SimplyColorsLiteAppName;
		}		
	}

	public static String getSimplySeqFullAppLink (Context context) {
		if (isGoogleStore(context)) {
			return GoogleMarketURL + SimplySeqFullAppName;
		} else {
			return AmazonMarketURL + SimplySeqFullAppName;
		}		
	}
	
	public static String getSimplySeqLiteAppLink (Context context) {
		if (isGoogleStore(context)) {
			return GoogleMarketURL + SimplySeqLiteAppName;
		} else {
			return AmazonMarketURL + SimplySeqLiteAppName;
		}		
	}
	
	public static String getSimplyFracFullAppLink (Context context) {
		if (isGoogleStore(context)) {
			return GoogleMarketURL + SimplyFracFullAppName;
		} else {
			return AmazonMarketURL + SimplyFracFullAppName;
		}				
	}
	
    public static String getSimplyFracLiteAppLink (Context context) {
		if (isGoogleStore(context)) {
			return GoogleMarketURL + SimplyFracLiteAppName;
		} else {
			return AmazonMarketURL + SimplyFracLiteAppName;
		}			
	}
    
    public static String getSimplyNumbersFullAppLink (Context context) {
		if (isGoogleStore(context)) {
			return GoogleMarketURL + SimplyNumbersFullAppName;
		} else {
			return AmazonMarketURL + SimplyNumbersFullAppName;
		}			
	}
    
    public static String getSimplyNumbersLiteAppLink (Context context) {
		if (isGoogleStore(context)) {
			return GoogleMarketURL + SimplyNumbersLiteAppName;
		} else {
			return AmazonMarketURL + SimplyNumbersLiteAppName;
		}			
	}
    
    public static String getSimplyFractions2FullAppLink (Context context) {
		if (isGoogleStore(context)) {
			return GoogleMarketURL + SimplyFrac2FullAppName;
		} else {
			return AmazonMarketURL + SimplyFrac2FullAppName;
		}			
	}    
    
    public static String getSimplyFractions2LiteAppLink (Context context) {
		if (isGoogleStore(context)) {
			return GoogleMarketURL + SimplyFrac2LiteAppName;
		} else {
			return AmazonMarketURL + SimplyFrac2LiteAppName;
		}			
	}    
    
    public static String getSimplyFractions3LiteAppLink (Context context) {
		if (isGoogleStore(context)) {
			return GoogleMarketURL + SimplyFrac3LiteAppName;
		} else {
			return AmazonMarketURL + SimplyFrac3LiteAppName;
		}			
	}    
    public static String getSimplyFractions3FullAppLink (Context context) {
		if (isGoogleStore(context)) {
			return GoogleMarketURL + SimplyFrac3FullAppName;
		} else {
			return AmazonMarketURL + SimplyFrac3FullAppName;
		}			
	}
    
    public static String getSimplyGeoFullAppLink (Context context) {
		if (isGoogleStore(context)) {
			return GoogleMarketURL + SimplyGeoFullAppName;
		} else {
			return AmazonMarketURL + SimplyGeoFullAppName;
		}			
	}
    
    public static String getSimplyGeoLiteAppLink (Context context) {
		if (isGoogleStore(context)) {
			return GoogleMarketURL +SimplyGeoLiteAppName;
		} else {
			return AmazonMarketURL + SimplyGeoLiteAppName;
		}			
	}
    
    public static String getSimplyFBFullAppLink (Context context) {
		if (isGoogleStore(context)) {
			return GoogleMarketURL + SimplyFBFullAppName;
		} else {
			return AmazonMarketURL + SimplyFBFullAppName;
		}			
	}

    public static String getSimplyFBLiteAppLink (Context context) {
		if (isGoogleStore(context)) {
			return GoogleMarketURL +SimplyFBLiteAppName;
		} else {
			return AmazonMarketURL + SimplyFBLiteAppName;
		}			
	}

    /**
     * Case-insensitive substring test on the package name, so nook in any mix of upper and lower
     * case anywhere in the name matches.
     */
    public static boolean isNookApp(Context context ) {
		String packageName = context.getPackageName().toLowerCase();

		return packageName.contains("nook");
	}

	// compares the hash of the app's signing signature against the Google Play one
	public static boolean isGoogleStore (Context context) {		    
		// Starting from 1 means a failed lookup, or a package with no signatures, compares unequal
		// to the constant and reports false.
		int signatureCode = 1;

		try {
			//get package info with signatures
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 
					PackageManager.GET_SIGNATURES);

			Signature[] sigs = info.signatures;
			// With several signatures, the loop keeps only the hash of the last one, so that one
			// alone decides the result.
			for (Signature sig : sigs) {
				signatureCode = sig.hashCode();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (signatureCode == GOOGLE_PLAY_SIGNATURE) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Replaces the screen size class in this context's Resources with large, keeping only the
	 * long-screen bits of the old value, so resource lookups made after this call pick large
	 * alternatives. The size value and the long mask occupy separate bits, so the addition works
	 * as a bitwise OR.
	 */
	static public void KindleConfig(Context context) {
		Configuration cfg = new Configuration( context.getResources().getConfiguration() );
		cfg.screenLayout = Configuration.SCREENLAYOUT_SIZE_LARGE + (cfg.screenLayout & Configuration.SCREENLAYOUT_LONG_MASK);
		context.getResources().updateConfiguration( cfg, context.getResources().getDisplayMetrics() );
	}

	/**
	 * Resolves a string resource id to the key, then falls through to the default of 0, e.g. a
	 * missing key yields 0 and is stored as 0.
	 */
	public static int GetPreference( Context context, int prefKey) {
		String strKey = context.getString( prefKey );
		return GetPreference( context, strKey );
	}

	public static int GetPreference( Context context, String strKey) {
		return GetPreference( context, strKey, DEFAULT_VALUE );
	}
	
	/**
	 * A missing key is written with defaultValue before it is returned, so the first read creates
	 * the entry and later reads get that stored value even if they pass a different default. A
	 * value stored under the key as another type makes getInt throw, and the catch then returns
	 * defaultValue.
	 */
	public static int GetPreference( Context context, String strKey, int defaultValue ) {
		int value = defaultValue;
		try {
			SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences( context ); 

			// preference not found
			if ( sharedPrefs.contains( strKey ) == false ) {
				SetPreference( context, strKey, defaultValue );
			} else {
				value = sharedPrefs.getInt(strKey, defaultValue);
			}

		} catch ( Exception e ) {
			Log.e(TAG, "exception caught in PlaySoundSource." );
			e.printStackTrace();
		}

		return value;
	}

	/**
	 * Any failure, such as an unknown resource id, is logged and nothing is written.
	 */
	public static void SetPreference(Context context, int prefKey, int value ) {
		try {
			String strKey = context.getString( prefKey );
			SetPreference(context, strKey, value );
		} catch ( Exception e ) {
			Log.e(TAG, "exception caught in PlaySoundSource." );
			e.printStackTrace();
		}
	}

	/**
	 * commit writes synchronously before returning; its success flag is not checked.
	 */
	public static void SetPreference(Context context, String strKey, int value ) {
		try {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
	
			SharedPreferences.Editor editor = pref.edit();
			editor.putInt(strKey, value );
			editor.commit();
		} catch ( Exception e ) {
			Log.e(TAG, "exception caught in PlaySoundSource." );
			e.printStackTrace();
		}


	}

	/**
	 * Releases the shared player and nulls it, so a later PlaySoundResource builds a fresh one.
	 */
	public static void onDestroy() {
		try {
			if ( mMediaPlayer != null ) {
				mMediaPlayer.release();
				mMediaPlayer = null;
			}
		} catch ( Exception e ) {
			Log.e(TAG, "exception caught in PlaySoundSource." );
			e.printStackTrace();
		}
	}

	/**
	 * reset returns the shared player to the idle state whatever it was doing, which lets
	 * setDataSource be called again while an earlier sound is still playing. prepare runs
	 * synchronously on the calling thread, so it blocks the caller until the player is ready, and
	 * any error is logged and the sound skipped.
	 */
	static public void PlaySoundResource( Context context, int resourceId ) {	
		try {

			if ( mMediaPlayer == null ) {
				mMediaPlayer = new MediaPlayer();
			}

			AssetFileDescriptor afd = context.getResources().openRawResourceFd( resourceId );

			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			mMediaPlayer.prepare();

			mMediaPlayer.start();
		} catch ( Exception e ) {
			Log.e(TAG, "exception caught in PlaySoundSource." );
			e.printStackTrace();
		}

	}

	/**
	 * Clearing any running animation and resetting the new one makes each call start from the
	 * first frame instead of continuing one already under way.
	 */
	public static void PlayAnimation(View v, int resID) {
		Animation anim = AnimationUtils.loadAnimation(v.getContext(), resID);
		v.clearAnimation();
		anim.reset();
		v.startAnimation(anim);
	}

}
