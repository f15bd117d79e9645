/*
 * Two instances are equal when their names match; netId and ID play no part.
 */
package pelbevel.mu.model;

public class SpecialIDandName {

    public String netId, name;

    public int ID;

    @Override
    public boolean equals(Object o) {
        return name.equals(((SpecialIDandName) o).name);
    }

}
