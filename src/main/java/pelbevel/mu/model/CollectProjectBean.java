/*
 * Declares an empty class with no fields or methods.
 */
package pelbevel.mu.model;

public class CollectProjectBean {
}
