/*
 * Sets the game window to draw into display cutouts with the system bars hidden, and measures how
 * much horizontal space a cutout takes. Init does the window setup on Android P and later.
 * getLayOutWidth sums the left and right safe insets, and a non-zero sum sets bOnLayOutMode, which
 * isCutoutEnabled reports.
 */
package com.zenmetro.game.mycon.g;

import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.List;

public class GameLayOutMode {
	static private final String TAG = "WARACVSKR_LAY";

	/**
	 * Set only by getLayOutWidth and never cleared, so it stays false until that method has found
	 * a side inset.
	 */
	public static boolean bOnLayOutMode = false;
	public static void Init(final Window window)
	{
		Log.e(TAG, "GameLayOutMode Init");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
		{
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			window.setAttributes(lp);
			window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			hideNaviGation(window);
		}
	}

	public static void hideNaviGation(Window window)
	{
		Log.e(TAG, "hideNaviGation");
		// In sticky immersive mode a swipe shows the bars briefly, and then they hide again.
		window.getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
	}

	public static boolean isScreenRound()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			return GameActivity.Instance().getResources().getConfiguration().isScreenRound();
		}else
		{
			return false;
		}
	}

	public static boolean isCutoutEnabled()
	{
		return bOnLayOutMode;
	}


	public static int getLayOutWidth(){
		int[] padding = { 0, 0, 0, 0 };
		
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
		{
			DisplayCutout cut =  GameActivity.Instance().getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
			if ( cut != null )
			{
				List<Rect> rList = cut.getBoundingRects();

				// Insets are read only when the cutout has bounding rects; otherwise all four stay
				// 0.
				if ( rList != null && rList.size()!=0)
				{
					padding[0] =  cut.getSafeInsetBottom();
					padding[1] =  cut.getSafeInsetLeft();
					padding[2] =  cut.getSafeInsetRight();
					padding[3] =  cut.getSafeInsetTop();
				}
			}
		}
		Log.e(TAG, "GameLayOutMode getLayOutWidth : " + padding[0] + " : " + padding[1] + " : " + padding[2] + " : " + padding[3]);

		// 좌우 안전 영역 합
		int safeInsetWidth =  padding[1] + padding[2];
		// For example, left 0 and right 88 give 88 and turn the mode on; a top-only notch gives 0
		// and leaves it off.
		if ( safeInsetWidth != 0) {
			bOnLayOutMode = true; 
		}
		return safeInsetWidth;
	}
}
