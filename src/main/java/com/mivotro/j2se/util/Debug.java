package com.mivotro.j2se.util;

import java.util.EventListener;
import java.util.EventObject;

import javax.swing.event.EventListenerList;

/*
 * <b>Utility class for debugging Java programs.</b>
 * <P>
 * General Notes:
 * <P>
 * This class provides a generic mechanism for setting and changing the debugging
 * level of a program at runtime. See also DebugFlag inner class for more about
 * debugging levels.
 */
public abstract class Debug {
    // CONSTRUCTORS
    // ========================================================================

    private Debug() {}

    // MEMBER VARIABLES
    // ========================================================================

    protected static DebugFlag c_userdebug = new DebugFlag();

    // PUBLIC CONSTANTS
    // ========================================================================

    /** Associated with debugging turned off. */
    public static final int DEBUG_NONE = 0;

    /** Associated with minimal debugging output. */
    public static final int DEBUG_BRIEF = 1;

    /** Associated with extended debugging output. */
    public static final int DEBUG_DETAIL = 2;

    /** Associated with full debugging output. */
    public static final int DEBUG_FULL = 3;

    // PUBLIC STATIC METHODS
    // ========================================================================

    /**
     * Returns the current user-configurable debugging level.
     * 
     * @see #setLevel
     */
    public static int getLevel() {
        // This is the single flag shared across the program, and it starts at DEBUG_NONE.
        return c_userdebug.getLevel();
    }

    /**
     * Sets user-configurable debugging level.
     * 
     * @see #getLevel
     */
    public static void setLevel(int level) {
        c_userdebug.setLevel(level);
    }

    /**
     * Returns true if debugging is turned on.
     */
    public static boolean isDebug() {
        return c_userdebug.isDebug();
    }

    // EVENT RELATED
    // ========================================================================

    /**
     * Event raised when a DebugFlag has changed.
     */
    static public interface IDebugChangeListener extends EventListener {
        public void debugChanged(DebugChangeEvent event);
    }

    /**
     * Represents an event changing a DebugFlag.
     */
    static public class DebugChangeEvent extends EventObject {
        public DebugChangeEvent(DebugFlag flag) {
            super(flag);
        }
    }

    // NESTED CLASSES
    // ========================================================================

    /**
     * DebugFlag object can be used as part of a mechanism to control debugging output
     * at runtime.
     * <P>
     * Example usage:
     * <P>
     * 
     * <pre>
     * 		public class Foo
     * 		{
     * 			...
     * 			private DebugFlag DB = new DebugFlag(Debug.DEBUG_BRIEF);
     * 			...
     * 			void somemethod()
     * 			{
     * 				// Print long-form output only if debugging is turned on
     * 				// at this level
     * 				if(DB.getLevel() == Debug.DEBUG_FULL)
     * 				{
     * 					System.err.println("The value of the variable "
     * 						+ "'num' is now: " + num);
     * 					Thread.dumpStack();
     * 				}
     * 			}
     * 			...
     * 		}
     * </pre>
     * 
     * <P>
     * The interface allows debugging levels to be changed at runtime:
     * <P>
     * 
     * <pre>
     * 		debugFlag.setLevel(Debug.DEBUG_NONE);
     * </pre>
     */
    static public class DebugFlag {
        /**
         * Creates DebugFlag at specified level.
         */
        public DebugFlag(int level) {
            setLevel(level);
        }

        /**
         * Creates DebugFlag at default level. The default level is DEBUG_NONE.
         */
        public DebugFlag() {
            this(Debug.DEBUG_NONE);
        }

        /**
         * Returns the current user-configurable debugging level.
         * 
         * @see #setLevel
         */
        public int getLevel() {
            return m_level;
        }

        /**
         * Sets user-configurable debugging level. Valid options are the Debug
         * constants DEBUG_NONE through DEBUG_FULL.
         * 
         * @exception IllegalArgumentException
         *                if <b>level</b> is out of range.
         */
        public void setLevel(int level) throws IllegalArgumentException {
            // The bounds are the literal values of DEBUG_NONE and DEBUG_FULL, so adding a level
            // means changing this check as well.
            if(level < 0 || level > 3) {
                String msg;

                // The level is put into the message for the {1} placeholder.
                msg = StrUtil.ripple("Invalid debug level {1}", String.valueOf(level));
                throw new IllegalArgumentException(msg);
            }

            // Listeners are fired even when the new level equals the old one. The constructor also
            // runs this, before any listener can exist.
            m_level = level;
            fireDebugChangeEvent();
        }

        /**
         * Returns true if debugging is turned on.
         */
        public boolean isDebug() {
            return m_level != Debug.DEBUG_NONE;
        }

        // EVENT RELATED
        // ====================================================================

        public void addDebugChangeListener(IDebugChangeListener listener) {
            // The list is created lazily, so flags with no listeners never allocate one.
            if(m_listeners == null) {
                m_listeners = new EventListenerList();
            }
            m_listeners.add(IDebugChangeListener.class, listener);
        }

        public void removeDebugChangeListener(IDebugChangeListener listener) {
            // If nothing was ever added, there is nothing to remove.
            if(m_listeners == null) {
                return;
            }
            m_listeners.remove(IDebugChangeListener.class, listener);
        }

        /**
         * Informs listeners when the debug level has changed.
         */
        protected void fireDebugChangeEvent() {
            // Listeners are activated only if they are present
            if(m_listeners != null) {
                DebugChangeEvent evt = null;
                // EventListenerList keeps class and listener in pairs in one array: class at even
                // indexes, listener at the following odd index.
                Object[] list = m_listeners.getListenerList();
                int idx;

                // Notify the clients. Loop backwards notification order is
                // the opposite of the order in which add<Listener>Listener
                // was called.
                for(idx = list.length - 2; idx >= 0; idx -= 2) {
                    if(list[idx] == IDebugChangeListener.class) {
                        // One event object is created lazily and shared by all listeners in a
                        // single notification.
                        if(evt == null) {
                            evt = new DebugChangeEvent(this);
                        }
                        ((IDebugChangeListener)list[idx + 1]).debugChanged(evt);
                    }
                }
            }
        }

        // MEMBER VARIABLES
        // ====================================================================

        protected int m_level;

        protected EventListenerList m_listeners;
    }
}
