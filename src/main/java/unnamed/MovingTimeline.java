/*
 * Keyframe whose placements move in a straight line. It reads placements, then a start position
 * and a per-frame delta, and draws each placement at the start plus elapsed frames times the
 * delta.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

final class MovingTimeline extends Timeline {
	public MovingTimeline(int frameIndex) {
		super(frameIndex);
	}

	public final void readData(DataInputStream dis) {
		try {
			// A count of -1 reads no placements and lets Timeline.sharePlacements take those of
			// the previous keyframe.
			this.placementCount = dis.readByte();
			for (int index = 0; index < this.placementCount; index++) {
				placements.addElement(new Placement(dis));
			}
			this.startX = dis.readInt();
			this.startY = dis.readInt();
			this.deltaX = dis.readInt();
			this.deltaY = dis.readInt();
		} catch (Exception e) {}
	}
	
	public final void draw(Graphics g, int frame) {
		int deltaFrame = frame - this.startFrame;
		// For example, startFrame 10, startX 160, deltaX 16 and frame 13 give baseX = 160 + 3*16 =
		// 208; with offset 0, Placement shifts this to 13 pixels.
		int baseX = this.startX + deltaFrame * this.deltaX;
		int baseY = this.startY + deltaFrame * this.deltaY;
		for (int index = 0; index < placements.size(); index++) {
			Placement placement = (Placement)placements.elementAt(index);
			placement.draw(g, baseX, baseY);
		}
	}
}
