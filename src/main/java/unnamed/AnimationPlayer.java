/*
 * Steps playback of one sequence of a shared Animation, either looping or playing once. Each draw
 * selects the sequence, draws the current frame, counts the call and moves frameIndex on once that
 * frame's duration is reached. A player that does not loop stops on the last frame.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class AnimationPlayer {
	private byte frameIndex;
	private int frameCounter;
	private byte sequence;
	private short flags;
	private boolean looping;
	private Animation animation;
	
	public AnimationPlayer(Animation anim, byte seq, boolean loop, short flag) {
		this.animation = anim;
		this.sequence = seq;
		this.flags = flag;
		this.looping = loop;
	}
	
	public final void draw(Graphics g, int x, int y) {
		// The Animation is shared between players, so the sequence is selected again before every
		// draw and timing query.
		animation.setSequence(sequence);
		animation.setLoop(looping);
		this.animation.draw(g, this.sequence, this.frameIndex, x, y, this.flags);
		frameCounter++;
		if (animation.isFrameEnd(frameCounter)) {
			this.frameIndex++;
			if (this.frameIndex >= this.animation.getFrameCount()) {
				if(looping) {
					frameCounter = 0;
					this.frameIndex = 0;
				}
				else
				{
					this.frameIndex = (byte) (this.animation.getFrameCount() - 1);
				}
			}
			else
			{
				frameCounter = 0;
			}
		}
	}
	
}
