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
   private Settings texts;
   private Command backCommand;
   private boolean initialized = false;


   public MainMenu(DrivingSchoolMidlet midlet, DrivingCanvas owner)
   {
      super(Settings.getInstance().texts.questionsLabel, List.IMPLICIT);

      this.midlet = midlet;
      this.owner = owner;

      texts = Settings.getInstance();

      backCommand = new Command(texts.texts.backLabel, Command.BACK, 1);

      setCommandListener(this);

      append(texts.texts.gameLabel, null);
      append(texts.texts.testLabel, null);
      append(texts.texts.practiceLabel, null);
      append(texts.texts.helpLabel, null);
      append(texts.texts.aboutLabel, null);
      append(texts.texts.exitLabel, null);
   }


   public void show(boolean initial)
   {
      if (initial)
      {
         // Offer returning to the running session
         if (!initialized)
         {
            initialized = true;
            insert(0, texts.texts.continueLabel, null);
         }
         
         setSelectedIndex(0, true);
      }

      Display.getDisplay(midlet).setCurrent(this);
   }


   public void commandAction(Command command, Displayable displayable)
   {
      if (command == backCommand)
      {
         Display.getDisplay(midlet).setCurrent(this);
      }
      else if (command == List.SELECT_COMMAND)
      {
         String selection = getString(getSelectedIndex());

         if (selection.equals(texts.texts.continueLabel))
         {
            Display.getDisplay(midlet).setCurrent(owner);
         }
         else if (selection.equals(texts.texts.gameLabel))
         {
            owner.startEndless();
         }
         else if (selection.equals(texts.texts.testLabel))
         {
            owner.startRound();
         }
         else if (selection.equals(texts.texts.practiceLabel))
         {
            owner.startNormal();
         }
         else if (selection.equals(texts.texts.helpLabel))
         {
            showHelp();
         }
         else if (selection.equals(texts.texts.aboutLabel))
         {
            showAbout();
         }
         else if (selection.equals(texts.texts.exitLabel))
         {
            midlet.exitApp();
         }
      }
   }


   private void showHelp()
   {
      // Display some help
      Form form = new Form(texts.texts.helpLabel);

      for (int i = 0; i < texts.texts.helpTexts.length; i++)
      {
         form.append(texts.texts.helpTexts[i]);

         if (i < texts.texts.helpTexts.length - 1)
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
      Form form = new Form(texts.texts.aboutLabel);

      for (int i = 0; i < texts.texts.aboutTexts.length; i++)
      {
         form.append(texts.texts.aboutTexts[i]);

         if (i < texts.texts.aboutTexts.length - 1)
         {
            form.append("\n\n");
         }
      }

      form.setCommandListener(this);
      form.addCommand(backCommand);

      Display.getDisplay(midlet).setCurrent(form);
   }
}
