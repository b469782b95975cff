/*
 * Answers Výuka questions right until one is taller than its area, then reads the rows that Screen
 * records. The row of the first string tracks the scroll, and the first string in answerColor
 * marks the first answer.
 */
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A question taller than its area scrolls a row at a time with up and down, and from one answer to the next with right. */
public class ScrollTest
{
   @Test
   public void tallQuestionScrolls() throws Exception
   {
      Phone phone = new Phone();
      phone.choose("Výuka");
      String right = phone.waitForQuestion();
      while ((Integer)phone.field("qTotalHeight") <= (Integer)phone.field("questionAreaHeight"))
      {
         phone.press(right);
         phone.waitForText("Správná odpověď");
         right = phone.waitForQuestion();
      }
      int more = (Integer)phone.field("qTotalHeight") - (Integer)phone.field("questionAreaHeight");
      int row = Settings.getInstance().smallFont.getHeight();
      int answerColor = Settings.getInstance().answerColor;
      Screen screen = phone.screen();
      int top = screen.rows.get(0);
      int answer = screen.rows.get(screen.colors.indexOf(answerColor));
      assertTrue(answer > top);

      phone.press("DOWN");
      phone.waitFor(moved -> moved.rows.get(0) == top - row, "the text a row up");
      phone.press("UP");
      phone.waitFor(moved -> moved.rows.get(0) == top, "the text back");
      phone.press("RIGHT");
      // RIGHT moves the first answer up by its distance from the top, but no further than the text
      // can scroll: with the answer 80 below the top and only 30 more to scroll, it moves up 30.
      int shift = Math.min(answer - top, more);
      phone.waitFor(moved -> moved.rows.get(moved.colors.indexOf(answerColor)) == answer - shift, "the first answer up");
   }
}
