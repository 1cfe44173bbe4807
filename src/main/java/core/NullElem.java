package core;

/**
 * NullElem implements a JavaBean that represents a Null Element.
 */
public final class NullElem extends DataElem {

	static final long serialVersionUID = 205072207526361350L;
	/**
	 * The constructor is private, so this is the only instance and equals can compare by identity.
	 */
	private static Element _instance = new NullElem();
	private NullElem() {}
	
    public Number numberValue() throws NumberFormatException
    {
        throw new NumberFormatException();
    }

    public String stringValue()
    {
        return null;
    }

    public int intValue() throws NumberFormatException
    {
        throw new NumberFormatException();
    }

    public Object objectValue() throws NotSupportedException
    {
        return null;
    }

    public boolean booleanValue() throws NotSupportedException
    {
        return false;
    }

    /**
     * Identity is enough because only one instance exists; any other element, even an empty
     * StringElem, is unequal.
     */
    public boolean equals(Object o)
    {
        return this == o;
    }

    public int hashCode()
    {
        // A constant hash agrees with identity equality for the single instance.
        return 20;
    }

    public String toString()
    {
        return super.toString() + ": null";
    }

    /**
     * Get a string representation of the element value.
     * For NUll elem, this is just the value "<null>".
     * @return the string "<null>"
     */
    public String getRepresentation() {
        return "<null>";
    }
    
    /**
     * Get the (common) global instance of a NullElem.
     * @return the global instance of NullElem
     */
    public static Element getInstance() {
        return _instance;
    }

    public static void main(String args[])
    {
        Element ne = NullElem.getInstance();
        System.out.println(ne.equals(NullElem.getInstance()) ? "passed" : "failed");
        try
        {
            System.out.println(ne.equals(new StringElem("")) ? "failed" : "passed");
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
