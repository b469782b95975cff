import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Hra: a right answer adds its bonus, a wrong one or the time running out ends the game, and the record outlives the
 * run.
 */
public class GameTest
{
   @Rule
   public TemporaryFolder home = new TemporaryFolder();


   @Test
   public void bonusEndAndRecord() throws Exception
   {
      // The emulator keeps its record stores in files under the home folder
      System.setProperty("user.home", home.getRoot().getPath());
      // "--rms file" keeps the record store in files under user.home, so the second Phone below
      // finds the first one's record.
      Phone phone = new Phone("--rms", "file");
      phone.choose("Hra");
      phone.press(phone.waitForQuestion());
      phone.waitForText("Průběžné skóre");
      String right = phone.waitForQuestion();
      phone.press(right.equals("1") ? "2" : "1");

      Screen end = phone.waitForText("Konec hry");
      // substring(7) drops the seven characters of "Skóre: ".
      int score = Integer.parseInt(end.line("Skóre: ").substring(7));
      // 5 points and 2 a second left of the 50 s
      assertTrue(end.toString(), score >= 95 && score <= 105);
      assertTrue(end.contains("Gratuluji, rekord!"));
      ((DrivingSchoolMidlet)phone.midlet).exitApp();

      Phone next = new Phone("--rms", "file");
      next.choose("Hra");
      right = next.waitForQuestion();
      next.press(right.equals("1") ? "2" : "1");
      end = next.waitForText("Konec hry");
      // A wrong first answer scores 0, below the record, so the stored record must be shown.
      assertEquals("Skóre: 0", end.line("Skóre: "));
      assertEquals("Rekord je " + score, end.line("Rekord je"));
   }


   @Test
   public void recordWhenTheTimeRunsOut() throws Exception
   {
      // Each right answer takes 2 s off the time, so here the first one ends the game
      Settings opts = Settings.getInstance();
      int maxTimeMs = opts.maxTimeMs;
      opts.maxTimeMs = opts.timeStepMs;
      try
      {
         Phone phone = new Phone();
         phone.choose("Hra");
         phone.press(phone.waitForQuestion());
         Screen end = phone.waitForText("Konec hry");
         assertTrue(end.toString(), end.contains("Gratuluji, rekord!"));
      }
      finally
      {
         // Settings is one instance shared by all tests in the JVM, so the changed limit is put
         // back even when the test fails.
         opts.maxTimeMs = maxTimeMs;
      }
   }
}
