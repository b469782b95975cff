import java.util.Random;

/**
 * Returns indices 0..size-1 in random order without repeats until all are used, then starts a new
 * round. A size of 0 throws on the modulo.
 */
public class RandomPicker
{
   private boolean[] used;
   private int size;
   private int remaining;
   private int last;
   private Random random = new Random();


   public RandomPicker(int newSize)
   {
      reset(newSize);
   }


   public void reset(int newSize)
   {
      // Reuses the array when the size is unchanged. Its contents are cleared on the next refill.
      if (used == null || used.length != newSize)
      {
         used = new boolean[newSize];
      }

      // Start without any used numbers
      size = newSize;
      // A remaining count of 0 forces the refill in next, so reset need not clear used itself.
      remaining = 0;
      last = -1;
   }


   public void restart()
   {
      reset(size);
   }


   public int next()
   {
      // Refill if needed
      if (remaining == 0)
      {
         int i;

         for (i = 0; i < size; i++)
         {
            used[i] = false;
         }

         remaining = size;
      }

      int candidate = Math.abs(random.nextInt()) % size;   // Start at some random point

      // The loop ends because, after a refill with size above 1, at least two indices are free and
      // one differs from last.
      while (true)
      {
         // If number was already used(this situation is impossible at first run)
         if (used[candidate] == true)
         {
            // Linear probing from the random start finds the next unused index. One exists since
            // remaining is above 0.
            candidate++;   // Continue the sequence

            // Warp if needed
            if (candidate == size)
            {
               candidate = 0;
            }
         }
         // If the number is the same as the previous run and also the set has more than one member
         else if ((candidate == last) && (size > 1))
         {
            // Avoids repeating the previous pick across a refill boundary. With size 1, a repeat
            // is unavoidable.
            candidate++;   // Continue the sequence

            // Warp if needed
            if (candidate == size)
            {
               candidate = 0;
            }
         }
         // All checks passed, number is new and (if needed) different than the previous one
         else
         {
            break;
         }
      }

      // Remember the index
      last = candidate;

      // Mark this number as already chosen
      remaining--;
      used[candidate] = true;

      return candidate;
   }
}
