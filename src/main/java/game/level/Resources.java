/*
 * Loads classpath resources, by path or by index into ResourcePaths.resourcePaths, into byte
 * arrays, and can present them as big-endian shorts or as a data stream. Every loader goes through
 * readStream, which returns null on any failure.
 */
package game.level;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;

public final class Resources {
   public static byte[] loadResourceBytes(int index) {
      return readStream(ResourcePaths.resourcePaths[index], false);
   }

   public static short[] loadShortArray(int index) {
      byte[] bytes = readStream(ResourcePaths.resourcePaths[index], false);
      // Reads pairs high byte first, so bytes 01 02 give 258. An odd length makes the last pair
      // read past the end and throw.
      short[] result = new short[bytes.length / 2];

      for (int i = 0; i < bytes.length; i += 2) {
         int val = (bytes[i] & 255) << 8 | bytes[i + 1] & 255;
         result[i / 2] = (short) val;
      }

      return result;
   }

   public static boolean isEnabled() {
      return false;
   }

   public static DataInputStream openStream(int resourceIndex) {
      byte[] bytes = loadResourceBytes(resourceIndex);
      return new DataInputStream(new ByteArrayInputStream(bytes));
   }

   public static byte[] loadResourceBytes(String path) {
      return readStream(path, false);
   }

   private static byte[] readStream(String path, boolean wrap) {
      InputStream in = null;
      ByteArrayOutputStream out = new ByteArrayOutputStream();

      byte[] bytes;
      try {
         in = Game.instance.getClass().getResourceAsStream(path);

         // Copies one byte at a time until the end of the stream. A missing resource leaves in as
         // null, so the read throws and null is returned.
         for (int read; (read = in.read()) != -1; out.write(read)) {
            ;
         }

         bytes = out.toByteArray();
      } catch (Exception e) {
         return null;
      } finally {
         // Errors while closing the streams are ignored.
         try {
            out.close();
            in.close();
         } catch (Exception ex) {
         }
      }

      return bytes;
   }
}
