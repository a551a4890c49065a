/*
 * User exception carrying a file name plus a source file name and line number. Its message always
 * begins with the repository id. The helper writes and reads the three fields after that id, and
 * equality and hashing cover all three fields.
 */
package com.valrovio.VISTransactionsSupport;

public final class FileOpen extends org.omg.CORBA.UserException {
	private static final long serialVersionUID = 1L;

	public String filename;
    public String sourceFileName;
    public int sourceLineNumber;

    public FileOpen() {
        // With no arguments the fields keep Java defaults: null names and a line number of zero.
        super(FileOpenHelper.id());
    }

    public FileOpen(String _filename, String _sourceFileName, int _sourceLineNumber) {
        super(FileOpenHelper.id());
        filename = _filename;
        sourceFileName = _sourceFileName;
        sourceLineNumber = _sourceLineNumber;
    }

    public FileOpen(String reason, String _filename, String _sourceFileName, int _sourceLineNumber) {
        // Message is the repository id, a space and the reason, e.g. reason denied gives
        // IDL:valrovio.com/VISTransactionsSupport/FileOpen:1.0 denied.
        super(FileOpenHelper.id() + " " + reason);
        filename = _filename;
        sourceFileName = _sourceFileName;
        sourceLineNumber = _sourceLineNumber;
    }

    public String toString() {
        StringBuffer buf = new StringBuffer("exception com.valrovio.VISTransactionsSupport.FileOpen {");
        buf.append("\n");
        buf.append("java.lang.String filename=");
        // A null name prints as the bare word null and any other name is quoted, so the two cases
        // stay distinct.
        buf.append( (filename != null ) ? '"'+filename+'"' : null );
        buf.append(",\n");
        buf.append("java.lang.String sourceFileName=");
        buf.append( (sourceFileName != null ) ? '"'+sourceFileName+'"' : null );
        buf.append(",\n");
        buf.append("int sourceLineNumber=");
        buf.append(sourceLineNumber);
        buf.append("\n");
        buf.append("}");
        return buf.toString();
    }

    public boolean equals( java.lang.Object object ) {
        if (this == object) { return true; }
        if(object == null)  {return false;}
        if (!(object instanceof com.valrovio.VISTransactionsSupport.FileOpen)) { return false; }
        com.valrovio.VISTransactionsSupport.FileOpen that = (com.valrovio.VISTransactionsSupport.FileOpen) object;
        boolean eq = true;
        // Names compare null-safely: two nulls match, but a null against any text does not.
        eq = eq && (this.filename == that.filename || (this.filename != null && that.filename != null && this.filename.equals( that.filename )));
        eq = eq && (this.sourceFileName == that.sourceFileName || (this.sourceFileName != null && that.sourceFileName != null && this.sourceFileName.equals( that.sourceFileName )));
        eq = eq && (this.sourceLineNumber == that.sourceLineNumber);
        return eq;
    }

    public int hashCode() {
        int hashValue = -182163328;
        if (this.filename != null) { hashValue = 31 * hashValue + filename.hashCode(); }
        if (this.sourceFileName != null) { hashValue = 31 * hashValue + sourceFileName.hashCode(); }
        hashValue = 31 * hashValue + sourceLineNumber;
        return hashValue;
    }
}
