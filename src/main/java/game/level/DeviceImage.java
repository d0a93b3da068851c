/*
 * Wraps an LCDUI Image together with a source rectangle, draw offsets and a sprite transform.
 * Images are decoded from resource bytes, optionally after the PNG palette is replaced by a
 * palette resource. Region and transformed copies share the backing Image, so only the source is
 * loaded. A transformed copy inherits offsets and bounds, and applyTransform then adjusts the
 * offsets to the new orientation. Drawing either clips the region through drawRegion or draws the
 * whole image shifted so the region's corner lands on the point.
 */
package game.level;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class DeviceImage implements Constants {
   private Image image;
   /**
    * Maps the constructor's transform code, 1 to 6, onto Sprite transform constants. Code 0 or
    * anything above 6 indexes out of range.
    */
   private static final int[] transformTable;
   private int srcX;
   private int srcY;
   public short width;
   public short height;
   public byte offsetX;
   public byte offsetY;
   public byte flipBoundX;
   public byte flipBoundY;
   private int transform;
   /**
    * CRC lookup table. It is built on demand inside loadPaletteImage and set back to null after
    * each use.
    */
   private static long[] crcTable;

   public DeviceImage(int resourceIndex, String name) {
      this.loadImage(Resources.loadResourceBytes(resourceIndex), name);
   }

   public DeviceImage(int resourceIndex, int paletteIndex, String name) {
      // A palette index of -1 means the PNG is decoded as it is.
      if (paletteIndex == -1) {
         this.loadImage(Resources.loadResourceBytes(resourceIndex), name);
      } else {
         byte[] pngData = Resources.loadResourceBytes(resourceIndex);
         byte[] paletteData = Resources.loadResourceBytes(paletteIndex);
         this.loadPaletteImage(pngData, paletteData, name);
      }
   }

   public DeviceImage(byte[] data, String name) {
      this.loadImage(data, name);
   }

   /**
    * On a decode failure the error is printed, image stays null, and width and height stay 0.
    */
   private void loadImage(byte[] data, String name) {
      try {
         this.image = Image.createImage(data, 0, data.length);
         this.width = (short) this.image.getWidth();
         this.height = (short) this.image.getHeight();
      } catch (Exception e) {
         System.out.println(new StringBuffer("DeviceImage :: Error loading ").append(name).toString());
         System.out.println(e);
      }
   }

   // Replaces the PNG's PLTE chunk entries with the given palette and recomputes the chunk CRC.
   private void loadPaletteImage(byte[] pngData, byte[] paletteData, String name) {
      try {
         int typeStart;
         // Scans for the ASCII chunk type PLTE. If it is absent, the scan runs off the end of the
         // array and the catch block reports the error.
         for (typeStart = 0; pngData[typeStart] != 'P' || pngData[typeStart + 1] != 'L' || pngData[typeStart + 2] != 'T'
               || pngData[typeStart + 3] != 'E'; ++typeStart) {
            ;
         }

         // The four bytes before the chunk type hold the chunk length, big-endian. For example, 00
         // 00 00 30 gives 48 bytes, which is 16 RGB entries.
         int lengthStart = typeStart - 4;
         int chunkSize = (pngData[lengthStart + 3] & 255) + ((pngData[lengthStart + 2] & 255) << 8)
               + ((pngData[lengthStart + 1] & 255) << 16) + ((pngData[lengthStart] & 255) << 24);
         int numColors = chunkSize / 3;
         int paletteStart = typeStart + 4;
         // The palette resource starts with a colour count byte followed by RGB triples. That many
         // triples overwrite the start of the PLTE data.
         System.arraycopy(paletteData, 1, pngData, paletteStart, paletteData[0] * 3);
         // paletteStart now points just past the chunk data, where the 4-byte CRC field sits.
         paletteStart += numColors * 3;
         if (crcTable == null) {
            crcTable = new long[256];

            // Builds the standard table-driven CRC-32 with the reflected polynomial used by PNG.
            for (int n = 0; n < 256; ++n) {
               long c = n;

               for (int k = 0; k < 8; ++k) {
                  if ((c & 1L) == 1L) {
                     c = 0xEDB88320L ^ c >> 1;
                  } else {
                     c >>= 1;
                  }
               }

               crcTable[n] = c;
            }
         }

         long crc = 0xFFFFFFFFL;

         // As PNG requires, the CRC covers the chunk type and data but not the length. It starts
         // at all ones and is inverted afterwards.
         for (int i = typeStart; i < paletteStart; ++i) {
            byte b = pngData[i];
            int index = (int) ((crc ^ b) & 255L);
            crc = crc >> 8 ^ crcTable[index];
         }

         crcTable = null;
         crc = ~crc;
         // Stores the CRC big-endian in the field after the data, so the decoder accepts the
         // patched chunk.
         pngData[paletteStart++] = (byte) (crc >> 24);
         pngData[paletteStart++] = (byte) (crc >> 16);
         pngData[paletteStart++] = (byte) (crc >> 8);
         pngData[paletteStart] = (byte) crc;
         this.image = Image.createImage(pngData, 0, pngData.length);
         this.width = (short) this.image.getWidth();
         this.height = (short) this.image.getHeight();
      } catch (Exception e) {
         System.out.println(new StringBuffer("DeviceImage :: Error loading ").append(name).toString());
         System.out.println(e);
      }
   }

   /**
    * Makes a region view. It shares the source Image and records the region's top-left corner,
    * while offsets and transform start at 0.
    */
   public DeviceImage(DeviceImage image, int x, int y, int width, int height) {
      this.width = (short) width;
      this.height = (short) height;
      this.image = image.image;
      this.srcX = x;
      this.srcY = y;
   }

   /**
    * transform is a code from 1 to 6 looked up in transformTable. Offsets are copied unchanged, so
    * applyTransform is needed afterwards to adapt them.
    */
   public DeviceImage(DeviceImage image, int transform) {
      this.width = image.width;
      this.height = image.height;
      this.offsetX = image.offsetX;
      this.offsetY = image.offsetY;
      this.srcX = image.srcX;
      this.srcY = image.srcY;
      this.flipBoundX = image.flipBoundX;
      this.flipBoundY = image.flipBoundY;
      this.transform = transformTable[transform - 1];
      this.image = image.image;
   }

   /**
    * Cuts the image into 11 equal full-height columns, left to right. For example, width 220 gives
    * 11 tiles that are each 20 wide. A width below 11 makes splitWidth 0, and the division then
    * throws.
    */
   public final DeviceImage[] split(int tileSize) {
      int splitWidth = this.width / 11;
      int splitHeight = this.height;
      int count = this.width / splitWidth * (this.height / splitHeight);
      DeviceImage[] result = new DeviceImage[count];
      int index = 0;

      for (int y = 0; y < this.height / splitHeight; ++y) {
         for (int x = 0; x < this.width / splitWidth; ++x) {
            result[index++] = new DeviceImage(this, x * splitWidth, y * splitHeight, splitWidth, splitHeight);
         }
      }

      return result;
   }

   /**
    * Draws only the region, transformed, with its top-left corner at the point plus the offsets.
    */
   public final void drawTransformed(Graphics graphics, int x, int y) {
      graphics.drawRegion(this.image, this.srcX, this.srcY, this.width, this.height, this.transform, x + this.offsetX,
            y + this.offsetY, Graphics.TOP | Graphics.LEFT);
   }

   /**
    * Works like drawTransformed, but the horizontal position is fixed at 120 plus offsetX and x is
    * not read.
    */
   public final void drawShifted(Graphics graphics, int x, int y) {
      graphics.drawRegion(this.image, this.srcX, this.srcY, this.width, this.height, this.transform,
            120 + this.offsetX, y + this.offsetY, Graphics.TOP | Graphics.LEFT);
   }

   /**
    * Draws the whole backing image, shifted left and up by the region origin so the region's
    * corner lands on the point plus the offsets. Nothing outside the region is clipped here.
    */
   public final void draw(Graphics graphics, int x, int y) {
      graphics.drawImage(this.image, x - this.srcX + this.offsetX, y - this.srcY + this.offsetY,
            Graphics.TOP | Graphics.LEFT);
   }

   public final void drawFixed(Graphics graphics, int x, int y, int anchor) {
      // Always draws at a fixed screen point by its bottom right corner. x, y and anchor are
      // not read.
      graphics.drawImage(this.image, 238 - this.srcX + this.offsetX, 318 - this.srcY + this.offsetY,
            Graphics.BOTTOM | Graphics.RIGHT);
   }

   /**
    * Adjusts the draw offsets to match the stored transform value. TRANS_MIRROR_ROT270 and
    * TRANS_NONE leave them unchanged.
    */
   public final void applyTransform() {
      // Example for TRANS_ROT180 with width 16, height 8 and offsets 2 and 3: offsetX becomes 13
      // and offsetY becomes 4. Every result is cast to byte, so values outside -128 to 127 wrap.
      switch (this.transform) {
      case Sprite.TRANS_MIRROR_ROT180:
         this.offsetY = (byte) -this.offsetY;
         return;
      case Sprite.TRANS_MIRROR:
         this.offsetX = (byte) (this.flipBoundX - (this.width + this.offsetX));
         return;
      case Sprite.TRANS_ROT180:
         this.offsetX = (byte) (this.width - this.offsetX - 1);
         this.offsetY = (byte) (this.height - this.offsetY - 1);
         return;
      case Sprite.TRANS_MIRROR_ROT270:
      default:
         break;
      case Sprite.TRANS_ROT90:
         // The old offsetY is saved because offsetY is overwritten before offsetX is computed from
         // it.
         byte oldY = this.offsetY;
         this.offsetY = (byte) (this.height - this.offsetX - 1);
         this.offsetX = (byte) (this.width - oldY - 1);
         return;
      case Sprite.TRANS_ROT270:
         byte oldX = this.offsetX;
         this.offsetX = this.offsetY;
         this.offsetY = oldX;
         return;
      case Sprite.TRANS_MIRROR_ROT90:
         this.offsetX = (byte) (this.flipBoundX - (this.width + this.offsetX));
         this.offsetY = (byte) (this.flipBoundY - (this.height + this.offsetY));
      }

   }

   static {
      transformTable = new int[] { Sprite.TRANS_MIRROR, Sprite.TRANS_MIRROR_ROT180, Sprite.TRANS_ROT270,
            Sprite.TRANS_ROT180, Sprite.TRANS_ROT90, Sprite.TRANS_MIRROR_ROT90 };
   }
}
