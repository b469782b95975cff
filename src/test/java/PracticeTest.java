/*
 * Runs one Výuka question through Phone. 0 is pressed twice to mark and unmark the right answer,
 * then a wrong key and the right key are pressed. The Problem that the canvas holds is compared by
 * identity after the wrong key and by text after the right one.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** Výuka: a wrong key asks the same question again, the right key moves on, and 0 marks the right answer. */
public class PracticeTest
{
   @Test
   public void answersAndTheMarkedAnswer() throws Exception
   {
      int red = Settings.getInstance().rightAnswerColor;
      Phone phone = new Phone();
      phone.choose("Výuka");
      String right = phone.waitForQuestion();
      Problem asked = phone.problem();

      phone.press("0");
      // The mark is found by colour alone: inColor joins every string drawn in rightAnswerColor,
      // so a non-empty result means the mark is on.
      Screen marked = phone.waitFor(screen -> screen.inColor(red).length() > 0, "the right answer in red");
      assertEquals(asked.answers[asked.correctIndex], marked.inColor(red));
      phone.press("0");
      phone.waitFor(screen -> screen.inColor(red).length() == 0, "the answer unmarked");

      phone.press(right.equals("1") ? "2" : "1");
      phone.waitForText("Špatná odpověď");
      phone.waitForQuestion();
      assertSame(asked, phone.problem());

      phone.press(right);
      phone.waitForText("Správná odpověď");
      phone.waitForQuestion();
      assertFalse(asked.text.equals(phone.problem().text));
   }
}
