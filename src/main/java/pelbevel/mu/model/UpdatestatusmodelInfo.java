package pelbevel.mu.model;

/**
 * Reply to a task status update. Nothing in it is read.
 */
public class UpdatestatusmodelInfo {
}
