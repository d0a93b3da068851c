/*
 * Keyframe whose placements stay in one place: it reads placements and then a start position, and
 * draws every placement there whatever the frame.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

final class StaticTimeline extends Timeline {
	public StaticTimeline(int frameIndex) {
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
		} catch (Exception e) {}
	}
	
	public final void draw(Graphics g, int frame) {
		for (int index = 0; index < placements.size(); index++) {
			Placement placement = (Placement)placements.elementAt(index);
			placement.draw(g, this.startX, this.startY);
		}
	}
}
