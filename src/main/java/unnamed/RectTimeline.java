/*
 * Keyframe that fills a colored rectangle between two corners. Each corner moves in a straight
 * line per frame, and positions are in 1/16 pixels.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

final class RectTimeline extends Keyframe {
	private int targetX;
	private int targetY;
	private int targetDeltaX;
	private int targetDeltaY;
	private int color;
	
	public RectTimeline(int frameIndex) {
		super(frameIndex);
	}
	
	public final void readData(DataInputStream dis) {
		try {
			this.startX = dis.readInt();
			this.startY = dis.readInt();
			this.targetX = dis.readInt();
			this.targetY = dis.readInt();
			this.deltaX = dis.readInt();
			this.deltaY = dis.readInt();
			this.targetDeltaX = dis.readInt();
			this.targetDeltaY = dis.readInt();
			this.color = dis.readInt();
		} catch (Exception e) {}
	}
	
	public final void draw(Graphics g, int frame) {
		int deltaFrame = frame - this.startFrame;
		// The shift applies to the whole sum: for example, startX 32, deltaX 16 and 2 elapsed
		// frames give (32+32)>>4 = 4.
		int startX = this.startX + this.deltaX * deltaFrame >> 4;
		int startY = this.startY + this.deltaY * deltaFrame >> 4;
		int endX = targetX + targetDeltaX * deltaFrame >> 4;
		int endY = targetY + targetDeltaY * deltaFrame >> 4;
		// A rectangle with zero width or zero height is skipped; otherwise the smaller coordinates
		// become its top-left corner.
		if (endX != startX && endY != startY) {
			g.setColor(color);
			g.fillRect(endX > startX ? startX : endX, endY > startY ? startY : endY, Math.abs(endX - startX), Math.abs(endY - startY));
		}
	}
	
	/**
	 * This keyframe has no placements, so there is nothing to share.
	 */
	public final void sharePlacements(Keyframe element) {}
}
