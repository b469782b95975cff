/*
 * Reads one problem record from a stream. Two unmasked bytes give the answer count and the stored
 * index of the correct answer; the question and the answers follow as XOR-masked modified UTF-8
 * strings. RandomPicker puts the answers into shuffled slots, and correctIndex follows the correct
 * answer to its new slot. Any read failure is rethrown as a DataException.
 */
import java.io.DataInputStream;
import java.io.InputStream;

public class Problem
{
   public String text;
   public String[] answers;
   public int answerCount;
   public int correctIndex;
   
   public Problem(InputStream inputStream) throws DataException
   {
      Settings settings = Settings.getInstance();
      
      XorInputStream xis = new XorInputStream(inputStream);

      DataInputStream dis = new DataInputStream(xis);

      try
      {
         answerCount = dis.readByte();
         byte fileCorrectIndex = dis.readByte();

         // Masking starts after the two header bytes.
         xis.setKey(settings.xorKey);

         text = dis.readUTF();

         correctIndex = -1;

         int i, answerIndex;
         RandomPicker rp = new RandomPicker(answerCount);

         answers = new String[answerCount];

         for (i = 0; i < answerCount; i++)
         {
            answerIndex = rp.next();

            answers[answerIndex] = dis.readUTF();

            if (correctIndex == -1)
            {
               // Example: with three answers and a stored index of 1, if the second answer read
               // lands in slot 2, correctIndex becomes 2.
               if (i == fileCorrectIndex)
               {
                  correctIndex = answerIndex; // It will be random
               }
            }
         }
      }
      catch (Exception e)
      {
         throw new DataException("Cannot read problem: " + e.getMessage());
      }
   }
}
