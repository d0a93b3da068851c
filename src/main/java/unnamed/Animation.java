/*
 * Loads a sprite sheet image and its binary description, then draws one frame of a chosen
 * sequence. The description holds frame rectangles, then parts built from those rectangles, then
 * sequences of parts. readData fills the three tables in stream order and gives every part the
 * shared rectangle table and every sequence the shared part array. setSequence, getFrameCount and
 * isFrameEnd all act on the current sequence, so a caller such as AnimationPlayer must select the
 * sequence before asking about timing.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Animation {

	/**
	 * Index into sequences used by getFrameCount and isFrameEnd.
	 */
	private byte currentSequence = 0;
	
	/**
	 * Remembers the previous selection so a sequence is restarted only when the selection changes.
	 */
	private byte lastSequence = 0;

	private byte sequenceCount;
	
	private Sequence[] sequences;
	
	private byte partCount;
	
	private SpritePart[] parts;
	
	private byte frameCount;
	
	/**
	 * One row per frame: x, y, width and height within image, each read as a little-endian short.
	 */
	private short[][] frameRects;

	protected Image image;
	
	public Animation(String resource) {
		
		try
		{
			// A failure to load the image is only printed, and image stays null.
			this.image = Image.createImage(resource + ".png");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		resource = resource + ".dat";
		// Null when the .dat resource is missing, which makes readData build a one-frame default.
		InputStream is = getClass().getResourceAsStream(resource);
		
		this.readData(is);
		try
		{
			if (is != null)
			{
				is.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	

	public final void setSequence(byte sequence)
	{
		// Indices out of range fall back to sequence 0; with 3 sequences, for example, 5 becomes
		// 0.
		if(sequence>=sequenceCount)
		{
			sequence = 0;
		}
		this.currentSequence = sequence;
		if (lastSequence != currentSequence)
		{
			lastSequence = currentSequence;
			sequences[currentSequence].restart((byte) 0);
		}
		
	}
	
	
	public final void setLoop(boolean loop)
	{
		// Looping is handled by AnimationPlayer.
	}
	
	
	/**
	 * Reads frame rectangles, parts and sequences; without data the whole
	 * image becomes a single frame.
	 */
	private void readData(InputStream is)
	{
		if(is!=null)
		{
			try
			{
				
				// Counts are single bytes cast to byte, so a value above 127 becomes negative; the
				// array creation then throws, and the catch below prints the exception.
				this.frameCount = (byte)is.read();
				this.frameRects = new short[this.frameCount][4];
				for(int i=0;i<this.frameCount;i++)
				{
					for(int j=0;j<4;j++)
					{
						this.frameRects[i][j] = SpriteUtil.readShort(is);
					}
				}
				
				this.partCount = (byte)is.read();
				this.parts = new SpritePart[this.partCount];
				for(int i=0;i<this.partCount;i++)
				{
					this.parts[i] = new SpritePart(this, this);
					this.parts[i].readPart(is);
					this.parts[i].setRects(this.frameRects);
				}
				
				
				this.sequenceCount = (byte)is.read();
				this.sequences = new Sequence[this.sequenceCount];
				for(int i=0;i<this.sequenceCount;i++)
				{
					this.sequences[i] = new Sequence(this, this);
					this.sequences[i].readFrames(is);
					this.sequences[i].setParts(this.parts);
				}
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			try
			{
				// The default is one frame covering the whole image, with one part and one
				// sequence. It needs image to be loaded; otherwise the exception is caught and the
				// tables stay null.
				frameCount = 1;
				frameRects = new short[frameCount][4];
				for (int i = 0; i < frameCount; i++)
				{
					frameRects[i][0] = 0;
					frameRects[i][1] = 0;
					frameRects[i][2] = (short) this.image.getWidth();
					frameRects[i][3] = (short) this.image.getHeight();
				}
				partCount = 1;
				parts = new SpritePart[partCount];
				for (int i = 0; i < partCount; i++)
				{
					parts[i] = new SpritePart(this, this);
					// Passing the null stream makes readPart create a single element at offset 0
					// that uses rect 0.
					parts[i].readPart(is);
					parts[i].setRects(frameRects);
				}
				sequenceCount = 1;
				sequences = new Sequence[sequenceCount];
				for (int i = 0; i < sequenceCount; i++)
				{
					sequences[i] = new Sequence(this, this);
					sequences[i].initDefault();
					sequences[i].setParts(parts);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	public final void draw(Graphics g, byte sequence, byte frame, int x, int y, short flag)
	{
		// Draws with the sequence argument, not currentSequence; drawFrame also records frame,
		// which the next isFrameEnd check reads.
		sequences[sequence].drawFrame(g, frame, x, y, flag);
	}
	
	
	public final int getFrameCount()
	{
		return sequences[this.currentSequence].getFrameCount();
	}

	/**
	 * Compares against the duration of the current sequence's frame drawn last.
	 */
	public final boolean isFrameEnd(int time)
	{
		return sequences[this.currentSequence].isDurationReached(time);
	}
	
	
	
}
