/*
 * Wraps a stream and passes its bytes through unchanged until setKey is called; after that, each
 * byte read is XORed with the key.
 */
import java.io.IOException;
import java.io.InputStream;

public class XorInputStream extends InputStream
{
   private byte xorKey;
   private boolean xorEnabled;
   private InputStream source;

   public XorInputStream(InputStream inputStream)
   {
      source = inputStream;
      xorEnabled = false;
   }

   public int read() throws IOException
   {
      int value = source.read();

      if (xorEnabled && value != -1)
      {
         // End of stream (-1) is returned unmasked, and & 0xff keeps each result within 0..255.
         value = (value ^ xorKey) & 0xff;
      }

      return value;
   }

   public void setKey(byte key)
   {
      xorKey = key;
      xorEnabled = true;
   }
}
