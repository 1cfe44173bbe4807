package core;

/**
 * DataElem is the abstract base of the elements.
 */
public abstract class DataElem implements Element {
}
