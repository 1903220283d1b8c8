package com.valvalin.ibar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.valvalin.ibar.activity.GuideActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (see README): the stand-in server, then the launcher as a new user meets it.
 * Prints the visible text of each screen it reaches and saves a PNG of it under target/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppDriver {

	@Test
	public void start() throws Exception {
		start(GuideActivity.class);
		show("guide");
		ViewPager pager = (ViewPager) current.findViewById(R.id.viewpager);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		settle();
		tap(R.id.guide);
		next();
		show("main");
	}

	private void show(String name) throws Exception {
		View root = current.getWindow().getDecorView();
		List<String> out = new ArrayList<String>();
		collect(root, out);
		System.out.println("== " + current.getClass().getSimpleName() + ": " + out);
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/screen-" + name + ".png");
		FileOutputStream stream = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		stream.close();
		System.out.println("   saved " + png.getPath());
	}
}
