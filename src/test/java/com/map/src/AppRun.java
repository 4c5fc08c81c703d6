/*
 * Runs the app from its launcher intent and plays scripted steps against whatever screen or dialog
 * is showing. stack holds the started activities: settle pushes each activity the top one asks for
 * and pops finished ones, while top and screen pick the target for each step. At the end the top
 * screen is drawn to a PNG, with any dialog dimmed over it, and its shown texts are printed.
 */
package com.map.src;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * The README's start command: runs the launcher activity as Android would, follows the screens it
 * opens, plays the steps of -Dapp.steps ("tap:TEXT", "click:ID", "type:ID=TEXT", "type:=TEXT" into the
 * shown dialog's field, "scroll:ID" to a list's end, "back", separated by ";"), printing the toasts
 * that show, then writes target/screen.png and prints the texts of the screen that shows.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun extends AppTestBase {
	final List<Activity> stack = new ArrayList<Activity>();
	/**
	 * Each toast is printed once, and this counts those already printed.
	 */
	int toastsPrinted;

	@Test
	public void run() throws Exception {
		// Warms up native graphics on the main thread before any download thread decodes an image.
		nativeGraphicsOnMainThread();
		stack.add(start(launcherIntent()));
		settle();
		// With no steps, the split gives one empty step that matches nothing, so the run only
		// settles.
		for (String step : System.getProperty("app.steps", "").split(";")) {
			step = step.trim();
			if (step.startsWith("tap:")) {
				tap(screen(), step.substring(4));
			} else if (step.startsWith("click:")) {
				shownWithId(step.substring(6)).performClick();
			} else if (step.startsWith("type:")) {
				// The limit of 2 keeps any later = inside the text: type:search_ed=a=b types a=b
				// into search_ed, and an empty id picks the first shown EditText.
				String[] idText = step.substring(5).split("=", 2);
				((EditText) (idText[0].isEmpty() ? shown(screen(), view -> view instanceof EditText) : shownWithId(idText[0]))).setText(idText[1]);
			} else if (step.startsWith("scroll:")) {
				AbsListView list = (AbsListView) shownWithId(step.substring(7));
				// Scrolls by half the list's height each time until the list cannot scroll further
				// down.
				while (list.canScrollList(1)) {
					list.scrollListBy(list.getHeight() / 2);
				}
			} else if (step.equals("back")) {
				// Back cancels a shown dialog first; the top activity gets the key pair only when
				// no dialog is showing.
				if (dialog() != null) {
					dialog().cancel();
				} else {
					top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
					top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
				}
			}
			settle();
		}
		File png = new File(System.getProperty("screen.out", "target"), "screen.png");
		picture(png);
		System.out.println("screen: " + top().getClass().getSimpleName() + (dialog() != null ? " with a dialog" : "") + ", picture " + png);
		if (dialog() != null) {
			print(dialog().getWindow().getDecorView(), "  dialog: ");
		}
		print(top().getWindow().getDecorView(), "  ");
	}

	/** The shown view with that id: ids repeat across the main screen's tabs. */
	View shownWithId(String name) {
		// An unknown name gives id 0, which no view here is given, so the assertion reports the
		// missing id.
		int id = top().getResources().getIdentifier(name, "id", "com.map.src");
		View view = shown(screen(), candidate -> candidate.getId() == id);
		assertNotNull("nothing shown has the id " + name, view);
		return view;
	}

	Activity top() {
		return stack.get(stack.size() - 1);
	}

	View screen() {
		return dialog() != null ? dialog().getWindow().getDecorView() : top().getWindow().getDecorView();
	}

	/** Lets answers arrive and opens the screens that were asked for, as Android would. */
	void settle() throws InterruptedException {
		// Each round idles the main looper for 50 ms and then sleeps 50 ms of real time so replies
		// from other threads can arrive; a newly started activity restarts the 40 rounds, about 4
		// s.
		for (int i = 0; i < 40; i++) {
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			Intent intent = shadowOf(top()).getNextStartedActivity();
			if (intent != null && intent.getComponent() != null) {
				stack.add(start(intent));
				i = 0;
			}
			// Finished activities are popped, but the first one always stays so top never fails.
			while (stack.size() > 1 && top().isFinishing()) {
				stack.remove(stack.size() - 1);
			}
			Thread.sleep(50);
		}
		List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (; toastsPrinted < toasts.size(); toastsPrinted++) {
			System.out.println("toast: " + ReflectionHelpers.getField(shadowOf(toasts.get(toastsPrinted)), "text"));
		}
	}

	void picture(File png) throws Exception {
		View decor = top().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		decor.draw(canvas);
		Dialog dialog = dialog();
		if (dialog != null) {
			View view = dialog.getWindow().getDecorView();
			// A half-transparent black fill dims the screen before the dialog is drawn centred
			// over it.
			canvas.drawColor(0x88000000);
			canvas.translate((decor.getWidth() - view.getWidth()) / 2f, (decor.getHeight() - view.getHeight()) / 2f);
			view.draw(canvas);
		}
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	static void print(View view, String indent) {
		if (!view.isShown()) {
			return;
		}
		// EditText is a TextView, so one with text prints its text; only an empty one reaches the
		// next branch and prints its hint in brackets.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		} else if (view instanceof EditText) {
			System.out.println(indent + "[" + ((EditText) view).getHint() + "]");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
