package com.borland.security.ciphers;

import java.security.InvalidParameterException;
import java.util.ArrayList;

/**
 * 	This abstract class provides a helper method that will
 *      take one cipher list, and sort it to match the preference
 *      as provided by a reference list.  This is to assist in the
 *      event that the client wants to use a preference-sorted cipher
 *      suite list in lieu of the raw, unsorted suite list with which
 *      its SSL provider was furnished.
*/
abstract public class AbstractSortedCipherListFactory
{
   /**
    * const constructor
    */
   public AbstractSortedCipherListFactory()
   {}

   /**
    * given two lists of strings,  sort one according to the other
    * 
    * @param cl The list of strings to sort
    * @param al The reference list to sort by
    * @exception InvalidParameterException thrown when either list is null or zero-length
    */
   protected ArrayList<String> sortByReferenceCiphers( String[] cl, String[] al )
         throws InvalidParameterException
   {
      // Both lists must hold at least one entry; null elements inside either list are tolerated
      // and skipped.
      if ((al == null) || (cl == null) ||
            (al.length == 0) || (cl.length == 0))
         throw new InvalidParameterException(
               "Cannot take null or zero-length parameters.");
      
      ArrayList<String> list = new ArrayList<String>(al.length);
      String tstr = null;
      
      // Output order follows cl, but only names also present in al are kept; a name repeated in cl
      // is added once per occurrence.
      for (String sel : cl)
      {
         boolean foundit = false;
         if (sel != null)
         {
            for (String ref : al)
            {
               if ( (ref != null) && ref.equals(sel) )
               {
                  foundit = true;
                  tstr = ref;
                  break;
               }
            }
            
            if ( foundit )
            {
               list.add(tstr);
               tstr = null;
            }
         }
      }
      
      /*
       Copy in any cipher that remains within the reference list,
       but had been excluded from the sorted list.
      */
      for (String ref : al)
      {
         boolean foundit = false;
         for (String copyit : list)
         {
            // copyit is never null here because only matched non-null references or prior al
            // entries were added; a null in al would be appended, though.
            if (copyit.equals(ref))
            {
               foundit = true;
               break;
            }
         }
         // Appends reference entries not yet placed, in al order, so the result always holds every
         // distinct non-null al entry, e.g. cl {B,X}, al {A,B} gives [B, A].
         if (!foundit)
         {
            list.add(ref);
            ref = null;
         }
      }
      return list;
   }
}
