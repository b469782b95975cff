/*
 * Starts the application by creating one DrivingCanvas, showing it and calling its begin method.
 * showError swaps the display for a form that shows the exception text and has an Exit command,
 * and commandAction ends the application when that command is chosen.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

public class DrivingSchoolMidlet extends MIDlet implements CommandListener
{
   private DrivingCanvas mainScreen;
   private Command exitCommand;


   public DrivingSchoolMidlet()
   {
   }


	public void startApp()
   {
      // The null check keeps a resume after pauseApp from building a second canvas and calling
      // begin again.
      if (mainScreen == null)
      {
         mainScreen = new DrivingCanvas(this);
         Display.getDisplay(this).setCurrent(mainScreen);
         mainScreen.begin();
      }
	}


	public void pauseApp()
   {
	}


	public void destroyApp(boolean unconditional)
   {
	}


   public void exitApp()
   {
      destroyApp(false);
      notifyDestroyed();
   }


   public void commandAction(Command command, Displayable screen)
   {
      // exitCommand stays null until showError runs, so only the error form's Exit command can
      // match here.
      if (command == exitCommand)
      {
         exitApp();
      }
   }

   public void showError(Exception e)
   {
      exitCommand = new Command("Exit", Command.EXIT, 0);

      Form form = new Form("Application error");
      // Falls back to toString when the exception has no message.
      form.append(e.getMessage() != null ? e.getMessage() : e.toString());
      form.addCommand(exitCommand);
      form.setCommandListener(this);

      Display.getDisplay(this).setCurrent(form);
   }
}
