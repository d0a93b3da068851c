/*
 * Holds a waypoint's index, label, visited flag and marker, and derives a group from point / 100,
 * printing a message when that group is zero or less.
 */
package unnamed;

final class Waypoint {
    int index;
    String label;
    private int group;
    boolean visited;
    Marker marker;

    public Waypoint(int index, String label, String name, int point, boolean visited) {
        this.index = index;
        this.label = label;
        this.group = point / 100;

        if (this.group <= 0) {
            System.out.println("POINT [" + index + "] is " + "Zero!");
        }

        this.visited = visited;
    }
}
