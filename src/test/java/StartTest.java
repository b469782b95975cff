/*
 * Starts the emulator with Phone and checks that it loads a DrivingSchoolMidlet whose first
 * display is the main menu, titled AŠ Otázky, with its six entries in a fixed order.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest
{
   @Test
   public void startEndsInTheMainMenu() throws Exception
   {
      Phone phone = new Phone();

      assertTrue(phone.midlet instanceof DrivingSchoolMidlet);

      MainMenu menu = (MainMenu)phone.waitFor(MainMenu.class);

      assertEquals("AŠ Otázky", menu.getTitle());
      String[] entries = {"Hra", "Test", "Výuka", "Nápověda", "O aplikaci", "Konec"};
      assertEquals(entries.length, menu.size());
      for (int i = 0; i < entries.length; i++)
      {
         assertEquals(entries[i], menu.getString(i));
      }
   }
}
