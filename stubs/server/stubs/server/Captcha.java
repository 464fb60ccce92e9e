package stubs.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Draws a digit code as a small PNG with a built-in 3x5 pixel font (no fonts needed).
 */
final class Captcha {
	private static final String[] DIGITS = {
			"111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
			"111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111" };
	private static final int SCALE = 4;

	private Captcha() {
	}

	static byte[] png(String code) throws IOException {
		int w = (code.length() * 4 + 1) * SCALE;
		int h = 7 * SCALE;
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				img.setRGB(x, y, 0xF2F2E6);
		for (int i = 0; i < code.length(); i++) {
			String glyph = DIGITS[code.charAt(i) - '0'];
			for (int p = 0; p < 15; p++) {
				if (glyph.charAt(p) != '1')
					continue;
				int gx = (1 + i * 4 + p % 3) * SCALE;
				int gy = (1 + p / 3) * SCALE;
				for (int dy = 0; dy < SCALE; dy++)
					for (int dx = 0; dx < SCALE; dx++)
						img.setRGB(gx + dx, gy + dy, 0x20407F);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
