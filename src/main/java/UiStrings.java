/**
 * Czech text resources read through Settings.texts. MainMenu uses the labels both as list entries
 * and as dispatch keys, the text arrays become form paragraphs, and the format strings hold
 * placeholders for Settings.format.
 */
public class UiStrings
{
   /**
    * Title of the MainMenu list.
    */
   public String questionsLabel = "AŠ Otázky";
   /**
    * Only added to the menu after returning from a round, and it must differ from every other
    * label because selection is matched by text.
    */
   public String continueLabel = "Pokračovat";
   public String gameLabel = "Hra";
   public String testLabel = "Test";
   public String practiceLabel = "Výuka";
   public String helpLabel = "Nápověda";
   public String aboutLabel = "O aplikaci";
   public String exitLabel = "Konec";
   public String backLabel = "Zpět";
   /**
    * The third entry states a limit of 12 questions, the same value as Settings.questionLimit;
    * changing one does not update the other.
    */
   public String[] helpTexts =
   {
      "V každém z režimů autoškoly se k zadání správné odpovědi používají číslice odpovídající číslům zobrazených odpovědí.",
      "\"Výuka\" slouží k procvičování testových otázek. Tlačítko \"0\" zobrazí/skryje správnou odpověď.",
      "Režim \"Test\" předloží s časovým limitem 12 otázek k řešení. Překročení času je bráno jako špatná odpověď.",
      "\"Hra\" předkládá k zodpovězení testové otázky s neustále se zkracujícím časovým limitem. Úspěšné vyřešení přidá body v závislosti na zbývajícím čase, neúspěšná odpověď končí hru."
   };
   /**
    * Each entry becomes one paragraph of the about form, and \n breaks lines within an entry.
    */
   public String[] aboutTexts =
   {
      "Autoškola do kapsy 1.1\nOTÁZKY\n(c)2004 Sample Soft, s.r.o.",
      "www.publisher.example\nwww.samplesoft.example",
      "Děkujeme, že používáte naši aplikaci. Budeme rádi, když nám veškeré dotazy, připomínky nebo náměty zašlete na adresu info@publisher.example, do předmětu mailu prosím napište \"Autoškola do kapsy\". Děkujeme."
   };

   public String[] loadingTexts =
   {
      "Nahrávám data,",
      "počkejte, prosím."
   };
   
   public String correctAnswerText = "Správná odpověď";
   public String wrongAnswerText = "Špatná odpověď";
   public String timeUpText = "Čas vypršel";

   public String testScoreLabel = "Úspěšnost testu";
   /**
    * The first entry needs only {0} and the second needs both {0} and {1}, matching the one- and
    * two-argument Settings.format.
    */
   public String[] scoreFormats =
   {
      "{0} %",
      "Správně: {0} z {1}"
   };

   public String gameOverText = "Konec hry";
   /**
    * A single {0} placeholder, filled by the one-argument Settings.format.
    */
   public String scoreFormat = "Skóre: {0}";
   public String newRecordText = "Gratuluji, rekord!";
   public String recordFormat = "Rekord je {0}";
   public String progressScoreLabel = "Průběžné skóre";
}
