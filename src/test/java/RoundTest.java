/*
 * Answers eleven of the twelve questions through Phone, six right and five wrong, then lets the
 * twelfth run past the 3 s set in gameTimeMs. The end screen must then report 6 of 12, which is 50
 * %.
 */
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Test: twelve questions against the clock; a time-out counts as wrong. */
public class RoundTest
{
   @Test
   public void endScreenCountsTheRightAnswers() throws Exception
   {
      Settings.getInstance().gameTimeMs = 3000;
      Phone phone = new Phone();
      phone.choose("Test");

      for (int i = 0; i < 11; i++)
      {
         String right = phone.waitForQuestion();
         phone.press(i < 6 ? right : right.equals("1") ? "2" : "1");
         phone.waitForText(i < 6 ? "Správná odpověď" : "Špatná odpověď");
      }
      phone.waitForQuestion();
      phone.waitForText("Čas vypršel");

      Screen end = phone.waitForText("Úspěšnost testu");
      assertTrue(end.toString(), end.contains("50 %") && end.contains("Správně: 6 z 12"));
   }
}
