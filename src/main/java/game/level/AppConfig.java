/*
 * Reads launch properties into static flags and then uses them to choose main-menu labels and the
 * credit or upsell text to draw. loadProperties must run before buildMenuLabels or
 * drawUpsellButtons, because until then upsellMode and demoMode keep their initial value of 0.
 * openUrl passes a URL to the platform. The draw methods centre each line on x 120 and use the
 * shared text table and fonts from Game and GameScreen.
 */
package game.level;

import javax.microedition.lcdui.Graphics;

public final class AppConfig {
   public static int upsellMode = 0;
   static String upsellUrl;
   public static int demoMode = 0;
   public static String demoUrl;
   public static boolean debugFlag;
   public static boolean cheatsEnabled = false;
   public static boolean creditsDisabled = false;

   public static void loadProperties() {
      // Only the word "true", in any letter case, sets the flag. A missing property leaves the
      // default.
      String s1 = STH2P2_S40P1_2.instance.getAppProperty("DevCreditDisable");
      if (s1 != null) {
         creditsDisabled = s1.toLowerCase().equals("true");
      }

      String upsellModeStr = STH2P2_S40P1_2.instance.getAppProperty("ms-upSell");
      if (upsellModeStr != null) {
         // A value that fails to parse becomes 0, and anything above 2 is also reset to 0.
         // Negative numbers pass through unchanged.
         try {
            upsellMode = Integer.parseInt(upsellModeStr);
         } catch (NumberFormatException nfe) {
            upsellMode = 0;
         }

         if (upsellMode > 2) {
            upsellMode = 0;
         }
      }

      upsellUrl = STH2P2_S40P1_2.instance.getAppProperty("ms-upSellURL");
      if (upsellUrl == null) {
         upsellMode = 0;
      }
      upsellMode = 2;

      String demoModeStr = STH2P2_S40P1_2.instance.getAppProperty("ms-demoMode");
      if (demoModeStr != null) {
         try {
            demoMode = Integer.parseInt(demoModeStr);
         } catch (NumberFormatException nfe) {
            demoMode = 0;
         }

         if (demoMode > 2) {
            demoMode = 0;
         }
      }

      // Without a demo URL the demo mode is forced to 0, whatever the property said.
      demoUrl = STH2P2_S40P1_2.instance.getAppProperty("ms-demoURL");
      if (demoUrl == null) {
         demoMode = 0;
      }

      String cheatsEnabledStr = STH2P2_S40P1_2.instance.getAppProperty("Glu-Cheats-Enable");
      if (cheatsEnabledStr != null) {
         cheatsEnabled = cheatsEnabledStr.toLowerCase().equals("true");
      }
   }

   /**
    * Hands the URL to the MIDlet's platformRequest and returns its answer.
    */
   public static boolean openUrl(String url) {
      try {
         return STH2P2_S40P1_2.instance.platformRequest(url);
      } catch (Exception ex) {
         return true;
      }
   }

   /**
    * Chooses one of three label sets. With any upsell mode there are five labels starting with
    * texts 5 and 54. In demo mode 2 there are five starting with 41 and 42. Otherwise there are
    * four starting with 42. Every set ends with texts 6, 7 and 8. Upsell is checked first, so it
    * wins when both modes are set.
    */
   public static final String[] buildMenuLabels() {
      String[] labels;
      if (upsellMode > 0) {
         labels = new String[] { Game.texts[5],
               Game.texts[54],
               Game.texts[6], Game.texts[7], Game.texts[8] };
      } else if (demoMode == 2) {
         labels = new String[] { Game.texts[41],
               Game.texts[42],
               Game.texts[6], Game.texts[7], Game.texts[8] };
      } else {
         labels = new String[] { Game.texts[42], Game.texts[6], Game.texts[7], Game.texts[8] };
      }

      return labels;
   }

   /**
    * Overwrites entry 24 of the shared text table with entry 53, so every later read of entry 24
    * sees the new string.
    */
   public static final void resetMenuLabel() {
      Game.texts[24] = Game.texts[53];
   }

   public static void drawCredits(Graphics graphics) {
      // Lines are centred on x 120, and spaced two font heights apart
      // around y 135.
      Game.drawText(graphics, Game.texts[46], 120, 135 - GameScreen.fontHeight * 2, Graphics.TOP | Graphics.HCENTER,
            -1118482, -15378944);
      Game.drawText(graphics, Game.texts[50], 120, 135, Graphics.TOP | Graphics.HCENTER, -1118482, -15378944);
      Game.drawText(graphics, Game.texts[51], 120, 135 + GameScreen.fontHeight * 2, Graphics.TOP | Graphics.HCENTER,
            -1118482, -15378944);
   }

   public static void drawUpsellButtons(Graphics graphics) {
      // Example with fontHeight 12: y starts at 135 - 24 = 111. In demo mode 2 the extra lines
      // then go at 111 + 24 + 5 = 140 and 140 + 24 = 164.
      int y = 135 - GameScreen.fontHeight * 2;
      // The heading always sits at y 2 near the top, apart from the centred block below it.
      Game.drawTextWithFont(GameScreen.boldFont, graphics, Game.texts[46], 120, 2, Graphics.TOP | Graphics.HCENTER,
            -1118482, -15378944);
      Game.drawTextWithFont(GameScreen.boldFont, graphics, Game.texts[47], 120, y, Graphics.TOP | Graphics.HCENTER,
            -1118482, -15378944);
      if (demoMode == 2) {
         y += GameScreen.fontHeight * 2 + 5;
         Game.drawTextWithFont(GameScreen.plainFont, graphics, Game.texts[48], 120, y, Graphics.TOP | Graphics.HCENTER,
               -1118482, -15378944);
         y += GameScreen.fontHeight * 2;
         Game.drawTextWithFont(GameScreen.plainFont, graphics, Game.texts[49], 120, y, Graphics.TOP | Graphics.HCENTER,
               -1118482, -15378944);
      }
   }
}
