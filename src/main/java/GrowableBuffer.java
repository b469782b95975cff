/**
 * Byte buffer with one shared cursor, position, used for both writing and reading; shorts are
 * stored big-endian, and the array grows only on writes. Callers write records, call rewind, then
 * read them back in the same order; reads assume the cursor lies within the size bytes already
 * written.
 */
public class GrowableBuffer
{
   public byte[] data;
   public int capacity;
   public int growStep;
   public int size;
   public int position;


   public GrowableBuffer(int initialCapacity)
   {
      data = new byte[initialCapacity];
      capacity = initialCapacity;
      growStep = initialCapacity;
      size = 0;
      position = 0;
   }


   public void reset()
   {
      // Keeps the allocated array and capacity; only the logical length and the cursor are
      // cleared.
      size = 0;
      position = 0;
   }


   public void setPosition(int newPosition)
   {
      position = newPosition;
   }


   public void rewind()
   {
      setPosition(0);
   }


   public void writeByte(int value)
   {
      ensureCapacity(1);
      data[position++] = (byte)value;
   }


   public void writeShort(int value)
   {
      ensureCapacity(2);
      // High byte first, e.g. 0x1234 is written as 0x12 then 0x34.
      data[position++] = (byte)((value >>> (8 * 1)) & 0xff);
      data[position++] = (byte)((value >>> (8 * 0)) & 0xff);
   }


   public byte readByte()
   {
      return data[position++];
   }


   public short readShort()
   {
      // Masking with 0xff stops sign extension; the bytes 0x12, 0x34 give 0x1234, and the short
      // cast turns values above 0x7fff negative.
      return (short)(((data[position++] & 0xff) << (8 * 1)) + ((data[position++] & 0xff) << (8 * 0)));
   }


   private void ensureCapacity(int increase)
   {
      if (position + increase > capacity)
      {
         // With capacity 500, position 499 and increase 2, capacity becomes 1000.
         capacity += Math.max(growStep, increase);

         byte[] newData = new byte[capacity];

         System.arraycopy(data, 0, newData, 0, size);

         data = newData;
      }

      // size keeps the furthest byte ever written, so rewriting earlier bytes never shrinks it.
      size = Math.max(position + increase, size);
   }
}
