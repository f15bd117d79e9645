/*
 * Event object that wraps one PersonalInfoModel and hands it back unchanged.
 */
package pelbevel.mu.event;

import pelbevel.mu.model.PersonalInfoModel;

public class PersonalModelEvent {
    private PersonalInfoModel messgae;
    public PersonalModelEvent(PersonalInfoModel personalInfoModel){
        messgae = personalInfoModel;
    }
    public PersonalInfoModel getMessgae() {
        return messgae;
    }
}
