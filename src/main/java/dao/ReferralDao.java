/*
 * Gives the generic Dao its model class, Referral, at construction.
 */
package dao;

import mapped.Referral;

public class ReferralDao extends Dao<Referral> {

    public ReferralDao() {
        setmodelClass(Referral.class);
    }
}
