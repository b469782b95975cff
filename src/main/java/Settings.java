/*
 * Singleton holding layout sizes, timings, colours, fonts, the XOR key and the UI texts. The
 * format methods fill {0} and {1} placeholders with decimal numbers, using one shared
 * StringBuffer, so each result is copied out by toString before the next call reuses the buffer.
 */
import javax.microedition.lcdui.Font;

public class Settings
{
   public int numberWidth = 9;
   public int numberHeight = 11;
   
   public int marginTop = 2;
   public int marginLeft = 2;
   public int marginBottom = 2;
   
   public int marginRight = 2;
   public int startIndex = 0;
   public int spacing = 3;
   
   public int barWidth = 4;
   public int barGap = 1;
   public int questionLimit = 12;
   public int barMargin = 2;
   
   public int gameTimeMs = 15000;
   public int maxTimeMs = 50000;
   public int timeStepMs = 2000;
   
   /**
    * Problem passes this key to XorInputStream to unmask the data that follows each record's
    * header bytes.
    */
   public byte xorKey = 0x55;
   
   public int bgColor = 0xd01040;
   public int progressColors[] =
   {
      0x607080,
      0xc0d0e0,
      0xc0d0e0
   };
   public int textColorLight = 0xffffff;
   public int textColorDark = 0x000000;
   public int blackColor = 0x000000;
   public int recordColor = 0xcc0000;
   public int answerColor = 0x000000;
   public int rightAnswerColor = 0xcc0000;
   public int grayColor = 0xaaaaaa;
   public int highlightColor = 0xffffff;
   public int questionColor = 0x003399;
   public int timeBarColor = 0xd01040;
   
   public Font plainFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
   public Font boldFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
   public Font smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
   public Font tinyFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
   
   public UiStrings texts = new UiStrings();

   /**
    * Cleared at the start of every format call and reused, so no buffer is allocated per call.
    */
   private StringBuffer buffer = new StringBuffer(100);

   private static Settings instance;


   public static Settings getInstance()
   {
      if (instance == null)
      {
         instance = new Settings();
      }

      return instance;
   }


   public String format(String format, int arg0)
   {
      buffer.setLength(0);
      buffer.append(format);
      
      // Only the first {0} is replaced; if there is none, indexOf returns -1 and delete throws
      // StringIndexOutOfBoundsException.
      int index0 = format.indexOf("{0}");
      
      // insert writes the decimal digits, e.g. "{0} %" with 85 gives "85 %".
      return buffer
         .delete(index0, index0 + 3)
         .insert(index0, arg0)
         .toString();
   }


   public String format(String format, int arg0, int arg1)
   {
      buffer.setLength(0);
      buffer.append(format);

      int index0 = format.indexOf("{0}");
      int index1 = format.indexOf("{1}");

      // The later placeholder is replaced first so the earlier index still points at its
      // placeholder; replacing the earlier one first would shift the later one whenever the number
      // is not 3 characters long. Example: "a{0}b{1}" with 7 and 12 replaces {1} first, then {0},
      // giving "a7b12".
      if (index0 < index1)
      {
         buffer
            .delete(index1, index1 + 3)
            .insert(index1, arg1)
            .delete(index0, index0 + 3)
            .insert(index0, arg0);
      }
      else
      {
         buffer
            .delete(index0, index0 + 3)
            .insert(index0, arg0)
            .delete(index1, index1 + 3)
            .insert(index1, arg1);
      }

      return buffer.toString();
   }
}
