/*
 * Create, read, update and delete for Patient entities, bound to that class in the constructor.
 */
package dao;

import mapped.Patient;

public class PatientDao extends Dao<Patient> {

    public PatientDao() {
        setmodelClass(Patient.class);
    }
}
