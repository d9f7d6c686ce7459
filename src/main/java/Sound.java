import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/** The menu tune, /menu/s<tune>.mid, played through javax.microedition.media. */
public class Sound {
    Player player;

    /** Plays the tune endlessly when loop is set, else count times, at volume 0..100. */
    public void play(int tune, boolean loop, int count, int volume) {
        stop();
        try {
            player = Manager.createPlayer(getClass().getResourceAsStream("/menu/s" + tune + ".mid"), "audio/midi");
            player.realize();
            player.setLoopCount(loop ? -1 : count);
            VolumeControl control = (VolumeControl) player.getControl("VolumeControl");
            if (control != null) {
                control.setLevel(volume);
            }
            player.start();
        } catch (Exception e) {
            player = null;
        }
    }

    /** Stops the tune. */
    public void stop() {
        if (player != null) {
            player.close();
            player = null;
        }
    }
}
