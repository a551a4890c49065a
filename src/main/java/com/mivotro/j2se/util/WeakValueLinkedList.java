/*
 * Keeps a linked list whose slots hold weak references, so the list itself does not keep its
 * values alive. The add, addFirst, addLast, set and addAll methods and the list iterator's add and
 * set wrap a plain value in WeakValue, while get, getFirst, getLast, toArray and WeakIterator hand
 * back the referent, which is null once the value has been collected. Lookups wrap their argument
 * as well, and WeakValue.equals compares referents, so indexOf and remove match by value. size()
 * still counts collected slots; getRealSize counts only live ones.
 */
package com.mivotro.j2se.util;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;

public class WeakValueLinkedList extends LinkedList {

	public WeakValueLinkedList(){
		super();
	}
	
	public WeakValueLinkedList(Collection c){
		super(c);
	}

	/**
	 * Builds the copy through the collection constructor, so the clone is again a
	 * WeakValueLinkedList with its own nodes.
	 */
	public Object clone() {

		WeakValueLinkedList cloneListObj = new WeakValueLinkedList(this) ;

		return (cloneListObj) ;
	}


	public Object get(int index){	
		WeakValue v = (WeakValue)super.get(index);
		return v == null ? null : v.get();
    }

    public Object getFirst(){
		WeakValue v = (WeakValue)super.getFirst();
		return v == null ? null : v.get();
	}

	public Object getLast(){
		WeakValue v = (WeakValue)super.getLast();
		return v == null ? null : v.get();
	}

	/**
	 * A value that is already a WeakValue is stored as it is, so it is never wrapped twice; the
	 * same check appears in each adding and setting method.
	 */
	public void add(int index, Object element){
		super.add(index,
			element instanceof WeakValue ? element : new WeakValue(element));  
	}

	public boolean add(Object element){		
		return super.add(
			element instanceof WeakValue ? element : new WeakValue(element));
	}

	public void addFirst(Object element){
		super.addFirst(
			element instanceof WeakValue ? element : new WeakValue(element));
	}

	public void addLast(Object element){
		super.addLast(
			element instanceof WeakValue ? element : new WeakValue(element));
	}

	/**
	 * Inserts one element at a time through add(int, Object), so each is wrapped, and advances
	 * index so the elements keep their order: inserting [a, b] at 1 into [x, y] gives [x, a, b,
	 * y]. A null or empty collection changes nothing and returns false.
	 */
	public boolean addAll(int index,
		Collection c){
			
	    if (c == null || c.size() == 0)
    	    return false;
    	
    	Iterator i = c.iterator();
    	while (i.hasNext())
    	    add(index++, i.next());
    	    
    	return true;
	}

	/**
	 * The argument is wrapped so that WeakValue.equals compares referents; indexOf(null) therefore
	 * matches the first slot whose value is null or already collected.
	 */
	public int indexOf(Object elem){
		return super.indexOf(
			elem instanceof WeakValue ? elem : new WeakValue(elem));
	} 

	public int lastIndexOf(Object elem){
		return super.lastIndexOf(
			elem instanceof WeakValue ? elem : new WeakValue(elem));
	}

	public boolean remove(Object o){
		Object temp;
		if ((o instanceof WeakValue) == false)
		    temp = new WeakValue(o);
		else
		    temp = o;
		
		return super.remove(temp);
	}

	public Object set(int index,Object element){
		return super.set(index,
			element instanceof WeakValue ? element : new WeakValue(element));
	}

	/**
	 * Fills a new array with the referents, so collected slots appear as null entries.
	 */
	public Object[] toArray(){
		Object[] values = new Object[size()];
		for (int i = 0; i < values.length; i++)
			values[i] = get(i);
		return values;
	}

	/**
	 * A too-short array is replaced by a new one of the same component type and length size():
	 * with three elements, a String[2] yields a new String[3]. An array that is long enough is
	 * filled in place and returned.
	 */
	public Object[] toArray(Object[] a){
		Object[] values = a.length < size() ? 
			(Object[])Array.newInstance(
				a.getClass().getComponentType(), size()) :a;
			
		for (int i = 0; i < size(); i++)
			values[i] = get(i);
		return values;
	}
	
	/**
	 * Walks the values the iterator returns, which come unwrapped through listIterator(int), and
	 * counts those still reachable; size() would also count collected slots.
	 */
	public int getRealSize()
	{
	    int elementCount = 0;
      
        Iterator i = iterator();
        while (i.hasNext())
            if (i.next() != null)
                elementCount++;
                
        return elementCount;
    } // end getRealSize
    

    /**
     * Wraps the list's own iterator so that traversal returns referents and insertions through it
     * are wrapped like add.
     */
    public ListIterator listIterator (int index)
    {
        ListIterator target = super.listIterator(index);
        return new WeakIterator(target);
    }
    
    
	static class WeakValue extends WeakReference {

		public WeakValue(Object value){
			super(value);
		}

		/**
		 * Constant because the referent can be collected at any moment; a hash taken from it could
		 * change while the WeakValue stays stored, whereas 0 always agrees with equals.
		 */
		public int hashCode(){
			return 0;
		}

		public boolean equals(Object obj) {
			// Compares the referents, so that lookups such as indexOf(Object)
			// find a stored value equal to the given one.
			if (obj instanceof WeakReference) {
				Object mine = get();
				WeakReference ref = (WeakReference)obj;
				if (mine == null)
					return ref.get() == null;
				else
					return mine.equals(ref.get());
			} else
				return false;
		}
	} // end class WeakValue
	
    static class WeakIterator implements ListIterator
    {
        protected ListIterator  m_iterator;
        
        
        public WeakIterator (ListIterator integratedIterator)
        {
            m_iterator = integratedIterator;
        } // end WeakIterator

        public boolean hasNext()
        {
            return m_iterator.hasNext();
        }
        
        public Object next()
        {
            // Casts each stored element to WeakValue and returns its referent, which is null if it
            // has been collected.
            return ((WeakValue)m_iterator.next()).get();
        }
        
        public int nextIndex()
        {
            return m_iterator.nextIndex();
        }
        
        public boolean hasPrevious()
        {
            return m_iterator.hasPrevious();
        }
        
        public Object previous()
        {
            return ((WeakValue)m_iterator.previous()).get();
        }
        
        public int previousIndex()
        {
            return m_iterator.previousIndex();
        }
        
        public void remove()
        {
            m_iterator.remove();
        }
        
        public void add(Object element)
        {
            m_iterator.add(element instanceof WeakValue ? 
                            element : new WeakValue(element)); 
        }
        
        public void set(Object element)
        {
            m_iterator.set(element instanceof WeakValue ? 
                            element : new WeakValue(element));
        }
    } // end class WeakIterator
}
