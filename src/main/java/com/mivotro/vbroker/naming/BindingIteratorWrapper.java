package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CosNaming.Binding;
import org.omg.CosNaming.BindingHolder;
import org.omg.CosNaming.BindingIteratorOperations;
import org.omg.CosNaming.BindingIteratorPOA;
import org.omg.CosNaming.BindingListHolder;
import org.omg.CosNaming.BindingType;
import org.omg.CosNaming.NameComponent;

	/**
	 * This class is wrapper for customer provided BindingIterator implementation.
	 * Customer implemented BindingIterator may not be orb specific.  So we do not
	 * activate their servants directly into our poa for binding iterator.
	 */
	class BindingIteratorWrapper extends org.omg.CosNaming.BindingIteratorPOA
	{
		/**
		 * bindings to be processed
		 */
		private int _itemsLeft;
		/**
		 * bindings left to be processed, this is used for preserve
		 * original bindings order.
		 */
		private Binding[] _bindings;
		/**
		 * the wrapped BindingIteratorOperations instance.
		 */
		private BindingIteratorOperations delegate;

		/**
		 * @param binding Binding[]
		 * @param delegate org.omg.CosNaming.BindingIteratorOperations
		 */
		BindingIteratorWrapper(Binding[] binding, BindingIteratorOperations delegate)
		{
			// A null array is treated as empty. Bindings are handed out from the end of the array
			// toward index 0.
			_bindings = binding;
			if (_bindings == null)
				_itemsLeft = 0;
			else
				_itemsLeft = _bindings.length;
			this.delegate = delegate;
		}

		/**
		 * This method is similar to next_n(1, b).
		 * @param b BindingHolder
		 * @return boolean
		 */
		public synchronized boolean next_one(BindingHolder b)
		{
            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
			{
				LOG._logger.debug("BindingIteratorWrapper.next_one: Entering ");
				LOG._logger.debug("BindingIteratorWrapper.next_one: itemsLeft = " + _itemsLeft);
			}
			if (b == null)
			{
				throw new BAD_PARAM();
			}
			if (_itemsLeft > 0)
			{
				_itemsLeft--;
				// Decrementing first makes _itemsLeft the index of the returned binding, so with 3
				// bindings the order is index 2, then 1, then 0.
				b.value = _bindings[_itemsLeft];
				return true;
			}
			else
			{
				// When the iterator is exhausted, the holder gets an empty nobject binding instead
				// of null, so marshalling still works.
				b.value = new Binding(new NameComponent[0], BindingType.nobject);
                if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
					LOG._logger.debug("BindingIteratorWrapper.next_one: Leaving");
				return false;
			}

		}

		/**
		 * This method returns the next how_many
		 * bindings in the iterator. The BindingList contains at most how_many
		 * bindings. If the iterator contains less than how_many bindings, then
		 * the BindingList contains only those that remain. The actual number of
		 * bindings returned is indicated by the length of the list. If the
		 * returned BindingList has length 0, there are no further bindings.
		 * @param how_many int
		 * @param bl BindingListHolder
		 * @return boolean
		 */
		public synchronized boolean next_n(int how_many, BindingListHolder bl)
		{
            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
			{
				LOG._logger.debug("BindingIteratorWrapper.next_n: Entering ");
				LOG._logger.debug("BindingIteratorWrapper.next_n: itemsLeft = " + _itemsLeft);
			}
			// A count of zero or less is rejected, not treated as empty.
			if (bl == null || how_many <= 0)
			{
				throw new BAD_PARAM();
			}
			if (_itemsLeft == 0)
			{
				bl.value = new Binding[0];
				return false;
			}
			// Returns min(left, how_many): with 5 left and how_many 3, indexes 4, 3 and 2 are
			// returned and 2 stay.
			int n = _itemsLeft < how_many ? _itemsLeft : how_many;
			bl.value = new Binding[n];
			for (int i = 0; i < n; i++)
			{
				_itemsLeft--;
				bl.value[i] = _bindings[_itemsLeft];
			}
            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
				LOG._logger.debug("BindingIteratorWrapper.next_n: Leaving");
			return true;
		}

		/**
		 * the association between the IDL interface BindingIterator and
		 * the object that implements it is removed. As a result, the
		 * object reference becomes invalid
		 */
		public synchronized void destroy()
		{
            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
				LOG._logger.debug("BindingIteratorWrapper.destroy: Entering");
			try
			{
				// Only this wrapper is deactivated; the wrapped delegate is not destroyed.
				_poa().deactivate_object(_poa().servant_to_id(this));
			}
			catch (Exception e)
			{
                if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
					LOG._logger.err(null, "BindingIteratorWrapper.destroy:  Destroy operation fails!", null, e);
			}
            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
				LOG._logger.debug("BindingIteratorWrapper.destroy: Leaving");
		}
	}
