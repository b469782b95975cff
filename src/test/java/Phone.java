import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.function.Predicate;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.Device;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEInputMethod;

/** Starts DrivingSchoolMidlet in MicroEmulator's Headless host, presses its keys and reads what it shows. */
public class Phone
{
   public MIDlet midlet;
   public DisplayAccess display;


   public Phone(String... arguments)
   {
      // The caller's arguments come first, then the fixed ones, and the MIDlet class name comes
      // last.
      String[] all = new String[arguments.length + 3];
      System.arraycopy(arguments, 0, all, 0, arguments.length);
      all[arguments.length] = "--appclassloader";
      // With the system class loader the MIDlet's classes are the tests' own, so the casts to
      // DrivingSchoolMidlet and DrivingCanvas work.
      all[arguments.length + 1] = "system";
      all[arguments.length + 2] = "DrivingSchoolMidlet";
      Headless.main(all);
      midlet = MIDletBridge.getCurrentMIDlet();
      display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
   }


   public Displayable current()
   {
      return Display.getDisplay(midlet).getCurrent();
   }


   public Displayable waitFor(Class type) throws InterruptedException
   {
      // This waits at most 500 × 20 ms, about ten seconds, and then returns whatever is current,
      // so the caller's cast can still fail.
      for (int i = 0; i < 500 && !type.isInstance(current()); i++)
      {
         Thread.sleep(20);
      }

      return current();
   }


   /** Picks an entry of the main menu, as the select key does. */
   public void choose(String entry) throws InterruptedException
   {
      List menu = (List)waitFor(MainMenu.class);

      // If no entry matches, the selection is kept and that entry is chosen. If two match, the
      // last one wins.
      for (int i = 0; i < menu.size(); i++)
      {
         if (menu.getString(i).equals(entry))
         {
            menu.setSelectedIndex(i, true);
         }
      }

      display.commandAction(List.SELECT_COMMAND, menu);
   }


   /** Waits until the emulator is told that the MIDlet is destroyed. */
   public void waitForEnd() throws InterruptedException
   {
      // The MIDlet counts as destroyed once its context is gone. The assertion fails after about
      // ten seconds.
      for (int i = 0; i < 500 && MIDletBridge.getMIDletContext(midlet) != null; i++)
      {
         Thread.sleep(20);
      }

      assertNull(MIDletBridge.getMIDletContext(midlet));
   }


   /** Presses a button of the phone ("1", "DOWN", "SOFT1" ...), as the phone window does on a click. */
   public void press(String name)
   {
      Device device = DeviceFactory.getDevice();
      J2SEInputMethod input = (J2SEInputMethod)device.getInputMethod();

      for (Object button : device.getButtons())
      {
         if (((J2SEButton)button).getName().equals(name))
         {
            // Both press and release are sent, so a handler of either event sees the key.
            input.buttonPressed((J2SEButton)button, '\0');
            input.buttonReleased((J2SEButton)button, '\0');
            return;
         }
      }

      // An unknown button name fails the test instead of pressing nothing.
      fail("no button " + name);
   }


   /** What the canvas draws now. */
   public Screen screen() throws InterruptedException
   {
      DrivingCanvas canvas = (DrivingCanvas)waitFor(DrivingCanvas.class);
      Screen screen = new Screen();

      try
      {
         // Painting runs on the test thread while the MIDlet keeps running.
         canvas.paint(screen);
      }
      catch (RuntimeException e)
      {
         // The canvas paints without a lock, as the emulator does: one that meets a new layout half-way is blank
         return new Screen();
      }

      return screen;
   }


   /** Waits until the canvas shows what is asked for, and fails after ten seconds. */
   public Screen waitFor(Predicate<Screen> shown, String what) throws InterruptedException
   {
      // The screen is read once before any sleep, so what is already shown costs no wait.
      Screen screen = screen();

      for (int i = 0; i < 500 && !shown.test(screen); i++)
      {
         Thread.sleep(20);
         screen = screen();
      }

      if (!shown.test(screen))
      {
         fail(what + " not shown; the screen shows: " + screen);
      }

      return screen;
   }


   public Screen waitForText(String text) throws InterruptedException
   {
      return waitFor(screen -> screen.contains(text), "\"" + text + "\"");
   }


   /** A field of the canvas, such as the question that it shows. */
   public Object field(String name)
   {
      try
      {
         Field field = DrivingCanvas.class.getDeclaredField(name);
         field.setAccessible(true);
         // current() must be the DrivingCanvas. On another screen Field.get throws
         // IllegalArgumentException, which is not caught here.
         return field.get(current());
      }
      catch (ReflectiveOperationException e)
      {
         throw new AssertionError(e);
      }
   }


   public Problem problem()
   {
      return (Problem)field("problem");
   }


   /**
    * Waits until the canvas shows its question, then gives the button of its right answer. The first word drawn may
    * be a later one: a question that comes back after a wrong answer keeps its scroll, as 0 may have left it.
    */
   public String waitForQuestion() throws InterruptedException
   {
      waitFor(screen -> problem() != null && screen.texts.size() > 0
         && (problem().text + " " + String.join(" ", problem().answers)).contains(screen.texts.get(0)), "a question");
      // correctIndex starts at 0 and the buttons at "1", so index 0 gives "1".
      return String.valueOf(problem().correctIndex + 1);
   }
}
