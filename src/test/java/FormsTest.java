/*
 * Each entry is checked by showsTexts, which picks it, waits for a Form, compares the form's title
 * and texts, then presses the left soft key and waits for the menu before the next entry is
 * picked.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

/** Nápověda and O aplikaci show their texts in a form, and Zpět returns to the menu. */
public class FormsTest
{
   @Test
   public void helpAndAboutShowTheirTexts() throws Exception
   {
      UiStrings texts = Settings.getInstance().texts;
      Phone phone = new Phone();

      showsTexts(phone, texts.helpLabel, texts.helpTexts);
      showsTexts(phone, texts.aboutLabel, texts.aboutTexts);
   }


   private void showsTexts(Phone phone, String entry, String[] texts) throws Exception
   {
      phone.choose(entry);
      Form form = (Form)phone.waitFor(Form.class);

      assertEquals(entry, form.getTitle());
      // The texts sit at even indexes with one item between each pair, so n texts give 2n-1 items:
      // 3 texts take items 0, 2 and 4, and the size is 5.
      assertEquals(2 * texts.length - 1, form.size());
      for (int i = 0; i < texts.length; i++)
      {
         assertEquals(texts[i], ((StringItem)form.get(2 * i)).getText());
      }

      phone.press("SOFT1");
      assertTrue(phone.waitFor(MainMenu.class) instanceof MainMenu);
   }
}
