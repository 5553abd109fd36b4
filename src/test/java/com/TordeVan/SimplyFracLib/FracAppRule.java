package com.TordeVan.SimplyFracLib;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.TordeVan.SimplyAELib.SimplyAEActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

// Starts the app from its launcher intent and plays it as a child would: taps and drags
// through the activity's view, in camera coordinates, with time moved on the main looper.
public class FracAppRule {
	public FracMainActivity activity;

	public FracMainActivity launch() {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// setup() takes the activity through create, start, resume and visible, so its view is
		// there to take touches.
		activity = Robolectric.buildActivity(FracMainActivity.class, intent).setup().get();
		return activity;
	}

	// launches and waits through the splash to the main menu
	public FracMenuScene launchToMenu() {
		launch();
		waitFor(() -> scene() instanceof FracMenuScene, 10);
		return (FracMenuScene) scene();
	}

	public Scene scene() {
		return activity.getEngine().getScene();
	}

	/**
	 * Direct children only, in child order; grandchildren are not searched.
	 */
	public static <T> List<T> children(Entity parent, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (int i = 0; i < parent.getChildCount(); i++) {
			IEntity child = parent.getChildByIndex(i);
			if (type.isInstance(child))
				found.add(type.cast(child));
		}
		return found;
	}

	// the text of the current scene's visible Text that starts with the prefix, or null
	public String text(String prefix) {
		for (Text text : children(scene(), Text.class))
			if (text.isVisible() && text.getText().toString().startsWith(prefix))
				return text.getText().toString();
		return null;
	}

	// the current scene's sprites of this texture
	public List<Sprite> sprites(ITextureRegion region) {
		List<Sprite> found = new ArrayList<Sprite>();
		for (Sprite sprite : children(scene(), Sprite.class))
			if (sprite.getTextureRegion() == region)
				found.add(sprite);
		return found;
	}

	public FracSharedResources shared() {
		return activity.getSharedResources();
	}

	public void idle(double seconds) {
		// Moves the paused main looper's clock; 0.05 is 50 ms, and parts under a millisecond are
		// dropped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	// moves time until the condition holds; the splash waits real time
	public void waitFor(BooleanSupplier condition, int seconds) {
		// Wall-clock time, because the splash waits real time while idle moves only the looper's
		// clock.
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("condition not reached in " + seconds + " s");
			idle(0.05);
		}
	}

	public void touch(int action, float x, float y) {
		View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// Camera coordinates are scaled to view pixels: a view twice the camera's width gives sx
		// 2, so x 100 is sent as 200.
		float sx = view.getWidth() / (float) SimplyAEActivity.CAMERA_WIDTH;
		float sy = view.getHeight() / (float) SimplyAEActivity.CAMERA_HEIGHT;
		MotionEvent event = MotionEvent.obtain(0, 0, action, x * sx, y * sy, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		idle(0.05);
	}

	// the menu's tiles: 2 rows of 4, 200 px each with 30 px between, from (150, 180)
	public static float tileX(int tile) {
		// Tile 5: x 150 + 230 = 380, row 5 / 4 = 1 at y 410; tapTile adds 100 to hit its centre
		// (480, 510).
		return 150 + 230 * (tile % 4);
	}

	public <T extends Scene> T startTile(int tile, Class<T> type) {
		tapTile(tile);
		waitFor(() -> type.isInstance(scene()), 5);
		idle(0.05);
		return type.cast(scene());
	}

	public void tapTile(int tile) {
		tap(tileX(tile) + 100, 180 + 230 * (tile / 4) + 100);
	}

	public void drag(float fromX, float fromY, float toX, float toY) {
		touch(MotionEvent.ACTION_DOWN, fromX, fromY);
		// A move at the midpoint, then at the end, so the drag crosses what lies between.
		touch(MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2);
		touch(MotionEvent.ACTION_MOVE, toX, toY);
		touch(MotionEvent.ACTION_UP, toX, toY);
		idle(0.05);
	}
}
