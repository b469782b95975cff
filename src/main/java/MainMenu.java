/*
 * Implicit list that offers the application modes, using labels from the shared Settings texts. A
 * selection is dispatched by comparing the chosen entry's text with each label and calling the
 * matching start method on the canvas, opening a help or about form, or exiting. show(true) adds a
 * Continue entry at the top, at most once, and preselects it. The help and about forms share one
 * Back command, which returns to this list.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

public class MainMenu extends List implements CommandListener
{
   private DrivingSchoolMidlet midlet;
   private DrivingCanvas owner;
   private Settings settings;
   private Command backCommand;
   private boolean continueAdded = false;


   public MainMenu(DrivingSchoolMidlet midlet, DrivingCanvas owner)
   {
      // super must run first, so the title is read from Settings before the fields are set.
      super(Settings.getInstance().texts.questionsLabel, List.IMPLICIT);

      this.midlet = midlet;
      this.owner = owner;

      settings = Settings.getInstance();

      // One Back command instance serves both forms, and commandAction identifies it by reference.
      backCommand = new Command(settings.texts.backLabel, Command.BACK, 1);

      setCommandListener(this);

      append(settings.texts.gameLabel, null);
      append(settings.texts.testLabel, null);
      append(settings.texts.practiceLabel, null);
      append(settings.texts.helpLabel, null);
      append(settings.texts.aboutLabel, null);
      append(settings.texts.exitLabel, null);
   }


   public void show(boolean fromRound)
   {
      if (fromRound)
      {
         // Offer returning to the running session
         if (!continueAdded)
         {
            // The flag stops a second Continue entry from being inserted on later returns from a
            // round.
            continueAdded = true;
            insert(0, settings.texts.continueLabel, null);
         }
         
         // Preselecting Continue makes the default action resume the running session.
         setSelectedIndex(0, true);
      }

      Display.getDisplay(midlet).setCurrent(this);
   }


   public void commandAction(Command command, Displayable displayable)
   {
      if (command == backCommand)
      {
         // Both the help and the about form route their commands to this listener, so Back from
         // either one lands here.
         Display.getDisplay(midlet).setCurrent(this);
      }
      else if (command == List.SELECT_COMMAND)
      {
         // Matching on text rather than on index stays correct after Continue is inserted at index
         // 0 and shifts the other entries down by one; each label must therefore be distinct.
         String selection = getString(getSelectedIndex());

         if (selection.equals(settings.texts.continueLabel))
         {
            // Only switches the display back to the canvas; no start method is called.
            Display.getDisplay(midlet).setCurrent(owner);
         }
         else if (selection.equals(settings.texts.gameLabel))
         {
            owner.startEndless();
         }
         else if (selection.equals(settings.texts.testLabel))
         {
            owner.startRound();
         }
         else if (selection.equals(settings.texts.practiceLabel))
         {
            owner.startNormal();
         }
         else if (selection.equals(settings.texts.helpLabel))
         {
            showHelp();
         }
         else if (selection.equals(settings.texts.aboutLabel))
         {
            showAbout();
         }
         else if (selection.equals(settings.texts.exitLabel))
         {
            midlet.exitApp();
         }
      }
   }


   private void showHelp()
   {
      // Display some help
      Form form = new Form(settings.texts.helpLabel);

      for (int i = 0; i < settings.texts.helpTexts.length; i++)
      {
         form.append(settings.texts.helpTexts[i]);

         // Blank lines go between paragraphs but not after the last one.
         if (i < settings.texts.helpTexts.length - 1)
         {
            form.append("\n\n");
         }
      }

      form.setCommandListener(this);
      form.addCommand(backCommand);

      Display.getDisplay(midlet).setCurrent(form);
   }


   private void showAbout()
   {
      // Display some credits
      Form form = new Form(settings.texts.aboutLabel);

      for (int i = 0; i < settings.texts.aboutTexts.length; i++)
      {
         form.append(settings.texts.aboutTexts[i]);

         if (i < settings.texts.aboutTexts.length - 1)
         {
            form.append("\n\n");
         }
      }

      form.setCommandListener(this);
      form.addCommand(backCommand);

      Display.getDisplay(midlet).setCurrent(form);
   }
}
