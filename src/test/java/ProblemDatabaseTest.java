/*
 * Checks the ProblemDatabase singleton question by question, and builds records by hand with the
 * record helper to read them through the Problem constructor. One record is read fifty times to
 * see the answer order change while correctIndex follows the right answer. Another is read cut
 * short, and a DataException is expected.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** The question database and the questions read from it. */
public class ProblemDatabaseTest
{
   @Test
   public void everyShippedQuestionLoads() throws Exception
   {
      ProblemDatabase database = ProblemDatabase.getInstance();

      // The database must hold at least questionLimit questions, as many as a round may ask.
      assertTrue(database.getCount() >= Settings.getInstance().questionLimit);
      for (int i = 0; i < database.getCount(); i++)
      {
         Problem problem = database.loadProblem(i);

         assertTrue(problem.text.length() > 0);
         assertEquals(3, problem.answers.length);
         for (int j = 0; j < 3; j++)
         {
            assertNotNull(problem.answers[j]);
         }
         assertTrue(problem.correctIndex >= 0 && problem.correctIndex < 3);
      }
   }


   @Test
   public void answersAreShuffledAndTheRightOneIsKept() throws Exception
   {
      String[] answers = {"první", "druhá – správná", "třetí"};
      byte[] record = record("Otázka?", answers, 1);
      Set<String> orders = new HashSet<String>();

      for (int i = 0; i < 50; i++)
      {
         Problem problem = new Problem(new ByteArrayInputStream(record));

         assertEquals("Otázka?", problem.text);
         assertEquals("druhá – správná", problem.answers[problem.correctIndex]);
         orders.add(Arrays.toString(problem.answers));
      }
      // Three answers have six orders, and more than one distinct Arrays.toString must turn up in
      // the fifty reads.
      assertTrue(orders.size() > 1);
   }


   @Test
   public void cutOffQuestionThrows() throws Exception
   {
      byte[] record = record("Otázka?", new String[] {"a", "b", "c"}, 0);

      try
      {
         // Two bytes short, the record ends inside the last answer: "c" is written as a two-byte
         // length and one byte, so the cut leaves only half of its length.
         new Problem(new ByteArrayInputStream(record, 0, record.length - 2));
         fail("a cut-off question was read");
      }
      catch (DataException e)
      {
      }
   }


   /** A question as problems.dat holds it: answer count, right index, then the XOR-ed strings. */
   private static byte[] record(String text, String[] answers, int right) throws Exception
   {
      ByteArrayOutputStream strings = new ByteArrayOutputStream();
      DataOutputStream dos = new DataOutputStream(strings);
      dos.writeUTF(text);
      for (int i = 0; i < answers.length; i++)
      {
         dos.writeUTF(answers[i]);
      }

      byte[] plain = strings.toByteArray();
      byte[] record = new byte[plain.length + 2];
      // The count and the right index stay as plain bytes; only the writeUTF strings after them
      // are XOR-ed with xorKey, one byte at a time.
      record[0] = (byte)answers.length;
      record[1] = (byte)right;
      for (int i = 0; i < plain.length; i++)
      {
         record[i + 2] = (byte)(plain[i] ^ Settings.getInstance().xorKey);
      }
      return record;
   }
}
