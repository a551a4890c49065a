package javax.rmi.CORBA;

/**
 * A value handler that serves the SendingContext CodeBase of this runtime itself: the ORB
 * activates the delegate as a servant and sends its reference in the CodeBase service context.
 */
public interface ValueHandlerCodeBaseDelegate {

    /**
     * Returns the operations object that the ORB activates as the CodeBase servant.
     */
    org.omg.SendingContext.CodeBaseOperations getRunTimeCodeBaseDelegate();
}
