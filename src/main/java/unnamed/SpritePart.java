/*
 * A composed sprite: a list of elements, each placing one frame rectangle of the owning
 * Animation's image at an offset with its own flip flags. drawPart combines the caller's flip
 * flags with each element's and mirrors or rotates the element's offset, so the whole part flips
 * around its origin. It then draws the region through SpriteUtil with the XOR of both flag sets.
 * setRects must be called before drawing.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

final class SpritePart {

	private Animation animation;
	private byte[] position;
	private byte[] size;
	private byte elementCount;
	/**
	 * Per element: x offset, y offset, index into rects, and flip flags in the high byte.
	 */
	private byte[][] elements;
	private short[][] rects;

	public SpritePart(Animation parent, Animation parent2)
	{
		this.animation = parent2;
		this.position = new byte[4];
		this.size = new byte[4];
	}

	public final void readPart(InputStream is)
	{
		if (is != null)
		{
			try
			{
				// These 8 bytes are consumed so that the element count after them is read from the
				// right place.
				is.read(this.position, 0, 4);
				is.read(this.size, 0, 4);
				elementCount = (byte) is.read();
				elements = new byte[elementCount][4];
				for (int i = 0; i < elementCount; i++)
				{
					for (int j = 0; j < 4; j++)
					{
						elements[i][j] = (byte) is.read();
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			// Default used when there is no data file: one element at 0,0 with rect 0 and no
			// flips.
			elementCount = 1;
			elements = new byte[1][4];
			elements[0][0] = 0;
			elements[0][1] = 0;
			elements[0][2] = 0;
			elements[0][3] = 0;
		}
	}

	public final void setRects(short[][] rects)
	{
		this.rects = rects;
	}

	public final void drawPart(Graphics g, int x, int y, short flag)
	{
		if (elementCount == 0)
		{
			return;
		}
		int parts = 0;
		for (parts = 0; parts < elementCount; parts++)
		{
			// element's own flip flags: 0x1000 rotate, 0x2000 mirror horizontally, 0x4000 mirror vertically
			short elementFlags = (short) (elements[parts][3] << 8);

			short part_x = elements[parts][0];

			if ((flag & 0x2000) != 0)
			{
				if ((elementFlags & 0x1000) != 0)
				{
					// Mirroring moves the element to the other side of the origin: x offset 4 and
					// width 10 give -14. A rotated element spans its height horizontally, so index
					// 3 is used.
					part_x = (short) -(elements[parts][0] + rects[elements[parts][2]][3]);
				}
				else
				{
					part_x = (short) -(elements[parts][0] + rects[elements[parts][2]][2]);
				}
			}
			short part_y = elements[parts][1];
			if ((flag & 0x4000) != 0)
			{
				if ((elementFlags & 0x1000) != 0)
				{
					part_y = (short) -(elements[parts][1] + rects[elements[parts][2]][2]);
				}
				else
				{
					part_y = (short) -(elements[parts][1] + rects[elements[parts][2]][3]);
				}
			}

			// rotated: offsets swap axes
			if ((flag & 0x1000) != 0)
			{
				part_x = elements[parts][1];
				// Under rotation the y offset comes from the negated x offset minus the width;
				// these assignments replace the mirror results computed above.
				part_y = (short) (-(elements[parts][0]) - rects[elements[parts][2]][2]);
				
				if((flag & 0x2000) != 0 && (flag & 0x4000) != 0)
				{
					part_x = (short) (-(elements[parts][1]) - rects[elements[parts][2]][3]);
					part_y = elements[parts][0];
				}
				else if ((flag & 0x2000) != 0)
				{
					part_x = (short) (-(elements[parts][1]) - rects[elements[parts][2]][3]);
				}
				else if ((flag & 0x4000) != 0)
				{
					part_y = elements[parts][0];
				}
			}

			// mirrored elements are shifted back by one pixel
			if ((elementFlags & 0x2000) != 0)
			{
				part_x -= 1;
			}
			if ((elementFlags & 0x4000) != 0)
			{
				part_y -= 1;
			}
			// Because of the XOR, a flag set on both the element and the caller cancels out.
			SpriteUtil.drawRegion(g, x + part_x, y + part_y, this.animation.image, rects[elements[parts][2]][0],
					rects[elements[parts][2]][1], rects[elements[parts][2]][2], rects[elements[parts][2]][3], elementFlags ^ flag);
		}
	}

}
