/**
 * Checked exception with a message, thrown when problem data cannot be opened, located or read.
 */
public class DataException extends Exception
{
   public DataException(String text)
   {
      super(text);
   }
}
