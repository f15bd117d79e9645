package pelbevel.mu.bean;

/**
 * Reply to a share to friends. Nothing is read: parsing without an exception counts as success.
 */
public class ShareSuceessBean {
}
