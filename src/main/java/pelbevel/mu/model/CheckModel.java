/*
 * Plain data holder with public code, data and message fields.
 */
package pelbevel.mu.model;

public class CheckModel {

    public int code;
    public String data;
    public String message;

}
