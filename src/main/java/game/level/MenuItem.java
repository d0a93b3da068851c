/*
 * A node in a menu tree, linked to its children through firstChild and to its siblings through
 * nextSibling, holding option strings and a selected index.
 */
package game.level;

public final class MenuItem {
   public MenuItem firstChild;
   public MenuItem nextSibling;
   public String label;
   public String[] options;
   public int selected;
   public int type;

   public MenuItem(String label, String[] options, int type) {
      this.label = label;
      this.options = options;
      this.type = type;
   }

   public final int getOptionCount() {
      // Type 3 items always report six options, whatever the array holds.
      return this.type == 3 ? 6 : this.options.length;
   }

   public final void setOption(String value) {
      this.options[this.selected] = value;
   }
}
