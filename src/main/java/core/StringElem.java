/*
 * Holds a string as an element and derives each other form from it on every call, so text that is
 * not a number fails only when a number is asked for.
 */
package core;

import java.math.BigDecimal;

/**
 * StringElem implements an Element that holds a string.
 */
public final class StringElem extends DataElem {

    private final String _value;

    public StringElem(String value)
    {
        _value = value;
    }

    public Number numberValue() throws NumberFormatException
    {
        // BigDecimal keeps the written scale, so "1.50" gives 1.50, while "abc" throws
        // NumberFormatException.
        return new BigDecimal(_value);
    }

    public String stringValue()
    {
        return _value;
    }

    public int intValue() throws NumberFormatException
    {
        return Integer.parseInt(_value);
    }

    public Object objectValue()
    {
        return _value;
    }

    public boolean booleanValue()
    {
        // Only "true", in any letter case, gives true; every other text gives false.
        return Boolean.valueOf(_value).booleanValue();
    }

    public boolean equals(Object o)
    {
        return o instanceof StringElem && _value.equals(((StringElem) o)._value);
    }

    public int hashCode()
    {
        return _value.hashCode();
    }

    public String getRepresentation()
    {
        return _value;
    }
}
