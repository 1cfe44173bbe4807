package core;

import java.io.Serializable;

/**
 * Element is the value of an element.
 */
public interface Element extends Serializable {

    /**
     * Throws NumberFormatException when the value is not a number.
     */
    Number numberValue() throws NumberFormatException;

    String stringValue();

    int intValue() throws NumberFormatException;

    /**
     * Elements that cannot give this form throw NotSupportedException.
     */
    Object objectValue() throws NotSupportedException;

    boolean booleanValue() throws NotSupportedException;

    /**
     * Get a string representation of the element value.
     * @return the representation
     */
    String getRepresentation();
}
