import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Greedy word wrapper. layout stores each word's start, length and pixel width, and paint replays
 * the same line breaking so both agree.
 */
public class WrappedText
{
   private final byte stateStart = 0;
   private final byte stateSpace = 1;
   private final byte stateWord = 2;

   private int wordCount;
   private int maxWidth;
   private int totalHeight;
   private int lineHeight;
   private int lineSpacing;
   private int textColor;
   private Font font;
   private String text;

   private GrowableBuffer words;


   public WrappedText(Font newFont, int newTextColor, int newSpacing)
   {
      text = null;

      font = newFont;
      textColor = newTextColor;
      totalHeight = 0;
      lineHeight = font.getHeight();
      // Spacing is given as a percentage of the line height
      lineSpacing = lineHeight * newSpacing / 100 - lineHeight;
      wordCount = 0;
      words = new GrowableBuffer(500);
   }


   public void layout(String newText, int wrappingWidth)
   {
      text = newText; // We use it in 'paint'
      words.reset();
      wordCount = 0;
      maxWidth = wrappingWidth;
      totalHeight = 0;
      // Starting at maxWidth makes the first word overflow and open line one, which adds its
      // height.
      int posX = maxWidth;
      
      int spaceWidth = font.charWidth(' ');

      int wordBeg = 0;
      int wordLen = 0;
      int wordWidth = 0;
      int i, textLength = newText.length();
      byte state = stateStart;
      char c;

      for (i = 0; i <= textLength; i++)
      {
         // A virtual trailing space flushes the final word.
         c = (i < textLength) ? newText.charAt(i) : ' ';

         // Only ' ' separates words. Newlines and tabs count as part of a word.
         if (c == ' ')
         {
            if (state == stateWord)
            {
               // A Word ended

               wordCount++;

               wordLen = i - wordBeg;
               wordWidth = font.substringWidth(newText, wordBeg, wordLen);

               // If it's not a first word, add a spacing
               if (posX > 0)
               {
                  posX += spaceWidth;
               }

               // A word wider than maxWidth still starts a new line and is drawn overflowing it.
               posX += wordWidth;

               // If it doesn't fit
               if (posX > maxWidth)
               {
                  // If there are previous lines, add a line spacing
                  if (totalHeight > 0)
                  {
                     totalHeight += lineSpacing;
                  }

                  // Add a line height
                  totalHeight += lineHeight;

                  // Start a new line
                  posX = wordWidth;
               }

               // Add word information to the buffer
               words.writeShort(wordBeg);
               // Five bytes per word. Start and width must stay under 32768 and length under 128,
               // since paint reads them back as signed values.
               words.writeByte(wordLen);
               words.writeShort(wordWidth);
            }

            state = stateSpace;
         }
         else
         {
            if (state != stateWord)
            {
               wordBeg = i; // Beginning of a new word
               state = stateWord;
            }
         }
      }
   }


   public void setTextColor(int newTextColor)
   {
      textColor = newTextColor;
   }


   /**
    * totalHeight stays 0 until layout has placed at least one word.
    */
   public int getHeightAtLeast(int minimumHeight)
   {
      return Math.max(totalHeight, minimumHeight);
   }


   public int getRowHeight()
   {
      return lineHeight + lineSpacing;
   }


	/**
	 * currentPosX and currentPosY scroll the text inside the clipped box. A negative currentPosY
	 * shows later lines.
	 */
	public void paint(Graphics g, int posX, int posY, int width, int height, int currentPosX, int currentPosY)
	{
      g.translate(posX, posY);
      // The clip is left set on return. Only the translation is undone.
      g.setClip(0, 0, width, height);
      g.setFont(font);
      g.setColor(textColor);

      words.rewind();

      int textPos = maxWidth;
      int spaceWidth = font.charWidth(' ');
      // Starts one row above, so the first word's forced line break lands it at currentPosY.
      int glyphPosY = currentPosY - lineHeight - lineSpacing;
      int glyphX;
      int wordBeg, wordLen, wordWidth;
      int i;

      for (i = 0; i < wordCount; i++)
      {
         wordBeg = words.readShort();
         wordLen = words.readByte();
         wordWidth = words.readShort();

         // If it's not a first word, add a spacing
         if (textPos > 0)
         {
            textPos += spaceWidth;
         }

         glyphX = currentPosX + textPos;
         textPos += wordWidth;

         // If it doesn't fit
         if (textPos > maxWidth)
         {
            glyphX = currentPosX;

            // Start a new line
            glyphPosY += lineSpacing + lineHeight;

            textPos = wordWidth;

            // If this word is not visible
            if (glyphPosY + lineHeight < 0)
            {
               // Only a line's first word is tested. The rest of a line above the box is drawn and
               // clipped away.
               continue;
            }

            // If this word is out of the screen, we can terminate
            if (glyphPosY > height)
            {
               // Lines come in increasing y, so nothing later can be visible.
               break;
            }
         }

         g.drawSubstring(text, wordBeg, wordLen, glyphX, glyphPosY, Graphics.TOP | Graphics.LEFT);
		}

		g.translate(-posX, -posY);
   }
}
