import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ProblemDatabaseTest
{
   @Test
   public void everyShippedQuestionLoads() throws Exception
   {
      ProblemDatabase database = ProblemDatabase.getInstance();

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
}
