import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** A Graphics that keeps what is written on it, each string with its colour and row, for the tests to read. */
public class Screen extends Graphics
{
   public List<String> texts = new ArrayList<String>();
   public List<Integer> colors = new ArrayList<Integer>();
   public List<Integer> rows = new ArrayList<Integer>();
   /**
    * A colour applies to the strings drawn after setColor until the next call.
    */
   private int color;


   public void drawString(String text, int x, int y, int anchor)
   {
      texts.add(text);
      colors.add(color);
      // The translation is added so that rows stay comparable while the canvas scrolls.
      rows.add(getTranslateY() + y);
   }


   public boolean contains(String text)
   {
      return toString().contains(text);
   }


   /** The strings written in the given colour, joined by spaces. */
   public String inColor(int rgb)
   {
      StringBuffer all = new StringBuffer();

      for (int i = 0; i < texts.size(); i++)
      {
         // The Integer is unboxed against an int, so this compares values.
         if (colors.get(i) == rgb)
         {
            all.append(all.length() > 0 ? " " : "").append(texts.get(i));
         }
      }

      return all.toString();
   }


   /** The line that starts with the given words. */
   public String line(String start)
   {
      for (int i = 0; i < texts.size(); i++)
      {
         if (texts.get(i).startsWith(start))
         {
            return texts.get(i);
         }
      }

      // Gives null when no string starts so.
      return null;
   }


   public String toString()
   {
      // The strings are joined by spaces, so contains can match text that spans two strings.
      return String.join(" ", texts);
   }


   public void setColor(int rgb)
   {
      color = rgb;
   }


   /**
    * Only strings and their colours are recorded. Clipping, fonts, shapes and images are ignored.
    */
   public int getClipX()
   {
      return 0;
   }


   public void setClip(int x, int y, int width, int height)
   {
   }


   public void setFont(Font font)
   {
   }


   public void fillRect(int x, int y, int width, int height)
   {
   }


   public void drawRect(int x, int y, int width, int height)
   {
   }


   public void drawLine(int x1, int y1, int x2, int y2)
   {
   }


   public void drawImage(Image image, int x, int y, int anchor)
   {
   }
}
