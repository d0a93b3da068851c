/*
 * A list of frames, each a part index and a duration, that draws one part per frame. drawFrame
 * stores the frame it draws, so isDurationReached compares the caller's tick count against that
 * frame's duration.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

final class Sequence {

	private byte frameCount;
	
	/**
	 * Frame drawn last, whose duration isDurationReached reads.
	 */
	private byte frameIndex = 0;
	
	private byte[][] frames;
	
	private SpritePart[] parts;
	
	public Sequence(Animation parent, Animation parent2)
	{
	}
	
	
	public final void restart(byte flag)
	{
		if(this.frameCount>0)
		{
			frameIndex = 0;
		}
	}
	
	public final void readFrames(InputStream is)
	{
		try
		{
			this.frameCount = (byte)is.read();
			// Each frame is two raw bytes: a part index, then a duration in player draw calls. The
			// bytes are signed, so a duration above 127 is negative and is reached at once.
			this.frames = new byte[this.frameCount][2];
			for(int i=0;i<this.frameCount;i++)
			{
				for(int j=0;j<2;j++)
				{
					this.frames[i][j] = (byte)is.read();
				}
			}
			
			
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Single frame showing part 0 with a duration of 100.
	 */
	public final void initDefault()
	{
		frameCount = 1;
		frames = new byte[frameCount][2];
		for(int i=0;i<frameCount;i++)
		{
			frames[i][0] = 0;
			frames[i][1] = 100;
		}
	}
	
	public final void setParts(SpritePart[] parts)
	{
		this.parts = parts;
	}
	
	public final void drawFrame(Graphics g, byte frame, int x, int y, short flag)
	{
		// A frame out of range draws nothing and leaves frameIndex unchanged.
		if(frame < this.frameCount)
		{
			// The drawn frame is the one whose duration isDurationReached reads next.
			this.frameIndex = frame;
			this.parts[this.frames[frame][0]].drawPart(g, x, y, flag);
		}
	}
	
	
	public final int getFrameCount()
	{
		return frameCount;
	}
	
	public final boolean isDurationReached(int time)
	{
		if (time >= this.frames[this.frameIndex][1])
		{
			return true;
		}
		return false;
	}
	
	
}
