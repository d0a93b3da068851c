/*
 * MIDlet entry point: the constructor stores the singleton and builds Game, startApp shows it and
 * starts its thread, pauseApp requests a pause, and destroyApp moves Game to state 0 before
 * opening SplashScreen's link.
 */
package game.level;

import javax.microedition.midlet.MIDlet;

import unnamed.Launcher;
import unnamed.SplashScreen;

public class STH2P2_S40P1_2 extends MIDlet {
    public static STH2P2_S40P1_2 instance;
    private Game game;

    public STH2P2_S40P1_2() {
        instance = this;
        this.game = new Game(this);
        Launcher.start(this, -6, -7);
    }

    protected void startApp() {
        // startApp also runs on resume, so Game.running stops a second game thread from starting.
        if (!Game.running) {
            Game.display.setCurrent(this.game);
            Game.running = true;
            new Thread(this.game).start();
        }
    }

    protected void pauseApp() {
        if (this.game != null) {
            Game.pauseRequested = true;
        }
    }

    protected void destroyApp(boolean unconditional) {
        Game.changeState(0);
        Game.running = false;
        SplashScreen.openLink(this);
    }
}
