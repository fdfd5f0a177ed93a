/*
 * Takes each of three DAOs through create, update and delete, checking the row count that getAll
 * reports after every step.
 */
package dao;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import mapped.Referral;
import mapped.Result;

class RecordDaoTest {

    @Test
    void referralsTestsAndResultsAreCreatedUpdatedAndDeleted() {
        check(new ReferralDao(), new Referral());
        check(new TestDao(), new mapped.Test());
        check(new ResultDao(), new Result());
    }

    private <T> void check(Dao<T> dao, T row) {
        int before = dao.getAll().size();
        dao.create(row);
        assertEquals(before + 1, dao.getAll().size());
        // update merges without adding a row, so the count stays one above the starting count.
        dao.update(row);
        assertEquals(before + 1, dao.getAll().size());
        dao.delete(row);
        assertEquals(before, dao.getAll().size());
    }
}
