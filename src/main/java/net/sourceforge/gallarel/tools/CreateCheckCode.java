/*
 * Draws a given code onto a 160x60 image: a light gray background, each character in a random dark
 * colour at a jittered height, then four random lines on top. A lazily created shared instance
 * holds one Random used for all drawing.
 */
package net.sourceforge.gallarel.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 本地图片验证码：把验证码文字画到带干扰线的图片上
 */
public class CreateCheckCode {
	private static final int WIDTH = 160, HEIGHT = 60;
	private static CreateCheckCode instance;
	private final Random random = new Random();

	public static synchronized CreateCheckCode getInstance() {
		if (instance == null) {
			instance = new CreateCheckCode();
		}
		return instance;
	}

	public Bitmap createBitmap(String code) {
		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb(238, 238, 238));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(40);
		for (int i = 0; i < code.length(); i++) {
			// Channels stay below 150, so the text is darker than the lines, whose channels go up
			// to 199.
			paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
			// Characters sit 35 px apart starting at x=15, so four fit (15, 50, 85, 120) and a
			// fifth at 155 is mostly clipped; baselines fall between 40 and 54.
			canvas.drawText(String.valueOf(code.charAt(i)), 15 + i * 35, 40 + random.nextInt(15), paint);
		}
		paint.setStrokeWidth(2);
		for (int i = 0; i < 4; i++) {
			paint.setColor(Color.rgb(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
			canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
		}
		return bitmap;
	}
}
