/*
 * Drives the MIDlet through Phone and checks that it ends in two ways. Choosing Konec, or pressing
 * the left soft key on the form that showError puts up, must lead waitForEnd to see the MIDlet's
 * context gone. The form must show the exception's message, or its class name when the message is
 * null.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

/** Konec ends the MIDlet, and so does Exit on the error form. */
public class EndTest
{
   @Test
   public void konecEndsTheMidlet() throws Exception
   {
      Phone phone = new Phone();
      phone.choose("Konec");
      phone.waitForEnd();
   }


   @Test
   public void errorFormShowsTheMessageAndExits() throws Exception
   {
      Phone phone = new Phone();
      // showError is called only once the main menu is up, so the form it shows is what
      // waitFor(Form.class) finds next.
      phone.waitFor(MainMenu.class);
      ((DrivingSchoolMidlet)phone.midlet).showError(new DataException("Cannot open database"));

      Form form = (Form)phone.waitFor(Form.class);
      assertEquals("Application error", form.getTitle());
      assertEquals("Cannot open database", ((StringItem)form.get(0)).getText());
      phone.press("SOFT1");
      phone.waitForEnd();
   }


   @Test
   public void errorFormNamesAnExceptionWithoutMessage() throws Exception
   {
      Phone phone = new Phone();
      phone.waitFor(MainMenu.class);
      ((DrivingSchoolMidlet)phone.midlet).showError(new NullPointerException());

      Form form = (Form)phone.waitFor(Form.class);
      assertEquals("java.lang.NullPointerException", ((StringItem)form.get(0)).getText());
   }
}
