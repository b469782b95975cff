import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts DrivingSchoolMidlet in MicroEmulator's Headless host and waits on what it shows. */
public class Phone
{
   public MIDlet midlet;


   public Phone()
   {
      Headless.main(new String[] {"--appclassloader", "system", "DrivingSchoolMidlet"});
      midlet = MIDletBridge.getCurrentMIDlet();
   }


   public Displayable current()
   {
      return Display.getDisplay(midlet).getCurrent();
   }


   public Displayable waitFor(Class type) throws InterruptedException
   {
      for (int i = 0; i < 500 && !type.isInstance(current()); i++)
      {
         Thread.sleep(20);
      }

      return current();
   }
}
