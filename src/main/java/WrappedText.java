import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class WrappedText
{
   private final byte stateIdle = 0;
   private final byte stateShowing = 1;
   private final byte stateDone = 2;

   private int lineCount;
   private int maxWidth;
   private int totalHeight;
   private int lineHeight;
   private int lineSpacing;
   private int textColor;
   private Font font;
   private String text;

   private GrowableBuffer glyphr;


   public WrappedText(Font newFont, int newTextColor, int newSpacing)
   {
      text = null;

      font = newFont;
      textColor = newTextColor;
      totalHeight = 0;
      lineHeight = font.getHeight();
      // Spacing is given as a percentage of the line height
      lineSpacing = lineHeight * 1000 / 100 * newSpacing / 1000 - lineHeight;
      lineCount = 0;
      glyphr = new GrowableBuffer(500);
   }


   public void layout(String newText, int wrappingWidth)
   {
      text = newText; // We use it in 'paint'
      glyphr.reset();
      lineCount = 0;
      int maxWidth = wrappingWidth;
      this.maxWidth = maxWidth;
      totalHeight = 0;
      int textWidth = maxWidth;
      int posX = textWidth;
      
      int spaceWidth = font.charWidth(' ');

      int wordBeg = 0;
      int wordLen = 0;
      int wordWidth = 0;
      int i, textLength = newText.length();
      byte state = stateIdle;
      char c;

      for (i = 0; i <= textLength; i++)
      {
         c = (i < textLength) ? newText.charAt(i) : ' ';

         if (c == ' ')
         {
            if (state == stateDone)
            {
               // A Word ended

               lineCount++;

               wordLen = i - wordBeg;
               wordWidth = font.substringWidth(newText, wordBeg, wordLen);

               // If it's not a first word, add a spacing
               if (posX > 0)
               {
                  posX += spaceWidth;
               }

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
               glyphr.writeShort(wordBeg);
               glyphr.writeByte(wordLen);
               glyphr.writeShort(wordWidth);
            }

            state = stateShowing;
         }
         else
         {
            if (state != stateDone)
            {
               wordBeg = i; // Beginning of a new word
               state = stateDone;
            }
         }
      }
   }


   public void setTextColor(int newTextColor)
   {
      textColor = newTextColor;
   }


   public int getHeightAtLeast(int minimumHeight)
   {
      return Math.max(totalHeight, minimumHeight);
   }


   public int getRowHeight()
   {
      return lineHeight + lineSpacing;
   }


	public void paint(Graphics g, int posX, int posY, int width, int height, int currentPosX, int currentPosY)
	{
      g.translate(posX, posY);
      g.setClip(0, 0, width, height);
      g.setFont(font);
      g.setColor(textColor);

      glyphr.rewind();

      int textPos = maxWidth;
      int spaceWidth = font.charWidth(' ');
      int glyphPosY = currentPosY - lineHeight - lineSpacing;
      int glyphX;
      int wordBeg, wordLen, wordWidth;
      int i;

      for (i = 0; i < lineCount; i++)
      {
         wordBeg = glyphr.readShort();
         wordLen = glyphr.readByte();
         wordWidth = glyphr.readShort();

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
               continue;
            }

            // If this word is out of the screen, we can terminate
            if (glyphPosY > height)
            {
               break;
            }
         }

         g.drawSubstring(text, wordBeg, wordLen, glyphX, glyphPosY, Graphics.TOP | Graphics.LEFT);
		}

		g.translate(-posX, -posY);
   }
}
