/*
 * Helpers for sprite data: a table of flip-flag combinations, a little-endian short reader, and a
 * region draw that turns flip flags into a MIDP Sprite transform and clips the region to the
 * image.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteUtil {
	

	/** Flip flag combinations by index. */
	public static final short flipTable[] = new short[8];

	static {
		flipTable[1] = 0x4000;
		flipTable[2] = 0x2000;
		flipTable[3] = 0x6000;
		flipTable[4] = 0x5000;
		flipTable[5] = 0x7000;
		flipTable[6] = 0x1000;
		flipTable[7] = 0x3000;
	}

	
	/** Reads a little-endian 16-bit value. */
	public static short readShort(InputStream is)
	{
		short result = 0;
		short[] bytes = new short[2];
		try
		{
			bytes[0] = (short) is.read();
			bytes[1] = (short) is.read();
			// For example, bytes 0x34 then 0x12 give 0x1234.
			result = (short) ((bytes[1] << 8) + bytes[0]);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	
	public static void drawRegion(Graphics g, int x, int y, Image image, int regionX, int regionY, int width, int height, int flag)
	{
		int sw = image.getWidth();
		int sh = image.getHeight();
		// A region that starts beyond the image is skipped entirely.
		if (regionX < sw && regionY < sh)
		{
			// maps the flip flags (0x1000 rotate, 0x2000 mirror horizontally, 0x4000 mirror vertically) to a transform
			int transform = 0;

			// The values are MIDP Sprite transform constants: rotate with vertical mirror gives 6
			// ^ 2 = 4, TRANS_MIRROR_ROT270, and both mirrors without rotation give 2 | 1 = 3,
			// TRANS_ROT180.
			if ((flag & 0x1000) != 0)
			{
				transform = 6;
				if ((flag & 0x2000) != 0)
				{
					transform = 7;
				}
				if ((flag & 0x4000) != 0)
				{
					transform ^= 2;
				}
			}
			else
			{
				if ((flag & 0x2000) != 0)
				{
					transform = 2;
				}
				if ((flag & 0x4000) != 0)
				{
					transform |= 1;
				}
			}

			// Width and height are clipped so the region stays inside the image, as
			// Graphics.drawRegion requires.
			if (regionX + width > sw)
			{
				width = sw - regionX;
			}
			if (regionY + height > sh)
			{
				height = sh - regionY;
			}

			g.drawRegion(image, regionX, regionY, width, height, transform, x, y, 0);
		}
	}
	
	
}
