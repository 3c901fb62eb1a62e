package com.valteno;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valteno.activity.TimiActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The program's start (the README's start command; not a test, its name matches no test pattern):
 * the store's stand-in server, then the manifest's launcher as Android starts it, through the
 * welcome screen to the main tabs and the current tab's screen. Each screen it reaches, and each
 * dialog over it, is printed with the texts it shows and drawn by Robolectric's native graphics
 * into target/screens/NN-Name.png.
 */
@RunWith(TestHost.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
	private int count, calls;
	private final List<Dialog> seen = new ArrayList<Dialog>();

	@Test
	public void start() throws Exception {
		File[] old = new File("target/screens").listFiles();
		for (int i = 0; old != null && i < old.length; i++) {
			old[i].delete();
		}
		System.out.println("the store's stand-in server: " + System.getProperty("storeapi.url"));
		show(App.launch());
		TimiActivity tabs = App.next(TimiActivity.class);
		show(tabs);
		show(App.tab(tabs));
		System.out.println("on the main tabs, tab " + tabs.getTabHost().getCurrentTabTag());
	}

	private void show(Activity activity) throws Exception {
		List<String> asked = new ArrayList<String>();
		for (; calls < TestHost.server().calls.size(); calls++) {
			asked.add(TestHost.server().calls.get(calls).name);
		}
		print(activity.getClass().getSimpleName() + ", its requests " + asked,
				activity.getWindow().getDecorView());
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && !seen.contains(dialog)) {
				seen.add(dialog);
				print("dialog over " + activity.getClass().getSimpleName(),
						dialog.getWindow().getDecorView());
			}
		}
	}

	private void print(String name, View root) throws Exception {
		List<String> texts = texts(root);
		File png = new File("target/screens", String.format("%02d-%s.png", ++count,
				name.replaceAll(",.*", "").replace(' ', '-')));
		png.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()),
				Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen " + count + ": " + name + "\n  shows " + texts + "\n  drawn " + png);
	}

	/** The texts the screen's visible views show: a field's text, or its hint while empty. */
	public static List<String> texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	private static List<String> texts(View root) {
		List<String> texts = new ArrayList<String>();
		texts(root, texts);
		return texts;
	}

	private static void texts(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && view.getGlobalVisibleRect(new Rect())) {
			TextView t = (TextView) view;
			CharSequence s = t instanceof EditText && t.length() == 0 ? t.getHint() : t.getText();
			if (s != null && s.toString().trim().length() > 0) {
				texts.add(s.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
