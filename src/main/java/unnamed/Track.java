/*
 * Plays one layer of keyframes in scene-frame order. draw moves to the next keyframe when the
 * scene frame equals its startFrame and passes it the previous keyframe for placement sharing. It
 * draws the current keyframe on every frame. Only the next stored keyframe is checked, so
 * keyframes must be stored in increasing startFrame order.
 */
package unnamed;

import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Track {
	private Vector keyframes = new Vector();
	private int index = 0;
	private Keyframe current = null;
	
	/**
	 * Each entry is an unused int, then a keyframe; null keyframes from unknown types are not
	 * stored.
	 */
	public final void read(DataInputStream dis) {
		try {
			int count = dis.readInt();
			for (int i = 0; i < count; i++) {
				dis.readInt();
				Keyframe keyframe = Keyframe.readKeyframe(dis);
				if (keyframe != null) {
					this.keyframes.addElement(keyframe);
				}
			}
		} catch (Exception e) {}
		
	}
	
	public final void draw(Graphics g, int frame, int state) {
		if (index < keyframes.size() && state != 1) {
			Keyframe keyframe = (Keyframe)keyframes.elementAt(index);
			// The match needs exact equality: a keyframe whose start frame is skipped is never
			// reached, and nothing is drawn before the first keyframe.
			if (frame == keyframe.startFrame) {
				index++;
				keyframe.sharePlacements(current);
				current = keyframe;
			}
		}
		if(current != null) {
			current.draw(g, frame);
		}
	}
	
}
