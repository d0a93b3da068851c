/*
 * Shared constant tables as interface fields, implicitly public, static and final: language file
 * names, colour arrays and key code arrays.
 */
package game.level;

public interface Constants {
    String[] langFileNames = new String[]{"lang_en.dat", "lang_fr.dat", "lang_it.dat", "lang_de.dat", "lang_es.dat", "lang_pt.dat"};
    /**
     * Same length as langFileNames, so each entry lines up by position with one file name.
     */
    int[] langIndices = new int[]{-1, 2, -1, 4, -1, -1};
    int[] colorsA = new int[]{-1118482, -16777216, -16777216};
    int[] colorsB = new int[]{-1118482, -16777216, -1118482};
    int[] colorsC = new int[]{-16752971, -1118482, -12763708};
    int[] colorsD = new int[]{-16750848, -13793256};
    int[] blankA = new int[]{-1, -1, -1};
    int[] blankB = new int[]{-1, -1, -1};
    int[] keyCodesA = new int[]{77, 81, 87};
    int[] keyCodesB = new int[]{79, 84, 88};
    int[] blankC = new int[]{-1, -1, -1};
}
