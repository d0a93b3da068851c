/*
 * Plays a scripted scene. load builds every Animation listed in ResourcePaths in order, so a list
 * position is its id, then reads tracks of keyframes and the end frame from a data stream. The
 * animations must exist before the tracks are read, because each Placement looks up its animation
 * by id while it is read. Each render clears the screen to white, draws every track at the shared
 * frame counter and advances the counter up to endFrame. isComplete then drops all tracks and
 * animations.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class AnimationManager implements ResourcePaths {
	private static Vector tracks = new Vector();
	private static Vector animations = new Vector();
	private static int frame = -1;
	private static int state = 2;

	private static int endFrame = 0;
	
	public static void load(String path) {
		tracks.removeAllElements();
		animations.removeAllElements();
		
		for (int index = 0; index < animationPaths.length; index++) {
			animations.addElement(new Animation(animationPaths[index]));
		}
		
        DataInputStream dis = null;
        try {
        	// A read failure is swallowed here, and readTracks prints its own; frame is reset to 0
        	// either way.
        	dis = new DataInputStream("".getClass().getResourceAsStream(path));
        	readTracks(dis);
        } catch(Exception e) {
        } finally {
        	if(dis != null) {
        		try {
        			dis.close();
        		} catch(IOException e) {
        			e.printStackTrace();
        		}
        	}
        }
        frame = 0;
	}

	public static void release() {
		
	}
	private static void readTracks(DataInputStream dis) {
		try{
			int count = dis.readInt();
			tracks.removeAllElements();
			for (int index = 0; index < count; index++) {
				Track track = new Track();
				track.read(dis);
				tracks.addElement(track);
			}
			// Last frame of the scene; frame stops here and isComplete reports it.
			endFrame = dis.readInt();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public static Animation getAnimation(int id) {
		if (id >= 0 && id < animations.size()) {
			return (Animation)animations.elementAt(id);
		}
		return null;
	}
	
	public static void render(Graphics g) {
		// Because render sets state to 0, tracks draw and frame advances on every render call.
		state = 0;
		g.setColor(0xFFFFFF);
		g.fillRect(0,0,240,320);
		for (int index = 0; index < tracks.size(); index++) {
			Track track = (Track)tracks.elementAt(index);
			track.draw(g, frame, state);
		}
		switch (state) {
			case 0: {
				// With endFrame 50, for example, frame goes from 0 to 50 and then stays at 50 on
				// later calls.
				frame++;
				if (frame > endFrame) {
					frame = endFrame;
				}
				break;
			}
			default:
			break;
		}
	}
	
	public static boolean isComplete() {
		if (frame == endFrame) {
			tracks.removeAllElements();
			animations.removeAllElements();
			state = 2;
			return true;
		}
		return false;
	}
	
}
