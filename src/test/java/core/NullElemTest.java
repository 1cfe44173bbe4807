/*
 * Checks that NullElem.getInstance returns the same element each time, which equals itself but not
 * an empty StringElem, has a null string value and refuses numberValue with NumberFormatException.
 */
package core;

import static org.junit.Assert.*;

import org.junit.Test;

public class NullElemTest {

    @Test
    public void nullElementIsOneInstanceEqualToItselfOnly() {
        Element ne = NullElem.getInstance();
        assertSame(ne, NullElem.getInstance());
        assertTrue(ne.equals(NullElem.getInstance()));
        assertFalse(ne.equals(new StringElem("")));
        assertNull(ne.stringValue());
        try {
            ne.numberValue();
            fail("numberValue of the null element");
        } catch (NumberFormatException expected) {
        }
    }
}
