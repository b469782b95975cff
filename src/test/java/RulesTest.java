/*
 * Exercises three helpers outside a round: RandomPicker over five indexes, Settings.format with
 * numbered placeholders, and WrappedText laid out at two widths.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules that the rounds rest on: picking questions, the score texts and wrapping. */
public class RulesTest
{
   @Test
   public void pickerUsesEachIndexOnceAndNeverTwiceInARow()
   {
      RandomPicker picker = new RandomPicker(5);
      int last = -1;

      // There are twenty passes of five draws. Each pass must be a permutation of 0 to 4, and last
      // carries over between passes, so the first draw of a pass may not repeat the last draw of
      // the pass before.
      for (int round = 0; round < 20; round++)
      {
         boolean[] seen = new boolean[5];
         for (int i = 0; i < 5; i++)
         {
            int next = picker.next();
            assertFalse(seen[next]);
            assertNotEquals(last, next);
            seen[next] = true;
            last = next;
         }
      }
   }


   @Test
   public void formatFillsBothArgumentOrders()
   {
      Settings settings = Settings.getInstance();

      // {0} and {1} are filled by number, whichever of them comes first in the pattern.
      assertEquals("Správně: 6 z 12", settings.format("Správně: {0} z {1}", 6, 12));
      assertEquals("12 otázek, 6 správně", settings.format("{1} otázek, {0} správně", 6, 12));
   }


   @Test
   public void narrowerTextTakesMoreLines()
   {
      // Fonts are measured by the emulator's device
      new Phone();
      Settings settings = Settings.getInstance();
      WrappedText text = new WrappedText(settings.smallFont, 0, 100);
      String words = "Řidič musí dát přednost v jízdě vozidlům přijíždějícím zprava.";

      text.layout(words, 150);
      int wide = text.getHeightAtLeast(0);
      text.layout(words, 60);
      int narrow = text.getHeightAtLeast(0);

      assertTrue(wide >= text.getRowHeight());
      assertTrue(narrow > wide);
      // The height is counted in whole rows, so it must divide by getRowHeight with nothing left
      // over.
      assertEquals(0, narrow % text.getRowHeight());
   }
}
