/*
 * Holds one sprite instance of a keyframe: it reads an animation id, a sequence, a flip index and
 * an offset, and wraps them in a looping AnimationPlayer.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

public final class Placement {
	private byte animationId;
	private byte sequenceIndex;
	private int flipIndex;
	private AnimationPlayer player = null;
	private int offsetX = 0;
	private int offsetY = 0;
	
	public Placement(DataInputStream dis) {
		try {
			this.animationId = dis.readByte();
			this.sequenceIndex = dis.readByte();
			this.flipIndex = dis.readByte();
			this.offsetX = dis.readInt();
			this.offsetY = dis.readInt();
			Animation anim = AnimationManager.getAnimation(animationId);
			// flipIndex selects a flip-flag combination from SpriteUtil.flipTable. An index
			// outside 0..7 throws and is swallowed, leaving player null, so draw does nothing.
			short flags = SpriteUtil.flipTable[this.flipIndex];
			this.player = new AnimationPlayer(anim, this.sequenceIndex, true, flags);
		} catch (Exception e) {}
		
	}
	
	public final void draw(Graphics g, int baseX, int baseY) {
		if (this.player != null) {
			// The shift applies after the addition, so base plus offset is in 1/16 pixels; for
			// example, 40 + 24 = 64 gives 4.
			this.player.draw(g, baseX + this.offsetX >> 4, baseY + this.offsetY >> 4);
		}
	}
	
}
