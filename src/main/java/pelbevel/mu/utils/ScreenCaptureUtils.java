/*
 * An empty public class with no fields or methods beyond the default constructor.
 */
package pelbevel.mu.utils;

public class ScreenCaptureUtils {

}
