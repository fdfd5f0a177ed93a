/*
 * Lists the agreements of one patient through the shared session factory, on top of the generic
 * create, read, update and delete that Dao supplies for Agreement.
 */
package dao;

import java.util.ArrayList;
import java.util.List;

import mapped.Agreement;
import mapped.Patient;

public class AgreementDao extends Dao<Agreement> {

    public AgreementDao() {
        setmodelClass(Agreement.class);
    }

    public List<Agreement> getPatientsAgreement(Patient patient) {
        // A null patient gives an empty list and no query is run.
        if (patient == null) {
            return new ArrayList<>();
        }
        return getSessionFactory().fromSession(session ->
                session.createSelectionQuery("from Agreement where patient = :patient", Agreement.class)
                        .setParameter("patient", patient).getResultList());
    }
}
