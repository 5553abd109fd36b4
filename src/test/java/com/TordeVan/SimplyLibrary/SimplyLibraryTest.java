/*
 * Robolectric tests that call the library's Android helpers the way a caller would, using a
 * freshly set-up FracMainActivity as the context. The tests cover the dialog's buttons, the tile
 * widget's flip animations, the table menu and its check marks, and sounds played through
 * SoundPool and MediaPlayer. They also cover store links that change with the package signature,
 * preferences that store their default on first read, and tile resources drawn from static working
 * sets. Timed behaviour is driven by advancing the paused main looper by hand, and state that is
 * hidden from callers is read by reflection.
 */
package com.TordeVan.SimplyLibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.TordeVan.SimplyAELib.SimplySPSound;
import com.TordeVan.SimplyFracLib.FracMainActivity;
import com.TordeVan.SimplyFracLite.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

// The library's Android helpers, each used as a caller would.
@RunWith(RobolectricTestRunner.class)
public class SimplyLibraryTest {
	/**
	 * Built and set up again for each test instance, so state held by the activity does not carry
	 * over between tests.
	 */
	private final Activity activity = Robolectric.buildActivity(FracMainActivity.class).setup().get();

	/**
	 * Advances the main looper's clock, which runs every posted task and animation frame that
	 * falls due within the given span.
	 */
	private static void idle(int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void dialogShowsItsMessageAndEachButtonDismissesAndCallsItsHandler() {
		// An array, so the anonymous dialog can bump the counts from inside its overrides.
		int[] clicks = new int[2];
		for (int button = 0; button < 2; button++) {
			SimplyDialog dialog = new SimplyDialog(activity, "Yes", "No", "Sure to quit?") {
				@Override public void onButton1Click() { clicks[0]++; }
				@Override public void onButton2Click() { clicks[1]++; }
				@Override public void onBackPressed() { }
			};
			// The dialog is a Runnable, and runOnUiThread runs it at once on the main thread, so
			// it is already showing on the next line.
			activity.runOnUiThread(dialog);
			assertTrue(dialog.isShowing());
			assertEquals("Sure to quit?", ((TextView) dialog.findViewById(R.id.Text)).getText().toString());
			assertEquals("Yes", ((TextView) dialog.findViewById(R.id.button1)).getText().toString());
			assertEquals("No", ((TextView) dialog.findViewById(R.id.button2)).getText().toString());
			// The first loop presses button1 and the second presses button2, each on a new dialog.
			// Final counts of one apiece show each button calls only its own handler and then
			// dismisses.
			dialog.findViewById(button == 0 ? R.id.button1 : R.id.button2).performClick();
			assertFalse(dialog.isShowing());
		}
		assertEquals(1, clicks[0]);
		assertEquals(1, clicks[1]);
	}

	@Test
	public void tileWidgetFlipsToItsTextAndBackToTheCover() {
		// The cover image is set statically before construction, so it applies to tiles created
		// afterwards.
		TileWidget.setCoveredImageResource(R.color.black);
		TileWidget tile = new TileWidget(activity);
		// The 100 x 100 size is what makes the flip's centre 50 below.
		activity.addContentView(tile, new ViewGroup.LayoutParams(100, 100));
		tile.setText("1/2");
		TextView content = tile.findViewById(R.id.charOrImage);
		TextView cover = tile.findViewById(R.id.background);
		// Runs the pending main-looper work before the flip starts.
		idle(10);

		tile.uncoverFlip();
		assertTrue(tile.getAnimation() instanceof Rotate3dAnimation);
		// both halves of the flip turn about the tile's centre
		assertEquals(50f, (float) ReflectionHelpers.getField(tile.getAnimation(), "mCenterY"), 0);
		// 1000 ms is enough to cover both halves of the flip.
		idle(1000);
		assertEquals(View.VISIBLE, content.getVisibility());
		assertEquals("1/2", content.getText().toString());

		tile.coverFlip();
		idle(1000);
		assertEquals(View.INVISIBLE, content.getVisibility());
		assertEquals(View.VISIBLE, cover.getVisibility());

		tile.pairedAnimation();
		assertNotNull(tile.getAnimation());
		assertEquals(View.VISIBLE, content.getVisibility());
	}

	// the caller's menu: a table, and its check mark and text layouts
	public static class MenuActivity extends Activity {
		/**
		 * The table's id 1 is the one the test passes to SimplyMenu.
		 */
		@Override
		protected void onCreate(android.os.Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			TableLayout table = new TableLayout(this);
			table.setId(1);
			setContentView(table);
		}

		@Override
		public LayoutInflater getLayoutInflater() {
			return new LayoutInflater(this) {
				@Override
				public LayoutInflater cloneInContext(Context context) {
					return this;
				}

				@Override
				public View inflate(int resource, ViewGroup root) {
					if (resource == 2) {
						ImageView check = new ImageView(getContext());
						check.setVisibility(View.INVISIBLE);
						return check;
					}
					return new TextView(getContext());
				}
			};
		}
	}

	@Test
	public void menuBuildsARowPerTextAndMovesTheCheck() {
		Activity host = Robolectric.buildActivity(MenuActivity.class).setup().get();
		// The arguments are the table id followed by the check-mark and text layout ids that
		// MenuActivity's inflater understands.
		SimplyMenu menu = new SimplyMenu(host, 1, 2, 3);
		ArrayList<Integer> texts = new ArrayList<Integer>(Arrays.asList(R.string.HelpShadeText, R.string.HelpSetsText, R.string.HelpWordText));
		View.OnClickListener listener = v -> menu.clicked(v);
		menu.setupMenus(texts, listener);
		TableLayout table = host.findViewById(1);
		assertEquals(3, table.getChildCount());
		// Row 1's second child is its text view, which is what the menu puts in that row.
		TextView second = (TextView) ((TableRow) table.getChildAt(1)).getChildAt(1);
		assertEquals(host.getString(R.string.HelpSetsText), second.getText().toString());

		menu.markChecked(0);
		// The check views get ids counting up from 500 by row, so 500 belongs to row 0 and 501 to
		// row 1.
		assertEquals(View.VISIBLE, host.findViewById(500).getVisibility());
		second.performClick();
		assertEquals(1, menu.getCheckedItemOffset());
		assertEquals(1, menu.getClickedItemOffset(second));
		assertEquals(View.INVISIBLE, host.findViewById(500).getVisibility());
		assertEquals(View.VISIBLE, host.findViewById(501).getVisibility());
		// clicked returns false for the item that is already checked.
		assertFalse(menu.clicked(second));
	}

	@Test
	public void soundPoolPlaysASoundOnceItHasLoaded() {
		SimpleSoundPool pool = new SimpleSoundPool(activity);
		SimplySPSound sound = new SimplySPSound(pool, "f_gr8.ogg");
		SimpleSoundPool.SoundEntry entry = pool.idHash.values().iterator().next();
		sound.play();
		// Before the load completes, play starts nothing, so the stream id stays 0.
		assertEquals(0, entry.streamId);
		assertFalse(pool.soundsLoaded());

		// the pool reports the load
		SoundPool.OnLoadCompleteListener listener = ReflectionHelpers.getField(shadowOf(pool.pool), "listener");
		listener.onLoadComplete(pool.pool, entry.soundId, 0);
		assertTrue(pool.soundsLoaded());
		sound.play();
		assertTrue(entry.streamId != 0);
	}

	@Test
	public void mediaPlayerSoundPlaysOncePrepared() throws Exception {
		// Every data source reports a duration of 1000 ms and takes 100 ms to prepare, so
		// idle(200) gets past preparation.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 100));
		// The static asset manager must be set before a sound is constructed.
		SimplyMPSound.mAssetMgr = activity.getAssets();
		SimplyMPSound sound = new SimplyMPSound("f_gr8.ogg");
		sound.start();
		// A start that comes before preparation only records the request. Once prepared, the sound
		// plays and the flag is cleared.
		assertTrue(sound.playRequested);
		assertFalse(sound.isPlaying());
		idle(200);
		assertTrue(sound.isPrepared);
		assertTrue(sound.isPlaying());
		assertFalse(sound.playRequested);
	}

	@Test
	public void storeLinksFollowTheSigningSignature() {
		// This is the link produced under the package's default signature.
		assertEquals("http://www.amazon.com/gp/mas/dl/android?p=com.TordeVan.SimplyFracFull", SimplyUtilities.getSimplyFracFullAppLink(activity));
		// bytes whose hash is the Google Play signature's
		Signature google = new Signature(new byte[] { -21, -4, 13, 10, -15, 1 });
		// Replaces the signatures in the package manager's stored info for this package, so
		// isGoogleStore sees this signature.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures = new Signature[] { google };
		assertTrue(SimplyUtilities.isGoogleStore(activity));
		// With that signature, every store link switches to the market scheme.
		assertEquals("market://details?id=com.TordeVan.SimplyFracLite", SimplyUtilities.getThisAppLink(activity));
		assertEquals("market://details?id=com.TordeVan.SimplyGeoLite", SimplyUtilities.getSimplyGeoLiteAppLink(activity));
	}

	@Test
	public void preferencesWriteTheDefaultOnFirstRead() {
		String key = activity.getString(R.string.F_WordIndex);
		assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).contains(key));
		// The first read with default 7 also stores 7, so a raw read with fallback -1 returns 7.
		assertEquals(7, SimplyUtilities.GetPreference(activity, key, 7));
		assertEquals(7, PreferenceManager.getDefaultSharedPreferences(activity).getInt(key, -1));
		SimplyUtilities.SetPreference(activity, R.string.F_WordIndex, 3);
		// Set and Get also accept the key as a string resource id.
		assertEquals(3, SimplyUtilities.GetPreference(activity, R.string.F_WordIndex));
	}

	@Test
	public void playSoundResourcePlaysTheCallersSound() {
		// Zero preparation delay lets playback start without idling the looper.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Looks up a platform raw sound by name, so the test needs no sound of its own.
		int ring = Resources.getSystem().getIdentifier("fallbackring", "raw", "android");
		SimplyUtilities.PlaySoundResource(activity, ring);
		// The player is held in a static field, and onDestroy sets that field back to null.
		MediaPlayer player = ReflectionHelpers.getStaticField(SimplyUtilities.class, "mMediaPlayer");
		assertTrue(player.isPlaying());
		SimplyUtilities.onDestroy();
		assertNull(ReflectionHelpers.getStaticField(SimplyUtilities.class, "mMediaPlayer"));
	}

	@Test
	public void playAnimationStartsTheAnimationOnTheView() {
		View view = new View(activity);
		SimplyUtilities.PlayAnimation(view, R.anim.paired);
		assertNotNull(view.getAnimation());
		// 300 ms is the duration defined for the paired animation.
		assertEquals(300, view.getAnimation().getDuration());
	}

	@Test
	public void tileResourcesRepeatOnlyOnceTheSetIsUsedUp() {
		// The working sets are static, so they are cleared first to keep entries from other tests
		// out.
		GenericTileResource.resetWorkingSets();
		for (int i = 0; i < 3; i++)
			GenericTileResource.addToWorkingSets(10 + i, 20 + i);
		// Asking for 5 from 3 entries gives 3 distinct picks before any repeat, and the two
		// repeats that follow differ from each other.
		ArrayList<GenericTileResource> picked = GenericTileResource.selectFromWorkingSets(5);
		assertEquals(5, picked.size());
		HashSet<Integer> first = new HashSet<Integer>();
		for (int i = 0; i < 3; i++)
			first.add(picked.get(i).getImageID());
		assertEquals(3, first.size());
		assertFalse(picked.get(3).getImageID() == picked.get(4).getImageID());
		assertEquals(picked.get(0).getImageID() + 10, picked.get(0).getTextID());

		// an empty set gives nothing
		GenericTileResource.resetWorkingSets();
		// An empty set yields an empty list rather than failing.
		assertEquals(0, GenericTileResource.selectFromWorkingSets(2).size());
	}
}
