package unnamed;

/**
 * Stand-in for the carrier billing SDK's marker: only the index that ConnectingPopup resets.
 */
public class Marker {
    public int index;
}
