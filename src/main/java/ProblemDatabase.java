/*
 * Loads the whole problem resource into memory on the first getInstance call. The layout is a 0x01
 * version byte, the total file size, the problem count, a table of absolute offsets, and then the
 * records. The offsets are rebased so they index into the data array, and loadProblem builds a
 * Problem from a stream skipped to that offset.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;

public class ProblemDatabase
{
   private int problemCount;
   private int[] offsets;
   private byte[] data;

   private static ProblemDatabase instance;


   private ProblemDatabase() throws DataException
   {
      InputStream inputStream = getClass().getResourceAsStream("/data/problems.dat");

      if (inputStream == null)
      {
         throw new DataException("Cannot open database");
      }

      DataInputStream dis = new DataInputStream(inputStream);

      try
      {
         if (dis.readByte() != 0x01)
         {
            throw new DataException("Invalid database version");
         }

         int fileSize = dis.readInt();

         problemCount = dis.readInt();

         // Read offset table
         offsets = new int[problemCount];

         // Header is 1 + 4 + 4 = 9 bytes plus 4 per offset; e.g. 10 problems gives 49, so an
         // absolute offset of 49 becomes 0.
         int previousOffset = 9 + 4 * problemCount;

         for (int i = 0; i < problemCount; i++)
         {
            offsets[i] = dis.readInt() - previousOffset;
         }

         // Read all the data
         data = new byte[fileSize - previousOffset];

         // A short file throws EOFException, which is rethrown as DataException.
         dis.readFully(data);

         dis.close();
      }
      catch (Exception e)
      {
         throw new DataException("Cannot open database: " + e.getMessage());
      }
   }


   public static ProblemDatabase getInstance() throws DataException
   {
      if (instance == null)
      {
         // If the constructor throws, instance stays null and the next call tries the load again.
         instance = new ProblemDatabase();
      }

      return instance;
   }

   
   public Problem loadProblem(int problemIndex) throws DataException
   {
      ByteArrayInputStream bais = new ByteArrayInputStream(data);

      try
      {
         // An index outside 0..count-1 throws ArrayIndexOutOfBoundsException, which is caught and
         // wrapped.
         bais.skip(offsets[problemIndex]);
      }
      catch (Exception e)
      {
         throw new DataException("Cannot seek problem: " + e.getMessage());
      }

      return new Problem(bais);
   }


   public int getCount()
   {
      return problemCount;
   }
}
