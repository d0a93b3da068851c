/*
 * Base of scene keyframes. readKeyframe reads a start frame and a type byte, creates the matching
 * subclass and lets it read its own fields. An unknown type prints its id and yields null, and so
 * does a read failure.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

public abstract class Keyframe {
	public int startX;
	public int startY;
	public int deltaX;
	public int deltaY;
	public int startFrame;

	/**
	 * startFrame is the scene frame at which Track makes this keyframe current.
	 */
	public Keyframe(int frame) {
		this.startFrame = frame;
	}
	
	public static Keyframe readKeyframe(DataInputStream dis) {
		Keyframe keyframe = null;
		try {
			int frame = dis.readInt();
			byte functionId = dis.readByte();
			switch (functionId) {
				case 0:
					keyframe = new StaticTimeline(frame);
				break;
				case 1:
					keyframe = new MovingTimeline(frame);
				break;
				case 2:
					keyframe = new RectTimeline(frame);
				break;
				default:
					System.out.println("functionId:" + functionId);
			}
			if (keyframe == null) {
				return null;
			}
			keyframe.readData(dis);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return keyframe;
	}
	
	protected abstract void readData(DataInputStream dis);
	
	protected abstract void draw(Graphics g, int frame);
	
	public abstract void sharePlacements(Keyframe element);
}
