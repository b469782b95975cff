import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** A soft key in a round opens the menu; Pokračovat returns to the question, and the time in the menu is not counted. */
public class ContinueTest
{
   @Test
   public void continueReturnsToTheSameQuestion() throws Exception
   {
      // Two seconds to answer, so the three seconds spent in the menu would end the round if they
      // were counted.
      Settings.getInstance().gameTimeMs = 2000;
      Phone phone = new Phone();
      phone.choose("Test");
      phone.waitForQuestion();
      Problem asked = phone.problem();

      phone.press("SOFT1");
      MainMenu menu = (MainMenu)phone.waitFor(MainMenu.class);
      assertEquals("Pokračovat", menu.getString(menu.getSelectedIndex()));
      assertEquals(0, menu.getSelectedIndex());
      // Longer in the menu than the time to answer
      Thread.sleep(3000);
      phone.choose("Pokračovat");

      phone.waitForQuestion();
      // Half a second gives a time-out that is already due the chance to show before the check.
      Thread.sleep(500);
      assertFalse(phone.screen().contains("Čas vypršel"));
      assertSame(asked, phone.problem());
   }
}
